package com.calmelin.swackett.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettUser;
import com.flurry.android.FlurryAgent;

import unnamed.GeneralSettingsUserUpdater;

/**
 * Settings screen for units, language, favor, menu style and four temperature thresholds.
 * Thresholds are kept in Fahrenheit on the user and shown in Celsius when getUseMetric() is 1.
 */
public class GeneralSettingsActivity extends SherlockPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, SwackettSecureManager.SwackettAccountReceiver {
	/**
	 * Debugging tag.
	 */
	private static final String TAG = GeneralSettingsActivity.class.getSimpleName();

    public static String DEGREE_SYMBOL = "\u00B0";

	/**
	 * The secure manager.
	 */
	private SwackettSecureManager secureManager;

	/**
	 * The user object.
	 */
	private SwackettUser user;

	/**
	 * Label for the 'above' options.
	 */
	private String aboveLabel = "";

	/**
	 * Label for the 'below' options.
	 */
	private String belowLabel = "";

	/**
	 * Error when higher than limit message.
	 */
	private String errorHigherThanLimit = "";

	/**
	 * Error when lower than limit message.
	 */
	private String errorLowerThanLimit = "";

	/**
	 * Invalid input message.
	 */
	private String errorInvalid = "";

	/**
	 * Used by the UI-thread updater in order to set the user.
	 * 
	 * @param activity The current instance of this class.
	 * @param user The user object.
	 */
	public static void setUser(GeneralSettingsActivity activity, SwackettUser user) {
		// Only assigns the field. The caller has to refresh the preferences itself for the new
		// user to show.
		activity.user = user;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general_settings);

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		SharedPreferences sharedPref = preferenceScreen.getSharedPreferences();
		// Routes every edit on this screen through onSharedPreferenceChanged. Values written back
		// by refreshPreferences also come through there, so handlers compare against the user
		// before flagging a change.
		sharedPref.registerOnSharedPreferenceChangeListener(this);

		secureManager = SwackettSecureManager.getInstance();

		aboveLabel = getResources().getString(R.string.label_above);
		belowLabel = getResources().getString(R.string.label_below);

		errorHigherThanLimit = getResources().getString(R.string.error_higher_than_range);
		errorLowerThanLimit = getResources().getString(R.string.error_lower_than_range);
		errorInvalid = getResources().getString(R.string.error_invalid);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/**
	 * Example: " °C" when getUseMetric() is 1, otherwise " °F". Without a user this returns
	 * "unknown".
	 */
	private String getUnitSuffix() {
		if (user == null) {
			return "unknown";
		}
		return " " + DEGREE_SYMBOL + (user.getUseMetric() == 1 ? "C" : "F");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Save the account information.
		secureManager.saveAccount();
		// The receiver is re-added in onResume, so account updates only reach the screen while it
		// is in the foreground.
		secureManager.removeAccountReceiver(this);
	}

