package unnamed;

import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationListActivity;
import com.mobeta.android.dslv.DragSortListView;
import com.flurry.android.FlurryAgent;

/**
 * Drops the item at the removed position from the adapter and the location from the account,
 * which is saved at once, as the editor's remove button does.
 */
public final class LocationRemoveListener implements DragSortListView.RemoveListener {
	public LocationRemoveListener(LocationListActivity locationListActivity) {
		this.activity = locationListActivity;
	}

	@Override
	public void remove(int which) {
		WeatherLocation location = LocationListActivity.getAdapter(this.activity).getItem(which);
		LocationListActivity.getAdapter(this.activity).remove(location);
		SwackettSecureManager secureManager = SwackettSecureManager.getInstance();
		if (secureManager.getUserWithEditions().removeLocation(location.getLocationId())) {
			SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
			secureManager.saveAccount();
			FlurryAgent.logEvent("ACTION.REMOVED_LOCATION");
		}
	}

	final LocationListActivity activity;
}
