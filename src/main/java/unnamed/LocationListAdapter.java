/*
 * Shows the account's locations in the list, one row per location with name, city and state, and a
 * radio button marking the primary one. Each new row gets a LocationViewHolder in its tag, and the
 * holder's checked-change listener writes the primary location back to the activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationListActivity;

import java.util.List;

public final class LocationListAdapter extends ArrayAdapter<WeatherLocation> {
	public LocationListAdapter(LocationListActivity locationListActivity, List<WeatherLocation> locations) {
		super(locationListActivity, R.layout.layout_location_entry, R.id.text_view_location_name, locations);
		this.activity = locationListActivity;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		LocationViewHolder viewHolder;
		// ArrayAdapter returns a new view only when it did not reuse convertView; only such views
		// need a holder.
		if (view != convertView && view != null) {
			viewHolder = new LocationViewHolder(this.activity, (byte) 0);
			viewHolder.checkBox = (RadioButton)view.findViewById(R.id.radio_button_is_used);
			viewHolder.checkBox.setOnCheckedChangeListener(new LocationCheckedChangeListener(this, viewHolder));
			viewHolder.nameView = (TextView)view.findViewById(R.id.text_view_location_name);
			viewHolder.cityView = (TextView)view.findViewById(R.id.text_view_location_city_state);
			view.setTag(viewHolder);
		}
		viewHolder = (LocationViewHolder)view.getTag();
		WeatherLocation location = this.getItem(position);
		// The location is stored before setChecked below, because that call can fire
		// LocationCheckedChangeListener, which reads holder.location.
		viewHolder.location = location;
		viewHolder.position = position;
		String name = location.getLocationName();
		// A follow-me location shows a fixed string instead of its stored name.
		if (location.isFollowingMe()) {
			name = this.activity.getResources().getString(R.string.str_follow_me_location_name);
		}
		String cityStateString = location.buildCityStateString();
		viewHolder.nameView.setText(name);
		viewHolder.cityView.setText(cityStateString);
		if (location.getLocationId() == LocationListActivity.getPrimaryLocationId(this.activity)) {
			viewHolder.checkBox.setChecked(true);
		}
		else {
			viewHolder.checkBox.setChecked(false);
		}
		return view;
	}

	final LocationListActivity activity;
}
