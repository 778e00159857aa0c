/*
 * Lists the user's licensed editions and the purchasable editions passed in the intent, in a
 * drag-and-sort list with an easter-egg row sorted ahead of them, and finishes in-app purchases.
 * On resume it fetches the user, registers for account and data callbacks and builds the list;
 * until a user exists it shows a single "Loading" row. Account updates and load results come back
 * through runnables run on the UI thread, and a finished purchase arrives in onActivityResult,
 * where its payload token is checked before it is recorded. The static accessors give the drop,
 * remove, click and runnable helper classes access to the user, adapter and store manager.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.PlayStoreManager;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.LicensedEdition;
import com.calmelin.swackett.models.PlayStoreEdition;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.util.CryptoImpl;
import com.flurry.android.FlurryAgent;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.EditionDropListener;
import unnamed.EditionItemClickListener;
import unnamed.EditionListAdapter;
import unnamed.EditionRemoveListener;
import unnamed.EditionToastRunnable;
import unnamed.EditionUserRunnable;

public class EditionListActivity extends SherlockListActivity implements 
		SwackettDataManager.SwackettDataManagerReceiver, SwackettSecureManager.SwackettAccountReceiver {
	private final static String TAG = EditionListActivity.class.getSimpleName();
	private SwackettSecureManager secureManager;
	private SwackettSettingsManager settingsManager;
	private SwackettUser user;
	private PlayStoreManager playStoreManager;
	private EditionListAdapter editionAdapter;
	/**
	 * Drag-sort handlers built with this activity; they are attached to the list in onCreate.
	 */
	private DragSortListView.DropListener dropListener = new EditionDropListener(this);
	private DragSortListView.RemoveListener removeListener = new EditionRemoveListener(this);
	
	public static void setUser(final EditionListActivity activity, final SwackettUser user) {
		activity.user = user;
	}
	
	public static SwackettUser getUser(final EditionListActivity activity) {
		return activity.user;
	}
	
	public static PlayStoreManager getPlayStoreManager(final EditionListActivity activity) {
		return activity.playStoreManager;
	}
	
	public static EditionListAdapter getEditionAdapter(final EditionListActivity activity) {
		return activity.editionAdapter;
	}
	
	public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        secureManager = SwackettSecureManager.getInstance();
        settingsManager = SwackettSettingsManager.getInstance();

        setContentView(R.layout.edition_list);
        final DragSortListView dragList = (DragSortListView)getListView();
        dragList.setDropListener(dropListener);
        dragList.setRemoveListener(removeListener);
        
        // Owned by this activity and released in onDestroy.
        playStoreManager = new PlayStoreManager(this, null);
    }
    
    protected void onPause() {
        super.onPause();
        secureManager.removeAccountReceiver(this);
        SwackettDataManager.getInstance().removeReceiver(this);
        SwackettApplication.getInstance().pauseState();
        // Persists the account whenever the screen is left, including a plain back press or app
        // switch.
        SwackettSecureManager.getInstance().saveAccount();
    }
    
    protected void onResume() {
        super.onResume();

        // Fetched again on every resume so the list reflects changes made while paused.
        user = secureManager.getUserWithEditions();
        
        secureManager.addAccountReceiver(this);
        SwackettDataManager.getInstance().addReceiver(this);
        
        FlurryAgent.logEvent("PAGE.SETTINGS.EDITIONS");
        
        loadEditions();
    }
    
    public static void reloadEditions(final EditionListActivity activity) {
    	activity.loadEditions();
    }
	private void loadEditions() {
        // A null user leaves the loading adapter in place, which also makes onListItemClick ignore
        // clicks.
        if (user == null) {
            setListAdapter(createLoadingAdapter());
            return;
        }
        
        final ArrayList<EditionWrapper> dataList = new ArrayList<EditionWrapper>();
        final EditionWrapper easterEggWrapper = new EditionWrapper();
        easterEggWrapper.isEasterEgg = true;
        dataList.add(easterEggWrapper);
        // Licensed rows come from the settings manager's user, not from the user field checked
        // above.
        for (final LicensedEdition edition : settingsManager.getUser().getLicensedEditions()) {
            final EditionWrapper wrapper = new EditionWrapper();
            wrapper.licensedEdition = edition;
            dataList.add(wrapper);
        }
        
        final ArrayList<PlayStoreEdition> availableEditions = getIntent().getParcelableArrayListExtra(
            "PURCHASABLE_EDITIONS");
        // A purchasable edition is skipped when a licensed edition has the same name ignoring
        // case, so "Pro" and "pro" yield a single licensed row.
        if (availableEditions != null) {
            for (final PlayStoreEdition edition : availableEditions) {
                boolean shouldAdd = true;
                for (EditionWrapper wrapper : dataList) {
                    if ((wrapper.licensedEdition != null) &&
                            wrapper.licensedEdition.getEditionName().equalsIgnoreCase(edition.editionName)) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) {
                    final EditionWrapper wrapper = new EditionWrapper();
                    wrapper.availableEdition = edition;
                    dataList.add(wrapper);
                }
            }
        }
            
        // sort by title, easter egg entry first
        Collections.sort(dataList, new EditionComparator(this));
        // Each wrapper sets exactly one of its three fields, which the adapter relies on to choose
        // the row kind.
        editionAdapter = new EditionListAdapter(this, dataList);
        setListAdapter(editionAdapter);
    }
    
    // This hook is called whenever an item in a menu is selected.
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean rc = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Saves before finishing, matching what onPause does.
                SwackettSecureManager.getInstance().saveAccount();
                finish();
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // The rows are not clickable themselves, so the list's drag-sort controller sees their touches.
        if (getListAdapter() == editionAdapter) {
            new EditionItemClickListener(this, position).onClick(v);
        }
    }

    public static void startEditionViewer(final EditionListActivity activity, final String editionName) {
		Intent intent = new Intent(activity, EditionViewerActivity.class);
		intent.putExtra("edition", editionName);
		activity.startActivity(intent);
    }
    
    @Override
    public void onAccountReceived(final SwackettUser user, final String message) {
    	// Account callbacks are moved to the UI thread before they touch the user or list.
    	runOnUiThread(new EditionUserRunnable(this, user));
    }
	
    private ArrayAdapter<String> createLoadingAdapter() {
        final String[] myStringArray = {"Loading"};
        return new ArrayAdapter<String>(this, R.layout.list_item_draggable, R.id.text, myStringArray);
    }
    
	@Override
	public void onLoadedSwackettData(final SwackettDataManager manager, final String error) {
		runOnUiThread(new EditionToastRunnable(this, error));
	}
	
	@Override
	public void onInvalidatedSwackettData() {
		// Drops back to the loading row until fresh data or account arrives.
		setListAdapter(createLoadingAdapter());
	}
	
    protected void onStop() {

        super.onStop();

        FlurryAgent.onEndSession(this);
    }
    
    protected void onStart() {

        super.onStart();

        FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
    }
    
    public void onDestroy() {
        super.onDestroy();
        playStoreManager.destroyService();
    }
    
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1001 with a result intent is handled; any other result is ignored.
        if (requestCode == 1001 && data != null) {
            final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            
            // Response codes 0 and 7 both count as success; a canceled result with those codes
            // shows nothing, and an OK result with any other code shows the cancel message.
            if (resultCode == RESULT_OK && (responseCode == 0 || responseCode == 7)) {
                try {
                    final JSONObject jo = new JSONObject(purchaseData);
                    final String sku = jo.getString("productId");
                    String authToken = jo.getString("developerPayload");
                    // The token is everything after the first colon, so a payload "abc:9f3e"
                    // yields "9f3e"; without a colon the whole payload is used.
                    final int separator = authToken.indexOf(':');
                    if (separator >= 0) {
                        authToken.substring(0, separator);
                        authToken = authToken.substring(separator + 1);
                    }
                    // Expected token is the MD5 hex of the user id in decimal followed by the SKU,
                    // so user 42 buying "premium" hashes "42premium"; hex case is ignored when
                    // comparing.
                    final String fullToken = Integer
                        .toString(SwackettSettingsManager.getInstance().getUserId()) + sku;
                    final String calculatedToken = CryptoImpl.createMD5StringAsHex(fullToken);
                    if (calculatedToken.equalsIgnoreCase(authToken)) {
                        SwackettSecureManager.getInstance().recordPurchase(sku);
                        Toast.makeText(this, getResources().getString(R.string.purchasesuccess), Toast.LENGTH_LONG).show();
                        SwackettSecureManager.getInstance().invalidateAccount();
                        SwackettSettingsManager.getInstance().getUser();
                    } else {
                        // A mismatch is thrown so it falls into the same catch as bad JSON or a
                        // missing field and shows the invalid-purchase message.
                        throw new RuntimeException("Invalid response.");
                    }
                } catch (final Exception ex) {
                    Toast.makeText(this, getResources().getString(R.string.invaliderror), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.cancelerror), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * One list row: the easter egg, a licensed edition, or an edition still for sale.
     */
    public static class EditionWrapper {
        public boolean isEasterEgg = false;
        public PlayStoreEdition availableEdition = null;
        public LicensedEdition licensedEdition = null;
    }

    public static class EditionComparator implements Comparator<EditionWrapper> {
    	final EditionListActivity activity;

    	public EditionComparator(final EditionListActivity activity) {
    		this.activity = activity;
    	}

    	@Override
    	public int compare(EditionWrapper lhs, EditionWrapper rhs) {
            if ((rhs == null) || (lhs == null)) {
                return 0;
            }
            // Any row compared against the easter egg sorts after it; an easter egg on the left
            // gets an empty title, which sorts before every non-empty title.
            if (rhs.isEasterEgg) {
                return 1;
            }

            String lhsTitle = (lhs.licensedEdition != null) ? lhs.licensedEdition.getTitle() : "";
            // A purchasable edition's title is looked up through findEdition and overrides any
            // licensed title.
            if (lhs.availableEdition != null) {
                lhsTitle = lhs.availableEdition.findEdition().getTitle();
            }

            String rhsTitle = (rhs.licensedEdition != null) ? rhs.licensedEdition.getTitle() : "";
            if (rhs.availableEdition != null) {
                rhsTitle = rhs.availableEdition.findEdition().getTitle();
            }

            // Titles are compared lowercased in the US locale, so "alpha" sorts before "Beta".
            return lhsTitle.toLowerCase(Locale.US).compareTo(rhsTitle.toLowerCase(Locale.US));
    	}
    }
}
