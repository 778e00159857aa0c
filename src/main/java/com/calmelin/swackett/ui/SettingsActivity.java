/*
 * Hosts the settings screen: it wires preference rows to click listeners, keeps the signed-in user
 * and the store's edition list, and turns in-app purchase results into recorded purchases. The
 * account is loaded and a receiver registered in onResume, then saved and unregistered in onPause.
 * Account updates arrive through onAccountReceived and are applied on the UI thread. A purchase
 * flow starts only once an upgrade has been requested and a user is present, and at most until it
 * is marked handled. Static helpers let listeners and runnables in another package read and change
 * this activity's private state.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.PlayStoreManager;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSecureManager.SwackettAccountReceiver;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.LicensedEdition;
import com.calmelin.swackett.models.PlayStoreEdition;
import com.calmelin.swackett.models.SwackettEdition;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.util.CryptoImpl;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdFreeUpgradeClickListener;
import unnamed.EditionListClickListener;
import unnamed.LogoutClickListener;
import unnamed.PlayStoreReadyCallback;
import unnamed.PurchaseLoadRunnable;
import unnamed.RestorePurchasesClickListener;
import unnamed.TitleUpdateRunnable;
import unnamed.UserApplyRunnable;

/**
 * Preference activity that also acts as the account receiver, so it is registered with the secure
 * manager only while resumed.
 */
