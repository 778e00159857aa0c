/*
 * Opens LocationEditorActivity for the location at a fixed list position, passing its id as
 * "location_id" and waiting for a result with request code 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationEditorActivity;
import com.calmelin.swackett.ui.LocationListActivity;

/**
 * Opens the editor for this row's location; the position is the tapped row's.
 */
public final class LocationEditClickListener implements View.OnClickListener {
	public LocationEditClickListener(LocationListActivity locationListActivity, int position) {
		this.activity = locationListActivity;
		this.position = position;
	}

	public final void onClick(View view) {
		// The position was fixed when the listener was made, so the item is whatever the adapter
		// holds there at click time.
		WeatherLocation location = LocationListActivity.getAdapter(this.activity).getItem(this.position);
		Intent editIntent = new Intent(this.activity, LocationEditorActivity.class);
		editIntent.putExtra("location_id", location.getLocationId());
		this.activity.startActivityForResult(editIntent, 2);
	}

	final LocationListActivity activity;
	private int position;
}
