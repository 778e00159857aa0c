package unnamed;

import com.calmelin.swackett.ui.LocationListActivity;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Drops the item at the removed position from the adapter only; the account is not changed here.
 */
public final class LocationRemoveListener implements DragSortListView.RemoveListener {
	public LocationRemoveListener(LocationListActivity locationListActivity) {
		this.activity = locationListActivity;
	}

	@Override
	public void remove(int which) {
		LocationListActivity.getAdapter(this.activity).remove(LocationListActivity.getAdapter(this.activity).getItem(which));
	}

	final LocationListActivity activity;
}
