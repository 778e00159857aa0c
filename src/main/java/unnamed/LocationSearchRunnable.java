/*
 * Starts one city search request for the activity's current query, with the app version, the
 * client name and the query as parameters, and hands replies to the activity's response handler.
 */
package unnamed;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.ui.LocationSearchActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public final class LocationSearchRunnable implements Runnable {
	public LocationSearchRunnable(LocationSearchActivity locationSearchActivity) {
		this.activity = locationSearchActivity;
	}

	public final void run() {
		// An empty query only clears the pending flag; no request is sent.
		if (LocationSearchActivity.getQuery(this.activity).equals("")) {
			LocationSearchActivity.clearSearchPending(this.activity);
			return;
		}
		LocationSearchActivity.clearSearchPending(this.activity);
		// A client that is still set means a request is in flight; instead of a second request,
		// triggerSearch is called again.
		if (LocationSearchActivity.getHttpClient(this.activity) != null) {
			LocationSearchActivity.triggerSearch(this.activity);
		}
		else {
			String searchUrl = this.activity.getResources().getString(R.string.str_weather_city_search_url);
			LocationSearchActivity.setHttpClient(this.activity, new AsyncHttpClient());
			// AsyncHttpClient takes milliseconds, so requests give up after three seconds.
			LocationSearchActivity.getHttpClient(this.activity).setTimeout(3000);
			RequestParams params = new RequestParams();
			params.put("v", SwackettApplication.getInstance().getVersionName());
			params.put("client", "android");
			params.put("city", LocationSearchActivity.getQuery(this.activity));
			LocationSearchActivity.getHttpClient(this.activity).get(searchUrl, params, LocationSearchActivity.getResponseHandler(this.activity));
		}
	}

	final LocationSearchActivity activity;
}
