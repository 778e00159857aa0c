/*
 * Shows one saved weather location for editing. onCreate reads the "location_id" extra, looks the
 * location up on the settings manager's current user, fills the address, country and name views,
 * and hands the save and remove buttons listeners that read the id back through getLocationId. A
 * missing user, an id of 0 or an id with no matching location closes the screen at once through
 * loadError. Analytics sessions start in onStart and end in onStop.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.flurry.android.FlurryAgent;

import unnamed.LocationRemoveClickListener;
import unnamed.LocationSaveClickListener;

public class LocationEditorActivity extends SherlockActivity {
	/**
	 * Debugging tag.
	 */
	private static final String TAG = LocationEditorActivity.class.getSimpleName();

	/**
	 * The settings manager.
	 */
	private SwackettSettingsManager settingsManager;

	/**
	 * The location id to edit.
	 */
	private int locationId = 0;

	/**
	 * Used by the click listeners in order to read the location id.
	 * 
	 * @param location The location editor.
	 * @return The location id.
	 */
	public static int getLocationId(LocationEditorActivity location) {
		// Static accessor so the click listeners, which are given this activity, can read the
		// private id.
		return location.locationId;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Grab the passed intent variables.
		Intent passedIntent = getIntent();
		// 0 is returned when the extra is absent, and the check below treats 0 as no location.
		locationId = passedIntent.getIntExtra("location_id", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		settingsManager = SwackettSettingsManager.getInstance();

		// The layout must be set before the findViewById calls below, or they return null; the
		// buttons get their listeners even if the lookup then fails.
		setContentView(R.layout.location_editor_dialog);
		Button saveButton = (Button) findViewById(R.id.buttonSaveLocation);
		saveButton.setOnClickListener(new LocationSaveClickListener(this));
		Button removeButton = (Button) findViewById(R.id.buttonRemoveLocation);
		removeButton.setOnClickListener(new LocationRemoveClickListener(this));

		SwackettUser user = settingsManager.getUser();
		if (user == null || locationId == 0) {
			loadError();
		} else {
			WeatherLocation location = user.findLocationById(locationId);
			if (location != null) {
				// Set the data.
				TextView addressView = (TextView) findViewById(R.id.textViewAddress);
				TextView countryView = (TextView) findViewById(R.id.textViewCountry);
				TextView locationNameView = (TextView) findViewById(R.id.edit_text_location_name);

				addressView.setText(location.buildCityStateString());
				countryView.setText(location.buildCountryZipString());
				locationNameView.setText(location.getLocationName());
			} else {
				loadError();
			}
		}
	}

	/**
	 * An error occurred; close the window.
	 */
	public void loadError() {
		// Only finishes the activity; onCreate still runs to its end and no message is shown.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Up only closes the editor; nothing here writes the location back.
				finish();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with onEndSession in onStop, so each visible period of this screen is one
		// analytics session.
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}
}
