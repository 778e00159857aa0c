/*
 * Lists search results, showing each result's city with its long location string beneath, and
 * makes each row finish the search with its result when clicked.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.ui.LocationSearchActivity;

import java.util.List;

public final class LocationSearchResultAdapter extends ArrayAdapter<LocationSearchResult> {
	public LocationSearchResultAdapter(LocationSearchActivity locationSearchActivity, List<LocationSearchResult> resultList) {
		super(locationSearchActivity, R.layout.layout_search_entry, R.id.text_view_location_name, resultList);
		this.activity = locationSearchActivity;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		SearchResultViewHolder viewHolder;
		// A holder is built only for freshly inflated rows; reused rows keep the one in their tag.
		if (view != convertView && view != null) {
			viewHolder = new SearchResultViewHolder(this.activity, (byte) 0);
			viewHolder.nameView = (TextView)view.findViewById(R.id.text_view_location_name);
			viewHolder.detailView = (TextView)view.findViewById(R.id.text_view_location_city_state);
			view.setTag(viewHolder);
		}
		viewHolder = (SearchResultViewHolder)view.getTag();
		LocationSearchResult result = this.getItem(position);
		String resultCity = result.getCity();
		String resultDetail = result.buildLongLocationString();
		viewHolder.nameView.setText(resultCity);
		viewHolder.detailView.setText(resultDetail);
		// A new listener is set on each bind, so a reused row reports its current position, not
		// the one it was first built for.
		view.setOnClickListener(new SearchResultClickListener(this, position));
		return view;
	}

	final LocationSearchActivity activity;
}
