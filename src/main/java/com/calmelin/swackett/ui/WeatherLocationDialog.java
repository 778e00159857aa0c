/*
 * Each popWeatherLocationDialog shows a new WeatherDialog under a single tag in the stored
 * activity's fragment manager. The constructor stores the activity in a static field, replacing
 * any earlier one, and the helpers in package unnamed reach it through getActivity. The dialog
 * subscribes dataReceiver only while resumed, and populateLocations puts the data's locations into
 * its list.
 */
package com.calmelin.swackett.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.models.SwackettData;

import unnamed.DismissDialogClickListener;
import unnamed.LocationDialogAdapter;
import unnamed.OpenLocationListClickListener;
import unnamed.WeatherDialogDataReceiver;

/**
 * Opens the location chooser over an activity. The activity is kept in a static field, where the
 * dialog's rows and buttons find it.
 */
public class WeatherLocationDialog {
	/**
	 * Static, so the most recently constructed instance decides the activity for every dialog.
	 */
	private static SherlockFragmentActivity activity;

	public WeatherLocationDialog(SherlockFragmentActivity activity) {
		WeatherLocationDialog.activity = activity;
	}

	public static SherlockFragmentActivity getActivity() {
		return activity;
	}

	public void popWeatherLocationDialog() {
		WeatherDialog dialog = new WeatherDialog();
		dialog.show(activity.getSupportFragmentManager(), "weather_location_dialog");
	}

	/**
	 * Lists the account's locations with the current one checked; a row makes its location the
	 * primary one, "edit" opens the location list.
	 */
	public static class WeatherDialog extends SherlockDialogFragment {
		/**
		 * Set in onCreateView, so populateLocations expects the view to have been created.
		 */
		private ListView listView;

		/** The data manager holds its receivers weakly, so this one is kept here. */
		private final SwackettDataManager.SwackettDataManagerReceiver dataReceiver = new WeatherDialogDataReceiver(this);

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.location_dialog, container, false);
			listView = (ListView) v.findViewById(R.id.location_list);
			v.findViewById(R.id.edit_locations).setOnClickListener(new OpenLocationListClickListener(this));
			v.findViewById(R.id.location_dialog_cancel).setOnClickListener(new DismissDialogClickListener(this));
			// getDialog is used here, so the fragment is expected to be shown as a dialog.
			getDialog().setTitle(R.string.location_dialog_title);
			return v;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Adding the receiver fills the list at once when data is there.
			SwackettDataManager.getInstance().addReceiver(dataReceiver);
		}

		@Override
		public void onPause() {
			// Unsubscribed before super.onPause, so the list is not filled while paused.
			SwackettDataManager.getInstance().removeReceiver(dataReceiver);
			super.onPause();
		}

		public static void populateLocations(WeatherDialog dialog, SwackettData data) {
			if (data == null) {
				return;
			}
			// Each call replaces the adapter with one built from the new data's locations.
			dialog.listView.setAdapter(new LocationDialogAdapter(dialog, data.getLocations()));
		}
	}
}
