/*
 * Shows the user's saved weather locations in a drag-sort list, with a one-row "Loading"
 * placeholder until both the account with pending edits and the settings data are available.
 * Account and data receivers are registered in onResume and removed in onPause, and their
 * callbacks rebuild the list through refreshList. Row drop, remove and edit handling goes to
 * helper objects that reach back into this activity through the static accessors. A
 * primary-location change is recorded by setPrimaryLocationId and sent by saveState on pause or
 * Home. A location picked in LocationSearchActivity is added, made primary and saved at once.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSecureManager.SwackettAccountReceiver;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.flurry.android.FlurryAgent;
import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import unnamed.LocationDropListener;
import unnamed.LocationEditClickListener;
import unnamed.LocationRemoveListener;
import unnamed.LocationListRefreshRunnable;
import unnamed.LocationViewHolder;
import unnamed.LocationListAdapter;

/**
 * Activity controlling the list of locations in settings.
 */
public class LocationListActivity extends SherlockListActivity implements
		SwackettDataManagerReceiver, SwackettAccountReceiver {
	private final static String TAG = LocationListActivity.class
			.getSimpleName();
	private SwackettSettingsManager settingsManager;
	private SwackettSecureManager secureManager;
	/**
	 * Id of the checked location; it is read from the settings data on each refresh, and
	 * setPrimaryLocationId compares new ids with it to decide whether locationChanged is set.
	 */
	private int primaryLocationId;
	/**
	 * The real location adapter, replaced on every successful refresh; while the placeholder is
	 * shown the list holds a different adapter, which onListItemClick uses to ignore taps on the
	 * Loading row.
	 */
	private LocationListAdapter adapter;

	// User with pending edits, taken from the SwackettSecureManager on resume.
	private SwackettUser user;

	// Set once the primary location was changed from the list
	private boolean locationChanged = false;

	/**
	 * Created once in onCreate with a reference back to this activity and attached to the
	 * DragSortListView.
	 */
	private DropListener dropListener;
	private RemoveListener removeListener;

	/**
	 * These static accessors give the helper classes built with this activity access to its
	 * private fields.
	 */
	public static void setUser(LocationListActivity activity, SwackettUser user) {
		activity.user = user;
	}

	public static LocationListAdapter getAdapter(LocationListActivity activity) {
		return activity.adapter;
	}

	public static int getPrimaryLocationId(LocationListActivity activity) {
		return activity.primaryLocationId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is matched in onOptionsItemSelected to open the location search.
		menu.add(Menu.NONE, 1, Menu.NONE, "Create")
				.setIcon(R.drawable.ic_create)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);

		secureManager = SwackettSecureManager.getInstance();
		settingsManager = SwackettSettingsManager.getInstance();

		// The layout must be set before getListView is called, and the cast below needs its list
		// to be a DragSortListView.
		setContentView(R.layout.activity_locations);
		dropListener = new LocationDropListener(this);
		removeListener = new LocationRemoveListener(this);
		DragSortListView dslv = (DragSortListView) getListView();
		dslv.setDropListener(dropListener);
		dslv.setRemoveListener(removeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Receivers are detached before saving, so no account or data callback reaches the paused
		// activity; saveState then sends either the primary change or the pending edits.
		secureManager.removeAccountReceiver(this);
		SwackettDataManager.getInstance().removeReceiver(this);
		SwackettApplication.getInstance().pauseState();
		saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		secureManager.addAccountReceiver(this);
		SwackettDataManager.getInstance().addReceiver(this);
		// Read again on every resume, so the list is rebuilt from the account's current pending
		// edits.
		user = secureManager.getUserWithEditions();
		FlurryAgent.logEvent("PAGE.SETTINGS.LOCATIONS");
		refreshList();
	}

	public static void refresh(LocationListActivity activity) {
		activity.refreshList();
	}

	/**
	 * Falls back to the placeholder when the user or the settings data is missing; otherwise it
	 * takes the primary id and builds a new adapter over the current locations.
	 */
	private void refreshList() {
		if (user == null) {
			setListAdapter(loadingAdapter());
			return;
		}
		if (settingsManager.getData() == null) {
			setListAdapter(loadingAdapter());
			return;
		}
		primaryLocationId = settingsManager.getData().getPrimaryLocationId();
		adapter = new LocationListAdapter(this, settingsManager.getData()
				.getLocations());
		setListAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home saves before finishing; saveState clears locationChanged, so the call from
			// onPause that follows saves the account instead of sending the change a second time.
			saveState();
			finish();
			return true;
		// The chosen search result comes back in onActivityResult under CREATE_REQUEST.
		case 1: {
			Intent intent = new Intent(this, LocationSearchActivity.class);
			startActivityForResult(intent, LocationSearchActivity.CREATE_REQUEST);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The rows are not clickable themselves, so the list's drag-sort controller sees their touches.
		if (getListAdapter() == adapter)
			new LocationEditClickListener(this, position).onClick(v);
	}

	private void saveState() {
		// A changed primary location is sent once with the id stored by setPrimaryLocationId;
		// otherwise the account with its pending edits is saved.
		if (locationChanged) {
			int locationId = SwackettSettingsManager.getInstance()
					.getLocationId();
			SwackettSecureManager.getInstance().changeLocation(locationId);
			locationChanged = false;
		} else {
			SwackettSecureManager.getInstance().saveAccount();
		}
	}

	//
	// SwackettAccountReceiver
	//
	@Override
	public void onAccountReceived(final SwackettUser user, String message) {
		// Posted with runOnUiThread so the list is touched only on the UI thread, whichever thread
		// delivered the account.
		this.runOnUiThread(new LocationListRefreshRunnable(this, user));

	}

	/**
	 * Stores the new primary id here and in the settings; a changed one is marked for saving on
	 * pause or Home.
	 */
	public static void setPrimaryLocationId(LocationListActivity provider,
			int locationId) {
		// Binding the rows checks the primary row again, which changes nothing.
		if (provider.primaryLocationId != locationId)
			provider.locationChanged = true;
		provider.primaryLocationId = locationId;

		// saveState later reads this stored id through getLocationId.
		SwackettSettingsManager.getInstance().setLocationId(locationId);

		// We have to update all the location check boxes
		DragSortListView listView = (DragSortListView) provider.getListView();
		WeatherLocation location;
		// Only rows that are attached now are updated: each DragSortItemView wraps the row view,
		// whose tag holds the holder with its adapter position. With visible rows for ids 5, 8 and
		// 12 and locationId 8, only the middle box ends up checked.
		for (int i = 0; i < listView.getChildCount(); i++) {
			DragSortItemView view = (DragSortItemView) listView.getChildAt(i);
			View cView = view.getChildAt(0);
			LocationViewHolder holder = (LocationViewHolder) cView.getTag();
			if (holder != null) {
				location = (WeatherLocation) (listView.getAdapter())
						.getItem(holder.position);
				if (location.getLocationId() == provider.primaryLocationId) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}
		}
	}

	//
	// SwackettDataManagerReceiver
	//
	@Override
	public void onLoadedSwackettData(SwackettDataManager manager, String error) {
		// The error string is not checked; if the settings data is still null, refreshList keeps
		// the placeholder.
		refreshList();
	}

	/**
	 * One-row list shown while the user or the settings data is missing; it is never the same
	 * object as adapter.
	 */
	private ArrayAdapter<String> loadingAdapter() {
		String[] items = { "Loading" };
		return new ArrayAdapter<String>(this,
				R.layout.list_item_full_width, R.id.list_item_text, items);
	}

	@Override
	public void onInvalidatedSwackettData() {
		// The placeholder replaces the list at once; the real list comes back on the next
		// refreshList.
		setListAdapter(loadingAdapter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LocationSearchActivity.CREATE_REQUEST:
			if (resultCode == RESULT_OK) {
				// Rebuilds the location from the parcelled search result stored under "location"
				// by LocationSearchActivity.finishWithResult, and names it after its city.
				WeatherLocation location = new WeatherLocation(
						(LocationSearchResult) data
								.getParcelableExtra("location"));
				location.setLocationName(location.getCity());
				SwackettSecureManager manager = SwackettSecureManager
						.getInstance();
				SwackettUser user = manager.getUserWithEditions();
				// The new location becomes primary and the account is saved right away, without
				// going through saveState; the settings are marked as modified first.
				user.addLocation(location);
				user.setPrimaryLocationId(location.getLocationId());
				SwackettSettingsManager.getInstance()
						.setHasModifiedAccount(true);
				SwackettSecureManager.getInstance().saveAccount();

				refreshList();
				FlurryAgent.logEvent("ACTION.ADDED_LOCATION");
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The analytics session runs from onStart to onStop.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}
}
