package unnamed;

import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationListActivity;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Reorders the adapter on a drag-sort drop.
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
	}

	final LocationListActivity activity;
}
