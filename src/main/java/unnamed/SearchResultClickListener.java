/*
 * Finishes the search with the result at a fixed position, read at click time from the adapter the
 * activity then shows.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.ui.LocationSearchActivity;

final class SearchResultClickListener implements View.OnClickListener {
	SearchResultClickListener(LocationSearchResultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		// The cast expects the list to still show a LocationSearchResultAdapter.
		LocationSearchResult result = ((LocationSearchResultAdapter)this.adapter.activity.getListAdapter()).getItem(this.position);
		LocationSearchActivity.finishWithResult(this.adapter.activity, result);
	}

	final LocationSearchResultAdapter adapter;
	private int position;
}
