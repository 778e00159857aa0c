/*
 * Account preference screen built from an XML resource with an up button in the action bar. While
 * resumed it is registered with the secure manager for account callbacks and takes the user with
 * editions from it; each account callback is handed to the UI thread through a runnable, and
 * setUser lets outside code replace the held user. On pause, and when the up button is pressed,
 * the account is saved through the secure manager. Flurry sessions follow start and stop, and a
 * page event is logged on each resume.
 */
package com.calmelin.swackett.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.models.SwackettUser;
import com.flurry.android.FlurryAgent;

import unnamed.PurchaseUserRunnable;

/**
 * The account settings preference screen.
 * 
 */
public class PurchaseSettingsActivity extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, SwackettSecureManager.SwackettAccountReceiver {
	private static final String logTag = PurchaseSettingsActivity.class.getSimpleName();

	public static String DEGREE_SYMBOL = "\u00B0";

	private SwackettUser user;
	private SwackettSecureManager secureManager;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preference change listener is registered with the screen's shared preferences; its
		// callback below does nothing.
		addPreferencesFromResource(R.xml.account_preferences);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		this.secureManager = SwackettSecureManager.getInstance();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	public static void noOp() {}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The account is saved before this screen stops receiving account updates.
		this.secureManager.saveAccount();
		this.secureManager.removeAccountReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent("PAGE.SETTINGS.GENERAL");
		this.secureManager.addAccountReceiver(this);
		// The user is fetched again on every resume, so returning to the screen picks up changes
		// made elsewhere.
		this.user = this.secureManager.getUserWithEditions();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
			// Up saves the account before closing, the same save onPause also performs.
			case android.R.id.home:
				SwackettSecureManager.getInstance().saveAccount();
				finish();
			break;
			
			default:
				// Any other item is left to the superclass, and its result decides whether the
				// event counts as handled.
				handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}

	@Override
	public void onAccountReceived(SwackettUser user, String key) {
		// Account callbacks may come off the main thread, so the user is handed to a runnable on
		// the UI thread.
		runOnUiThread(new PurchaseUserRunnable(this, user));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}

	/**
	 * Static setter giving code outside the class a way to replace the held user.
	 */
	public static void setUser(PurchaseSettingsActivity psa, SwackettUser user) {
		psa.user = user;
	}
	
	
}