	@Override
    protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent("PAGE.SETTINGS.GENERAL");
		secureManager.addAccountReceiver(this);
		// The user is reloaded on every resume, and the shown values are then overwritten from it.
		user = secureManager.getUserWithEditions();
		refreshPreferences();
    }

	/**
	 * Updates a temperature preference, converting to Celsius in metric mode.
	 * 
	 * @param preference Key of the preference.
	 * @param degrees Number of degrees in Fahrenheit.
	 * @param label Label to prepend.
	 */
	@SuppressWarnings("deprecation")
	private void updateTempPreference(String preference, int degrees, String label) {
		if (user != null) {
			EditTextPreference ep = (EditTextPreference) findPreference(preference);
			if (user.getUseMetric() == 1) {
				// The input is always Fahrenheit. Example: 86 is shown as 30 in metric mode.
				degrees = fahrenheitToCelsius(degrees);
			}
			ep.setText("" + degrees);
			ep.setSummary(label + degrees + " " + getUnitSuffix());
		}
	}

	/**
	 * Updates the temperature preferences for the current user object.
	 */
	private void updateTempPreferences() {
		// Set the preference defaults.
		if (user != null) {
			// The thresholds are kept ordered as hot ≥ warm ≥ cold ≥ frigid, in Fahrenheit, by
			// validateTempPreference.
			updateTempPreference("hot_temp_preference", user.tempRangeHotAbove, aboveLabel);
			updateTempPreference("warm_temp_preference", user.tempRangeWarmAbove, aboveLabel);
			updateTempPreference("cold_temp_preference", user.tempRangeColdBelow, belowLabel);
			updateTempPreference("frigid_temp_preference", user.tempRangeFrigidBelow,
					belowLabel);
		}
	}

	/**
	 * Static entry point used by helper classes outside this activity.
	 */
	public static void refreshPreferences(GeneralSettingsActivity activity) {
		activity.refreshPreferences();
	}

	/**
	 * Refresh all the preferences.
	 */
	@SuppressWarnings("deprecation")
	private void refreshPreferences() {
		if (user != null) {
			if (user != null) {
				ListPreference actionbar = (ListPreference) findPreference("actionbar_preference");
				// List values are strings, so the stored ints are converted. The summary shows the
				// entry that matches the value.
				actionbar.setValue(Integer.toString(SwackettSettingsManager.getInstance().getMenuStyle()));
				actionbar.setSummary(actionbar.getEntry());
			}
			if (user != null) {
				ListPreference language = (ListPreference) findPreference("lang_preference");
				language.setValue(user.getLanguage());
				language.setSummary(language.getEntry());
			}
			if (user != null) {
				ListPreference favor = (ListPreference) findPreference("favor_preference");
				favor.setValue(Integer.toString(user.getFavor()));
				favor.setSummary(favor.getEntry());
			}
			if (user != null) {
				ListPreference unit = (ListPreference) findPreference("temp_preference");
				unit.setValue(Integer.toString(user.getUseMetric()));
				unit.setSummary(unit.getEntry());
			}
			updateTempPreferences();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				SwackettSecureManager.getInstance().saveAccount();
				finish();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onAccountReceived(SwackettUser user, String message) {
		// The updater runs on the UI thread, so the user field and preference views are only
		// touched there.
		runOnUiThread(new GeneralSettingsUserUpdater(this, user));
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
	 * java.lang.String)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		boolean accountModified = false;
		if (key.equalsIgnoreCase("temp_preference")) {
			if (user != null) {
				ListPreference unitPref = (ListPreference) findPreference("temp_preference");
				// The list value is parsed as 0 for Fahrenheit or 1 for Celsius.
				int useMetric = Integer.parseInt(unitPref.getValue());
				if (user.getUseMetric() != useMetric) {
					accountModified = true;
				}
				// Set to Fahrenheit mode.
				if (useMetric == 0) {
					user.setUnitToFahrenheit();
					// Set to Celsius mode.
				} else if (useMetric == 1) {
					user.setUnitToCelcius();
				}
				unitPref.setSummary(unitPref.getEntry());
				// Redisplays the thresholds in the newly selected unit.
				updateTempPreferences();
			}
		}
		if (key.equalsIgnoreCase("lang_preference")) {
			if (user != null) {
				ListPreference languagePref = (ListPreference) findPreference("lang_preference");
				String language = languagePref.getValue();
				if (!language.equals(user.getLanguage())) {
					accountModified = true;
					user.setLanguage(language);
				}
				languagePref.setSummary(languagePref.getEntry());
			}
		}
		if (key.equalsIgnoreCase("favor_preference")) {
			if (user != null) {
				ListPreference favorPref = (ListPreference) findPreference("favor_preference");
				int favor = Integer.parseInt(favorPref.getValue());
				if (user.getFavor() != favor) {
					user.setFavor(favor);
					accountModified = true;
					favorPref.setSummary(favorPref.getEntry());
				}
			}
		}
		// Menu style is kept in the settings manager, not on the user, so it does not set
		// accountModified.
		if ((key.equalsIgnoreCase("actionbar_preference"))) {
			ListPreference actionbarStylePref = (ListPreference) findPreference("actionbar_preference");
			int actionbarStyle = Integer.parseInt(actionbarStylePref.getValue());
			if (SwackettSettingsManager.getInstance().getMenuStyle() != actionbarStyle) {
				SwackettSettingsManager.getInstance().setMenuStyle(actionbarStyle);
				actionbarStylePref.setSummary(actionbarStylePref.getEntry());
			}
		}
		// All four calls run for any threshold key. Only the one whose key matches reads input;
		// the others return their value unchanged. Order matters: each call sees limits already
		// reassigned by the calls before it.
		if (key.endsWith("_temp_preference") && user != null) {
			user.tempRangeHotAbove = validateTempPreference(key, "hot_temp_preference",
					user.tempRangeHotAbove, aboveLabel, null, user.tempRangeWarmAbove);
			user.tempRangeWarmAbove = validateTempPreference(key, "warm_temp_preference",
					user.tempRangeWarmAbove, aboveLabel, user.tempRangeHotAbove,
					user.tempRangeColdBelow);
			user.tempRangeColdBelow = validateTempPreference(key, "cold_temp_preference",
					user.tempRangeColdBelow, belowLabel, user.tempRangeWarmAbove,
					user.tempRangeFrigidBelow);
			user.tempRangeFrigidBelow = validateTempPreference(key, "frigid_temp_preference",
					user.tempRangeFrigidBelow, belowLabel, user.tempRangeColdBelow, null);
		}

		// Mark the account as modified.
		if (accountModified) {
			SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
		}
	}

	/**
	 * Converts the Fahrenheit temp to Celsius.
	 * 
	 * @param fahrenheit Fahrenheit degrees as an integer.
	 * @return Celsius degrees as an integer.
	 */
	private static int fahrenheitToCelsius(int fahrenheit) {
		// Example: 212 gives 100, and 75 gives 23.9, rounded to 24.
		return Math.round((fahrenheit - 32f) * (5f / 9f));
	}

	/**
	 * Validates the preferences.
	 * 
	 * @param checkKey The preference key that was triggered.
	 * @param baseKey The base preference key that is being checked against.
	 * @param previousValue The value that was before the change.
	 * @param label The label to set to the value.
	 * @param higherThanValue Value that this must not exceed, or null.
	 * @param lowerThanValue Value that this must not fall below, or null.
	 * @return The new value in Fahrenheit, or the previous value if the input was rejected.
	 */
	@SuppressWarnings("deprecation")
	private int validateTempPreference(String checkKey, String baseKey, int previousValue,
			String label, Integer higherThanValue, Integer lowerThanValue) {
		// If the event was fired for this value then
		// update it.
		int setTo = previousValue;
		// Only the preference that fired is read. Otherwise previousValue is returned as is.
		if (checkKey.equalsIgnoreCase(baseKey)) {
			EditTextPreference ep = (EditTextPreference) findPreference(checkKey);

			String temp = ep.getText();
			try {
				int entered = Integer.parseInt(temp);
				// Input is in the displayed unit. Metric 30 becomes 86 before comparing, because
				// limits and stored values are Fahrenheit.
				boolean isMetric = user.getUseMetric() == 1;
				// We always store the value in Fahrenheit.
				if (isMetric) {
					// Convert to Fahrenheit. The shown form of the previous value keeps that value,
					// so writing it back does not move it by rounding.
					entered = entered == fahrenheitToCelsius(previousValue) ? previousValue
							: Math.round((entered * 1.8f) + 32f);

				}
				if (higherThanValue != null && higherThanValue < entered) {
					// fail
					Toast.makeText(this, errorLowerThanLimit, Toast.LENGTH_LONG).show();
					// Resets the field to the previous value in the displayed unit. setText
					// persists it, so this listener fires again for the same key with that value.
					ep.setText("" + (isMetric ? fahrenheitToCelsius(previousValue) : previousValue));
				} else if (lowerThanValue != null && lowerThanValue > entered) {
					// fail
					Toast.makeText(this, errorHigherThanLimit, Toast.LENGTH_LONG).show();
					ep.setText("" + (isMetric ? fahrenheitToCelsius(previousValue) : previousValue));
				} else {
					// pass
					ep.setSummary(label + ep.getText() + " " + getUnitSuffix());
					// Threshold edits set the modified flag here because they do not pass through
					// accountModified.
					if (entered != previousValue) {
						SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
					}
					// The stored value is the Fahrenheit form of the input.
					setTo = entered;
				}
			} catch (Exception e) {
				Toast.makeText(this, errorInvalid, Toast.LENGTH_SHORT).show();
			}
		}

		return setTo;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period is one analytics session.
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}
}
