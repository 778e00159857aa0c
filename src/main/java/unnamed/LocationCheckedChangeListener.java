/*
 * Makes a row's location the primary one when its radio button becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calmelin.swackett.ui.LocationListActivity;

final class LocationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	LocationCheckedChangeListener(LocationListAdapter locationListAdapter, LocationViewHolder holder) {
		this.adapter = locationListAdapter;
		this.holder = holder;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Unchecking does nothing; the location is read from the holder at event time, so it
		// follows the row's current item.
		if (isChecked) {
			LocationListActivity.setPrimaryLocationId(this.adapter.activity, this.holder.location.getLocationId());
		}
	}

	final LocationListAdapter adapter;
	private final LocationViewHolder holder;
}
