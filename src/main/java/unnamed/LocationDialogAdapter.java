/*
 * Fills the weather location picker, one row per location, with a name and a radio checked for the
 * saved location. The base ArrayAdapter inflates or recycles each row, and a LocationRowHolder
 * cached in the row's tag gives its views. Each bind installs fresh touch and click listeners that
 * carry this adapter together with the row or the position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.WeatherLocationDialog;
import com.calmelin.swackett.ui.WeatherLocationDialog.WeatherDialog;

import java.util.List;

public final class LocationDialogAdapter extends ArrayAdapter<WeatherLocation>
{
	/**
	 * WeatherLocationDialog.getActivity() supplies the context, not the dialog passed in. It must
	 * return an activity whenever an adapter is built or a follow-me row is bound.
	 */
	public LocationDialogAdapter(WeatherDialog dialog, List<WeatherLocation> locations)
	{
		// The item layout must hold a TextView with id location_list_item_name; the base adapter
		// fills it, and the label is then overwritten below.
		super(WeatherLocationDialog.getActivity(), 
            R.layout.location_list_item,
            R.id.location_list_item_name,
            locations);
		
      this.dialog = dialog;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// The base adapter reuses convertView when it is given one, so a different object here is
		// a newly inflated row that has no holder yet.
		View row = super.getView(position, convertView, parent);
		
		// if we got a fresh view (not recycled), go and get all the children and add tag
		if (row != convertView && row != null) 
		{
			// The byte argument only selects the package-visible constructor; its value is not
			// used.
			LocationRowHolder holder = new LocationRowHolder((byte) 0);
			
			// this is pretty expensive but we only need to do it once per row
			holder.radio = (RadioButton) row.findViewById(R.id.location_list_item_radio);		
			holder.label = (TextView) row.findViewById(R.id.location_list_item_name);
			row.setTag(holder);
		}
		// now fill the view with the data
		LocationRowHolder holder = (LocationRowHolder) row.getTag();
		
		// Every field of a recycled holder is rewritten below, so nothing from the row's previous
		// location survives.
		WeatherLocation location = getItem(position);
		String locationString = location.getLocationName();
		
		// A follow-me entry shows the localized my-location label instead of its stored name.
		if(location.isFollowingMe())
		{
			locationString = WeatherLocationDialog.getActivity().getResources().getString(R.string.menu_my_location);
		}
		
		holder.label.setText(locationString);
		
		// The radio is set both ways because rows are recycled; only rows whose id matches the
		// saved location id are checked.
		if (location.getLocationId() ==SwackettSettingsManager.getInstance().getLocationId())
		{
			holder.radio.setChecked(true);
		}
		else
		{
			holder.radio.setChecked(false);
		}
		
		// Listeners are replaced on every bind so a recycled row refers to its current position
		// and location.
		holder.radio.setOnTouchListener(new LocationRowTouchListener(this, row));
		// The radio's tag holds the location, while the row's tag holds the holder.
		holder.radio.setTag(location);
      // Clicks are handled by position, so a recycled row always selects the location it currently
      // shows.
      row.setOnClickListener(new LocationRowClickListener(this, position));
		return row;
	}
	WeatherDialog dialog;
}