public class SettingsActivity
		extends SherlockPreferenceActivity
		implements OnSharedPreferenceChangeListener,
				SwackettAccountReceiver {

	/**
	 * Product id of the ad-free upgrade; it is always first in the item bundle and gets special
	 * handling when a purchase result names it.
	 */
	public static final String AD_FREE_ID = "com.calmelin.swackett.iphone.upgrade.adfree";
	private SwackettSecureManager secureManager;
	private PlayStoreManager playStoreManager;
	/**
	 * Store editions supplied from outside through getPlayStoreEditions; it starts empty, so the
	 * acquirable list is empty until it is filled.
	 */
	private ArrayList<PlayStoreEdition> playStoreEditions = new ArrayList<PlayStoreEdition>();
	private SwackettUser user;
	/**
	 * Together with upgradeHandled and user, this gates notifyUpgradeReady, so a request made
	 * before the account is loaded still fires later from refreshPurchaseState.
	 */
	private boolean upgradeRequested = false;
	private boolean upgradeHandled = false;
	
	private static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Returns the store editions whose editionName exactly matches a lowercased unlicensed name,
	 * e.g. editions Gold and Silver with gold licensed gives "silver", which keeps a store entry
	 * named "silver" but not one named "Silver".
	 */
	public ArrayList<PlayStoreEdition> getAvailableUnlicensedEditions() {
		ArrayList<String> unlicensedItems = new ArrayList<String>();
		addUnlicensedEditions(unlicensedItems, true);
		ArrayList<PlayStoreEdition> acquirableEditions = new ArrayList<PlayStoreEdition>();
		for (PlayStoreEdition storeEdition : this.playStoreEditions) {
			if (unlicensedItems.contains(storeEdition.editionName)) {
				acquirableEditions.add(storeEdition);
			}
		}
		return acquirableEditions;
	}

	/**
	 * Once set, notifyUpgradeReady posts nothing further for this activity instance.
	 */
	public static void markUpgradeHandled(SettingsActivity instance) {
		instance.upgradeHandled = true;
	}

	/**
	 * Sets the flag first so that the readiness check just after it can pass at once if the user
	 * is already loaded.
	 */
	public static void markUpgradeRequested(SettingsActivity instance) {
		instance.upgradeRequested = true;
		instance.notifyUpgradeReady();
	}

	/**
	 * Posts PurchaseLoadRunnable to the UI thread only when an upgrade is requested, not yet
	 * handled, and a user is loaded; otherwise it does nothing and waits for a later call.
	 */
	private void notifyUpgradeReady() {
			if (this.upgradeRequested && !this.upgradeHandled
					&& this.user != null) {
				this.runOnUiThread(
						new PurchaseLoadRunnable(this));
			}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// The rows "screen_ed", "sign_out" and "restore_purchases" are cast and used without a
		// null check, so they must exist in R.xml.preferences, while "disable_ads" is checked and
		// may be absent.
		PreferenceScreen devicePreferences = (PreferenceScreen) findPreference("screen_ed");
		devicePreferences.setOnPreferenceClickListener(
				new EditionListClickListener(this));
	    SharedPreferences sharedPreferences =
	        getPreferenceScreen().getSharedPreferences();
	    sharedPreferences.registerOnSharedPreferenceChangeListener(this);

	    PreferenceScreen signOutPreference = (PreferenceScreen) findPreference("sign_out");
        signOutPreference.setOnPreferenceClickListener(new LogoutClickListener(this));
   
        PreferenceScreen availAdsupgrade = (PreferenceScreen) findPreference("disable_ads");
        if (availAdsupgrade != null) {
           	availAdsupgrade.setOnPreferenceClickListener(
        			new AdFreeUpgradeClickListener(this));
        }
        
       
        PreferenceScreen restorePurchases = (PreferenceScreen) findPreference("restore_purchases");
       	restorePurchases.setOnPreferenceClickListener(new RestorePurchasesClickListener(this));
        

        secureManager = SwackettSecureManager.getInstance();
        
        // The callback gets this activity, and the manager is kept until onDestroy releases its
        // service.
        PlayStoreReadyCallback playStoreCallback =
        		new PlayStoreReadyCallback(this);
        playStoreManager = new PlayStoreManager(this, playStoreCallback);
		// Enable go back on action bar home selection
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}
	
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, and pairs with the PlayStoreManager created in onCreate.
		this.playStoreManager.destroyService();
	}
	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent("PAGE.SETTINGS");
		// Registering before reading the user means an account delivered later still reaches
		// onAccountReceived while the screen is visible.
		this.secureManager.addAccountReceiver(this);
		this.user =
				this.secureManager.getUserWithEditions();
		refreshPurchaseState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves before unregistering, so changes applied while resumed are persisted before
		// updates stop arriving.
		this.secureManager.saveAccount();
		this.secureManager.removeAccountReceiver(this);
	}

	/**
	 * With no user nothing happens; with one, a pending upgrade is retried and an ad-free value of
	 * exactly 1 greys out the upgrade row.
	 */
	private void refreshPurchaseState() {
		if (user != null) {
			notifyUpgradeReady();
			
			// paid_adfree is a boxed value, so the null check must come before the unboxing
			// comparison with 1.
			if (this.user.paid_adfree!=null && this.user.paid_adfree==1){
				disableAdsOption();
			}
		}
	}
		
	/**
	 * Unlike onCreate, this looks up "disable_ads" without a null check, so the row must exist
	 * when a paid account or an ad-free purchase reaches here.
	 */
	private void disableAdsOption() {
		
		findPreference("cat_purchases");
		PreferenceScreen availAdsupgrade = (PreferenceScreen) findPreference("disable_ads");
		availAdsupgrade.setEnabled(false);
		availAdsupgrade.setTitle(R.string.AdsFreeOption);
		availAdsupgrade.setSummary(R.string.AdsFreeOptionPurchased);
	}
		
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
	@SuppressWarnings("unused")
	java.lang.String key) {
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	
	
	/**
	 * The home button saves the account itself before finishing the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			SwackettSecureManager.getInstance().saveAccount();
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Appends to list the name of each edition that has no case-insensitive match among the
	 * account's licensed editions, lowercased when asked; with no account or no edition list it
	 * appends nothing.
	 */
	public static void addUnlicensedEditions(ArrayList<String> list, boolean lowerCased) {
		SwackettSecureManager instance =
				SwackettSecureManager.getInstance();
		List<SwackettEdition> editions = instance.getEditions();
		SwackettUser account = instance.getUserWithEditions();
		if (account != null && editions != null) {
			List<LicensedEdition> licensedEditions =
		    		account.getLicensedEditions();
            boolean currentAccess;
            for (SwackettEdition edition : editions) {
            	currentAccess = false;
            	// Linear scan per edition, so the cost is editions times licensed editions; break
            	// stops at the first match.
            	for (LicensedEdition candidate : licensedEditions) {
            		if (candidate.getEditionName().equalsIgnoreCase(edition.getName())) {
            			currentAccess = true;
            			break;
            		}
            	}
            	if (!currentAccess) {
            		String editionName = edition.getName();
            		if (lowerCased) {
            			editionName = editionName.toLowerCase();
            		}
            		list.add(editionName);
            	}
            }
		}
	}

	/**
	 * Builds the item query: AD_FREE_ID first, then the lowercased unlicensed edition names, under
	 * the key "ITEM_ID_LIST".
	 */
	public static Bundle buildUnlicensedItemBundle() {
		ArrayList<String> unlicensedItems = new ArrayList<String>();
		unlicensedItems.add(AD_FREE_ID);
		SettingsActivity.addUnlicensedEditions(unlicensedItems, true);
		Bundle itemBundle = new Bundle();
		itemBundle.putStringArrayList("ITEM_ID_LIST",
    			unlicensedItems);
		return itemBundle;
	}

	/**
	 * Throws JSONException when the item has no "price"; the title change is posted to the UI
	 * thread so callers on other threads can use it.
	 */
	public static void showAdsPrice(SettingsActivity settingsActivity,
			JSONObject jsonItem) throws JSONException {
		String price = jsonItem.getString("price");
		PreferenceScreen availAdsupgrade = (PreferenceScreen) settingsActivity.findPreference("disable_ads");
		if (availAdsupgrade != null) {
			settingsActivity.runOnUiThread(new TitleUpdateRunnable(
				settingsActivity, price, availAdsupgrade));
		}
	}

	/**
	 * Only the new user is passed on, and it is applied on the UI thread whatever thread delivers
	 * it.
	 */
	@Override
	public void onAccountReceived(SwackettUser newUser, String errorMessage) {
		this.runOnUiThread(new UserApplyRunnable(this, newUser));
	}

	/**
	 * Ends the analytics session opened in onStart.
	 */
	protected void onStop() {
		super.onStop();
	     FlurryAgent.onEndSession(this);
	}
	protected void onStart() {
		super.onStart();
	     FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());     
	}
	
	public static void setUser(SettingsActivity instance, SwackettUser user) {
		instance.user = user;
	}

	public static PlayStoreManager getPlayStoreManager(SettingsActivity instance) {
		return instance.playStoreManager;
	}

	/**
	 * Returns the live list rather than a copy, so callers fill the same list that
	 * getAvailableUnlicensedEditions filters.
	 */
	public static ArrayList getPlayStoreEditions(SettingsActivity instance) {
		return instance.playStoreEditions;
	}

	public static void refreshPurchaseStateOf(SettingsActivity instance) {
		instance.refreshPurchaseState();
	}

	/**
	 * Only results for request code 1001 that carry data are processed; other request codes and
	 * null data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1001 && data != null) {

			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			data.getStringExtra("INAPP_DATA_SIGNATURE");

			// Success needs both RESULT_OK and a RESPONSE_CODE of 0; RESULT_OK with any other code
			// shows the failure toast, and other result codes show nothing.
			if (resultCode == RESULT_OK && responseCode == 0) {

				try {
					JSONObject jsonObject = new JSONObject(purchaseData);
					String productId = jsonObject.getString("productId");
					String developerPayload = jsonObject.getString("developerPayload");
					// Everything up to and including the first ':' is cut off, e.g. "abc:9f3e"
					// leaves "9f3e", and a payload with no ':' is compared whole.
					int payloadAt = developerPayload.indexOf(':');
					// the payload may carry the purchased item ahead of the hash
					String purchasedItem = productId;
					if (payloadAt >= 0) {
						developerPayload =
								developerPayload.substring(payloadAt + 1);
					}

					// The expected payload is the hex MD5 of the user id text followed by the
					// product id, e.g. user 42 and the ad-free id hashes
					// "42com.calmelin.swackett.iphone.upgrade.adfree"; the comparison ignores
					// letter case.
					String userIdText = Integer.toString(
							SwackettSettingsManager.getInstance().getUserId());
					String generatedPayload = CryptoImpl.createMD5StringAsHex(
						userIdText + productId);
					if (generatedPayload.equalsIgnoreCase(developerPayload)) {
						SwackettSecureManager.getInstance().recordPurchase(
								purchasedItem);
						// Only the ad-free product gets the success toast, the disabled row and an
						// account refresh; other products are only recorded.
						if (AD_FREE_ID.equals(purchasedItem)) {
							Toast.makeText(SettingsActivity.this,
								getResources().getString(R.string.AdsFreeOptionPurchaseSuccess),
								Toast.LENGTH_LONG).show();
							disableAdsOption();
							SwackettSecureManager.getInstance().invalidateAccount();
							SwackettSettingsManager.getInstance().getUser();
						}
					} else {
						// A payload mismatch is routed through the same catch as JSON errors, so
						// every failure ends in the one failure toast.
						throw new RuntimeException("Invalid response.");
					}
				} catch (Exception e) {
					Toast.makeText(SettingsActivity.this,
							getResources().getString(
								R.string.FailureToProcessTransaction),
							Toast.LENGTH_LONG).show();
				}

			} else if (resultCode == RESULT_OK) {
				Toast.makeText(SettingsActivity.this,
						getResources().getString(
							R.string.FailureToProcessTransaction),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
