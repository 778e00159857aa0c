package unnamed;

import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationListActivity;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

/**
 * Reorders the adapter on a drag-sort drop, and the account's locations the same way; the account
 * is saved when the list is left.
 */
public final class LocationDropListener implements DragSortListView.DropListener {
	public LocationDropListener(LocationListActivity locationListActivity) {
		this.activity = locationListActivity;
	}

	@Override
	public void drop(int from, int to) {
		// Removing first means 'to' indexes the shortened list, e.g. A B C D E with from 1, to 3
		// gives A C D B E.
		WeatherLocation locationMoved = LocationListActivity.getAdapter(this.activity).getItem(from);
		LocationListActivity.getAdapter(this.activity).remove(locationMoved);
		LocationListActivity.getAdapter(this.activity).insert(locationMoved, to);
		// The account lists the same locations in the same order as the data.
		SwackettUser user = SwackettSecureManager.getInstance().getUserWithEditions();
		WeatherLocation userLocation = user.findLocationById(locationMoved.getLocationId());
		if (userLocation != null) {
			List<WeatherLocation> locations = user.getLocations();
			locations.remove(userLocation);
			locations.add(Math.min(to, locations.size()), userLocation);
			for (int i = 0; i < locations.size(); i++) {
				locations.get(i).setSortOrder(i);
			}
			SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
		}
	}

	final LocationListActivity activity;
}
