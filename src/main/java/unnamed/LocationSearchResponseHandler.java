/*
 * Receives replies to the requests LocationSearchRunnable starts and turns them into the search
 * list's adapter, parsing the body with Gson into LocationSearchResult objects through
 * LocationSearchResultTypeToken. Every outcome sets the client to null, so the next search starts
 * a new request.
 */
package unnamed;

import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.ui.LocationSearchActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * Handles one search reply; a failure clears the pending flag, drops the client and triggers
 * another search, a result list (an empty one shows the empty message) ends the cycle.
 */
public final class LocationSearchResponseHandler extends AsyncHttpResponseHandler {
	public LocationSearchResponseHandler(LocationSearchActivity locationSearchActivity) {
		super();
		this.activity = locationSearchActivity;
	}

	public final void onFailure(Throwable throwable) {
		// The empty message fills the list until another search answers.
		this.activity.setListAdapter(LocationSearchActivity.createMessageAdapter(this.activity, LocationSearchActivity.getEmptyMessage(this.activity)));
		LocationSearchActivity.clearSearchPending(this.activity);
		LocationSearchActivity.setHttpClient(this.activity, null);
		LocationSearchActivity.triggerSearch(this.activity);
	}

	public final void onSuccess(String responseBody) {
		// A missing or empty body is handled like a failed request.
		if (responseBody == null || responseBody.equals("")) {
			this.activity.setListAdapter(LocationSearchActivity.createMessageAdapter(this.activity, LocationSearchActivity.getEmptyMessage(this.activity)));
			LocationSearchActivity.clearSearchPending(this.activity);
			LocationSearchActivity.setHttpClient(this.activity, null);
			LocationSearchActivity.triggerSearch(this.activity);
			return;
		}
		Gson searchGson = new Gson();
		// The type token carries the generic list type, which Gson cannot read from a plain class.
		List<LocationSearchResult> results = searchGson.fromJson(responseBody, new LocationSearchResultTypeToken(this).getType());
		if (results != null) {
			// An empty list shows the empty message once; the next change of the query searches
			// again.
			if (results.size() == 0) {
				this.activity.setListAdapter(LocationSearchActivity.createMessageAdapter(this.activity, LocationSearchActivity.getEmptyMessage(this.activity)));
				LocationSearchActivity.clearSearchPending(this.activity);
				LocationSearchActivity.setHttpClient(this.activity, null);
			}
			else {
				// With results, the pending flag is left as it is; only the client is dropped
				// before the results adapter is set.
				LocationSearchActivity.setHttpClient(this.activity, null);
				this.activity.setListAdapter(new LocationSearchResultAdapter(this.activity, results));
			}
		}
		else {
			// JSON that parses to null, such as the literal null, also takes the failure path.
			this.activity.setListAdapter(LocationSearchActivity.createMessageAdapter(this.activity, LocationSearchActivity.getEmptyMessage(this.activity)));
			LocationSearchActivity.clearSearchPending(this.activity);
			LocationSearchActivity.setHttpClient(this.activity, null);
			LocationSearchActivity.triggerSearch(this.activity);
		}
	}

	final LocationSearchActivity activity;
}
