/*
 * Feeds search-box text to the location search: each edit stores the query and calls
 * triggerSearch, while a submit cancels any running request and searches at once.
 */
package unnamed;

import com.actionbarsherlock.widget.SearchView;
import com.calmelin.swackett.ui.LocationSearchActivity;

public final class LocationSearchQueryListener implements SearchView.OnQueryTextListener {
	public LocationSearchQueryListener(LocationSearchActivity locationSearchActivity) {
		this.activity = locationSearchActivity;
	}

	public final boolean onQueryTextChange(String query) {
		LocationSearchActivity.setQuery(this.activity, query);
		LocationSearchActivity.triggerSearch(this.activity);
		// False leaves the SearchView's default handling in place.
		return false;
	}

	public final boolean onQueryTextSubmit(String query) {
		if (LocationSearchActivity.getHttpClient(this.activity) != null) {
			// Cancels with interruption, then clears the pending flag and the client so the next
			// search does not see the old client.
			LocationSearchActivity.getHttpClient(this.activity).cancelRequests (this.activity, true);
			LocationSearchActivity.clearSearchPending(this.activity);
			LocationSearchActivity.setHttpClient(this.activity, null);
		}
		LocationSearchActivity.searchNow(this.activity);
		return true;
	}

	final LocationSearchActivity activity;
}
