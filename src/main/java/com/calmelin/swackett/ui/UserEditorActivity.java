/*
 * Shows the account form. onResume asks the secure manager for the cached user and fills the email
 * and name fields. The save button's listener reaches the user, the managers and toasts through
 * the static accessors. When no user is cached yet, the fields stay as they are, and the fetch
 * this starts answers through the account receivers. The up button closes the activity, and
 * analytics sessions follow onStart and onStop.
 */
package com.calmelin.swackett.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettUser;
import com.flurry.android.FlurryAgent;

import unnamed.UserSaveClickListener;

/**
 * Edits the account's email, names and password. An account made without an email (from a
 * location only) is personalized instead.
 */
public class UserEditorActivity extends SherlockActivity {
	private SwackettSecureManager secureManager;
	private SwackettSettingsManager settingsManager;
	private SwackettUser user;

	public static void setUser(UserEditorActivity activity, SwackettUser user) {
		activity.user = user;
	}

	public static SwackettUser getUser(UserEditorActivity activity) {
		return activity.user;
	}

	public static SwackettSecureManager getSecureManager(UserEditorActivity activity) {
		return activity.secureManager;
	}

	public static SwackettSettingsManager getSettingsManager(UserEditorActivity activity) {
		return activity.settingsManager;
	}

	public static void showToast(UserEditorActivity activity, int resId) {
		// The text is looked up by resource id and shown for the long duration.
		Toast.makeText(activity, activity.getResources().getString(resId), Toast.LENGTH_LONG).show();
	}

	/**
	 * True while the account has no email yet.
	 */
	public static boolean isSignupPending(UserEditorActivity activity) {
		// A null or empty email both count; with no user loaded it is false.
		return activity.user != null
				&& (activity.user.getEmail() == null || activity.user.getEmail().equals(""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secureManager = SwackettSecureManager.getInstance();
		settingsManager = SwackettSettingsManager.getInstance();

		setContentView(R.layout.user_editor);
		Button saveButton = (Button) findViewById(R.id.register_save);
		saveButton.setOnClickListener(new UserSaveClickListener(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.logEvent("PAGE.SETTINGS.ACCOUNT");
		// This may start a fetch and return null, so the form is filled only from a user already
		// cached.
		user = secureManager.getUserWithEditions();
		if (user != null) {
			((EditText) findViewById(R.id.register_email)).setText(user.getEmail());
			((EditText) findViewById(R.id.register_first_name)).setText(user.getFirstName());
			((EditText) findViewById(R.id.register_last_name)).setText(user.getLastName());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up only finishes, returning to whatever started this activity.
				finish();
				return true;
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
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}
}
