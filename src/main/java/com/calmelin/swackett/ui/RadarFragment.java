/*
 * Fragment that inflates the radar layout and keeps its container and weather-station bar for
 * outside code through static getters. While resumed it is registered with the data manager, and
 * it pushes the currently held data as soon as it resumes so the screen does not wait for the next
 * load. Each load sends the data through consumeSwackettData, which posts the work to the
 * fragment's view so it runs on the UI thread and only when a view exists; invalidation is
 * ignored.
 */
package com.calmelin.swackett.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.models.SwackettData;
import com.flurry.android.FlurryAgent;

import unnamed.RadarDataRunnable;

/**
 * The fragment that displays radar view.
 * 
 */
public class RadarFragment extends Fragment implements SwackettDataManagerReceiver {
	private static final String logTag = RadarFragment.class.getSimpleName();
	
	private ViewGroup container;
	private WeatherStationBarView weatherStationBar;

	public static ViewGroup getContainer(RadarFragment rf) {
		return rf.container;
	}
	public static WeatherStationBarView getWeatherStationBar(RadarFragment rf) {
		return rf.weatherStationBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;

		// Without a parent there is no view, so the fields stay null and consumeSwackettData later
		// does nothing.
		if (container == null) {
			v = null;
		} else {
			v = inflater.inflate(R.layout.frag_radar, container, false);
			
			this.container = (ViewGroup)v.findViewById(R.id.radar_fragment_container);
			this.weatherStationBar = (WeatherStationBarView)v.findViewById(R.id.weather_station_bar);
		}

		return v;
	}

	/**
	 * SwackettDataManagerReceiver callback.
	 */
	@Override
	public void onLoadedSwackettData(SwackettDataManager dataManager, String key) {
		// Reads the manager's current data instead of using the key.
		consumeSwackettData(dataManager.getData());
	}

	/**
	 * SwackettDataManagerReceiver callback.
	 */
	@Override
	public void onInvalidatedSwackettData() {
		// not implemented
	}

	@Override
	public void onPause() {
		// Unregistered before the superclass pause, the mirror of the registration in onResume.
		SwackettDataManager.getInstance().removeReceiver(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		FlurryAgent.logEvent("PAGE.RADAR");

		SwackettDataManager dataManager = SwackettDataManager.getInstance();
		dataManager.addReceiver(this);
		
		// Current data is consumed right away; if it is still null, the fragment waits for the
		// load callback.
		SwackettData data = dataManager.getData();
		consumeSwackettData(data);
	}

	public void consumeSwackettData(SwackettData data) {
		// Both data and a view are required; posting to the view queues the work on the UI thread,
		// whichever thread delivered the data.
		if (data != null && getView() != null) {
			getView().post(new RadarDataRunnable(this, data));
		}
	}
}
