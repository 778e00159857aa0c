/*
 * Inflates the bar's layout into itself, keeps its three views and wires touches on the name to a
 * GestureDetector and the refresh button to a click listener from package unnamed. setSwackettData
 * writes the texts. The icon is redrawn by posting WeatherStationIconUpdater after new data, after
 * each location-state change and on attach. The view listens to the location manager only between
 * attach and detach.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettLocationManager;
import com.calmelin.swackett.models.SwackettData;

import java.util.Locale;

import unnamed.WeatherRefreshClickListener;
import unnamed.WeatherStationGestureListener;
import unnamed.WeatherStationIconUpdater;
import unnamed.WeatherStationTouchListener;

/**
 * Bar naming the weather station's location and the observation time, with the GPS state icon
 * and a refresh button. A tap on the name opens the location dialog, so the view's context must
 * be a SherlockFragmentActivity.
 */
public class WeatherStationBarView extends LinearLayout implements SwackettLocationManager.LocationStateChangedListener {
	private static final String TAG = WeatherStationBarView.class.getSimpleName();

	private ImageView locationIcon;
	private TextView locationName;
	private TextView observationTime;
	/**
	 * Built once in the constructor and exposed through getGestureDetector for the touch listener.
	 */
	private final GestureDetector gestureDetector;

	/**
	 * The static accessors let the helpers in package unnamed reach the private views.
	 */
	public static ImageView getLocationIcon(WeatherStationBarView view) {
		return view.locationIcon;
	}

	public static GestureDetector getGestureDetector(WeatherStationBarView view) {
		return view.gestureDetector;
	}

	public static TextView getLocationNameView(WeatherStationBarView view) {
		return view.locationName;
	}

	public WeatherStationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout's children become children of this bar.
		inflater.inflate(R.layout.weather_station_bar, this, true);

		locationIcon = (ImageView) findViewById(R.id.locationFollow);
		locationName = (TextView) findViewById(R.id.locationLabel);
		observationTime = (TextView) findViewById(R.id.lastUpdateLabel);

		gestureDetector = new GestureDetector(context, new WeatherStationGestureListener(this));
		locationName.setOnTouchListener(new WeatherStationTouchListener(this));
		findViewById(R.id.refreshButton).setOnClickListener(new WeatherRefreshClickListener(this));
	}

	/**
	 * Shows the data's location and observation time, lower-cased as the widgets show them.
	 */
	public void setSwackettData(SwackettData data) {
		if (data == null) {
			return;
		}
		// A null name leaves the earlier text in place; the time below behaves the same way.
		if (data.getSetLocationName() != null) {
			locationName.setText(data.getSetLocationName().toLowerCase(Locale.US));
		}
		if (data.getObservationTime() != null) {
			// For example, an observation time of "10:15 AM" shows as "at 10:15 am".
			observationTime.setText("at " + data.getObservationTime().toLowerCase(Locale.US));
		}
		post(new WeatherStationIconUpdater(this));
	}

	@Override
	public void locationStateChanged(SwackettLocationManager.LocationState newLocationState) {
		// Posted, so the icon update runs on the UI thread after this call, whatever thread
		// reported the change.
		post(new WeatherStationIconUpdater(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Subscribed on attach and unsubscribed on detach, so a detached bar gets no state
		// changes.
		SwackettLocationManager.getInstance().addLocationStateChangedListener(this);
		post(new WeatherStationIconUpdater(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		SwackettLocationManager.getInstance().removeLocationStateChangedListener(this);
		super.onDetachedFromWindow();
	}
}
