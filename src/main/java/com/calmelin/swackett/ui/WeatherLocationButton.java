/*
 * Holds the place a new account starts with; every state change goes through showLocation, which
 * sets the label and the enabled state from weatherLocation and searchClick. In the default mode,
 * attaching to a window or showing again after being hidden asks the location manager for the
 * device location. locationReceived then runs one HTTP lookup at a time, guarded by httpClient,
 * and the first result becomes the place. After enableLocationSearchClick no device location is
 * asked for, and the place changes only through setWeatherLocation.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.Button;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettLocationManager;
import com.calmelin.swackett.models.LocationSearchResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Button that holds the place an account starts with. By default it finds the device's location
 * and asks the lookup service for the nearest place, staying disabled until one is known. After
 * enableLocationSearchClick the place is only set from outside (a location search).
 */
public class WeatherLocationButton extends Button implements SwackettLocationManager.LocationReceivedListener {

	/**
	 * Null until a lookup or setWeatherLocation fills it; setting null brings the waiting label
	 * back.
	 */
	private LocationSearchResult weatherLocation;

	/**
	 * Once set it is never cleared, so the button stays in search mode.
	 */
	private boolean searchClick = false;

	// Set while the window is hidden.
	private boolean hidden = false;

	// Set while a nearest-place lookup is in flight.
	private AsyncHttpClient httpClient;

	public WeatherLocationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no place yet this shows the searching label and disables the button.
		showLocation();
	}

	/**
	 * Switches to picking the place by search: no device location, the label asks for a place
	 * until one is set.
	 */
	public void enableLocationSearchClick() {
		searchClick = true;
		showLocation();
	}

	/**
	 * Shows the place again; a place already set is kept.
	 */
	public void forceRefresh() {
		showLocation();
	}

	public void setWeatherLocation(LocationSearchResult location) {
		weatherLocation = location;
		showLocation();
	}

	/**
	 * @return the place, or null while none is known
	 */
	public LocationSearchResult getWeatherLocation() {
		return weatherLocation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipped once a place is known, so attaching again does not start another search.
		if (!searchClick && weatherLocation == null) {
			queryForLocation();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The entry screen's pause cancels the location requests, so when it shows again the
		// search starts again until a place is known.
		if (visibility == VISIBLE && hidden && !searchClick && weatherLocation == null) {
			queryForLocation();
		}
		// Updated after the check, so the check sees whether the window was hidden before this
		// change.
		hidden = visibility != VISIBLE;
	}

	private void queryForLocation() {
		// The manager holds its listeners weakly; this view is held by its window.
		SwackettLocationManager manager = SwackettLocationManager.getInstance();
		manager.addLocationReceivedListener(this);
		manager.queryForLocation(getContext());
	}

	/**
	 * A device location: the nearest place is asked for, one lookup at a time.
	 */
	@Override
	public void locationReceived(Location location) {
		// A location that arrives while a lookup is running is dropped.
		if (httpClient != null) {
			return;
		}
		httpClient = new AsyncHttpClient();
		// The timeout is 3000 ms.
		httpClient.setTimeout(3000);
		RequestParams params = new RequestParams();
		params.put("v", SwackettApplication.getInstance().getVersionName());
		params.put("client", "android");
		params.put("lat", Double.toString(location.getLatitude()));
		params.put("lon", Double.toString(location.getLongitude()));
		httpClient.get(getContext().getString(R.string.str_weather_city_search_url), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseBody) {
				// Cleared first, so a later location can start a new lookup even when the response
				// cannot be parsed.
				httpClient = null;
				List<LocationSearchResult> results = null;
				try {
					// A parse failure leaves results null, and the place stays as it was.
					results = new Gson().fromJson(responseBody, new TypeToken<List<LocationSearchResult>>() {}.getType());
				} catch (Exception e) {
				}
				// The nearest place comes first.
				if (results != null && results.size() > 0) {
					setWeatherLocation(results.get(0));
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				// The next location received tries again.
				httpClient = null;
			}
		});
	}

	private void showLocation() {
		if (weatherLocation != null) {
			setText(searchClick ? weatherLocation.buildCityStateString()
					: getContext().getString(R.string.weather_location_current, weatherLocation.buildCityStateString()));
		} else {
			// Label without a place: a prompt in search mode, otherwise a searching notice.
			setText(searchClick ? R.string.enter_location : R.string.weather_location_searching);
		}
		// Without a place there is nothing to make an account from, so only a search can be
		// started.
		setEnabled(searchClick || weatherLocation != null);
	}
}
