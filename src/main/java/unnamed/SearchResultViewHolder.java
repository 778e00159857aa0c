/*
 * Keeps a search row's name and detail text views so LocationSearchResultAdapter reaches them
 * through the row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.calmelin.swackett.ui.LocationSearchActivity;

public final class SearchResultViewHolder {
	private SearchResultViewHolder(LocationSearchActivity locationSearchActivity) {
		this.activity = locationSearchActivity;
	}

	SearchResultViewHolder(LocationSearchActivity locationSearchActivity, byte unused) {
		this(locationSearchActivity);
	}

	final LocationSearchActivity activity;
	public TextView detailView;
	public TextView nameView;
}
