/*
 * Holds one location row's views, its current location and its position, so LocationListAdapter
 * finds them from the row's tag without searching the view again.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationListActivity;

public final class LocationViewHolder {
	private LocationViewHolder(LocationListActivity locationListActivity) {
		this.activity = locationListActivity;
	}

	LocationViewHolder(LocationListActivity locationListActivity, byte unused) {
		this(locationListActivity);
	}

	final LocationListActivity activity;
	public TextView cityView;
	public RadioButton checkBox;
	public TextView nameView;
	public WeatherLocation location;
	public int position;
}
