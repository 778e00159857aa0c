package com.calmelin.swackett.ui;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Opens the location chooser over an activity. The activity is kept in a static field, where the
 * dialog's rows and buttons find it.
 */
public class WeatherLocationDialog {
	private static SherlockFragmentActivity activity;

	public WeatherLocationDialog(SherlockFragmentActivity activity) {
		WeatherLocationDialog.activity = activity;
	}

	public static SherlockFragmentActivity getActivity() {
		return activity;
	}

	public void popWeatherLocationDialog() {
		WeatherLocationDialog$WeatherDialog dialog = new WeatherLocationDialog$WeatherDialog();
		dialog.show(activity.getSupportFragmentManager(), "weather_location_dialog");
	}
}
