/*
 * Runs the app's entry screen. It wires the welcome, sign-in, sign-up, incognito, terms and
 * progress panels to helper listener classes, and posts each panel change as a ShowLayoutRunnable.
 * Those helpers reach the activity's private state through static accessors that take the activity
 * as their first argument. While the activity is resumed it is registered as an account receiver,
 * and a stored login starts a LoginRunnable on a background thread. Results from location searches
 * either fill the search button or create a new user, and launchMain hands off to the main
 * activity that the stored menu style selects.
 */
package com.calmelin.swackett.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.flurry.android.FlurryAgent;

import unnamed.AddLocationClickListener;
import unnamed.ChooseClassicMenuStyleListener;
import unnamed.ChooseNewMenuStyleListener;
import unnamed.CurrentLocationSignUpClickListener;
import unnamed.EntryAnimationListener;
import unnamed.EntryResumeRunnable;
import unnamed.ForgotPasswordClickListener;
import unnamed.LocationSearchClickListener;
import unnamed.LoginResultRunnable;
import unnamed.LoginRunnable;
import unnamed.MenuStyleCancelListener;
import unnamed.RetryLoginClickListener;
import unnamed.ShowHelpClickListener;
import unnamed.ShowIncognitoClickListener;
import unnamed.ShowLayoutRunnable;
import unnamed.ShowTermsClickListener;
import unnamed.SignInClickListener;
import unnamed.SignUpClickListener;

public class EntryActivity extends Activity implements SwackettSecureManager.SwackettAccountReceiver {

	private static final String TAG = EntryActivity.class.getSimpleName();
	/**
	 * The static accessors below take the activity as an explicit argument, so the helper classes
	 * can read and set its private fields.
	 */
	public static String getTag() { return TAG; }

	/**
	 * Cleared on every resume and set from outside through setNavigating.
	 */
	private boolean navigating = false;
	public static void setNavigating(EntryActivity that, boolean n) { that.navigating = n; }
	public static boolean isNavigating(EntryActivity that) { return that.navigating; }

	/**
	 * Id of the panel in front. It starts at the welcome panel, survives instance-state save and
	 * restore, is shown again on every resume and decides where onBackPressed goes.
	 */
	private int activeMode = R.id.welcomePanel;
	public static void setActiveMode(EntryActivity that, int m) { that.activeMode = m; }
	public static int getActiveMode(EntryActivity that) { return that.activeMode; }

	/**
	 * Becomes true only when request code 2 returns RESULT_OK.
	 */
	private boolean locationSearched = false;
	public static boolean isLocationSearched(EntryActivity that) { return that.locationSearched; }
	
	/**
	 * These listeners are built once with this activity. The location listener is attached again
	 * on every resume.
	 */
	private View.OnClickListener signInClickListener = new SignInClickListener(this);
	private View.OnClickListener signUpClickListener = new SignUpClickListener(this);
	private View.OnClickListener forgotPasswordClickListener = new ForgotPasswordClickListener(this);
	private View.OnClickListener locationClickListener = new LocationSearchClickListener(this);
	/**
	 * Chooses which entry animation onResume plays. It is true on a fresh instance, restored from
	 * saved state, and reset by launchMain.
	 */
	private boolean isFirstRun = true;
	private AlertDialog barMenuDialog;
	
	private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.entry);
		getWindow().setBackgroundDrawableResource(R.drawable.entrybg);

		TextView v = (TextView) findViewById(R.id.tvEntryVersion);
		// The version label is optional: if the layout has no tvEntryVersion view, setting its
		// text is skipped.
		if (v != null) v.setText("version " + SwackettApplication.getInstance().getVersionName());
		
		((Button) findViewById(R.id.zzWelcomeButton)).setOnClickListener(new ShowHelpClickListener(this));
		((Button) findViewById(R.id.signin_retry)).setOnClickListener(new RetryLoginClickListener(this));
		((Button) findViewById(R.id.btSkip)).setOnClickListener(signInClickListener);
		((Button) findViewById(R.id.btLogin)).setOnClickListener(forgotPasswordClickListener);
		((Button) findViewById(R.id.zzTermsButton)).setOnClickListener(new ShowTermsClickListener(this));
		((Button) findViewById(R.id.zzIncognitoButton)).setOnClickListener(new ShowIncognitoClickListener(this));
		
		((Button) findViewById(R.id.btSearch)).setOnClickListener(signUpClickListener);		
		WeatherLocationButton currentLocation = (WeatherLocationButton) findViewById(R.id.btnCurrentLocationSignUp);
		// The button is also handed to its own listener, so the listener can work on that same
		// view.
		currentLocation.setOnClickListener(new CurrentLocationSignUpClickListener(this, currentLocation));
  
	    ((Button) findViewById(R.id.btnAddLocationSignUp)).setOnClickListener(new AddLocationClickListener(this));

	    // onResume shows activeMode again afterwards, which may be a different panel after a
	    // restore.
	    showScreen(R.id.welcomePanel);  
	    	    
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		SwackettApplication.getInstance().pauseState();

	    // This pairs with addAccountReceiver in onResume, so the registration covers only the
	    // resumed period.
	    SwackettSecureManager.getInstance().removeAccountReceiver(this);

	}
	
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		// A missing key keeps the current mode, and a missing first-run flag counts as true, which
		// plays the first-run animation.
		activeMode = savedInstanceState.getInt("currentActiveMode", activeMode);
		isFirstRun  = savedInstanceState.getBoolean("isFirstRun", true);
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt("currentActiveMode", activeMode);
		savedInstanceState.putBoolean("isFirstRun", isFirstRun);
	}
		
	@Override
	protected void onResume() {

	    SwackettSecureManager.getInstance().addAccountReceiver(this);
		
		SwackettSettingsManager settings = SwackettSettingsManager.getInstance();

	    // Every resume clears the navigating flag.
	    navigating = false;

	    super.onResume();

	    // runOnUiThread runs at once on the UI thread, so for a logged-in user the progress panel
	    // is shown after the saved mode.
	    showScreen(activeMode);
	    
	    if (settings.isLoggedIn()) {
	    	showScreen(R.id.panelSignInProgress);
	    }
	
		// The search button has location search enabled, gets its listener again and is refreshed
		// on every resume.
		WeatherLocationButton search = (WeatherLocationButton) findViewById(R.id.btnSearchLocationSignUp);
		search.enableLocationSearchClick();
		search.setOnClickListener(locationClickListener);	 
		search.forceRefresh();
		
	    View entryApp = findViewById(R.id.entryApp);
	    
	    // Any running animation is cleared before the view is made visible and a new animation
	    // starts.
	    entryApp.clearAnimation();
	    entryApp.setVisibility(View.VISIBLE);
	    
	    SwackettSettingsManager loginSettings = SwackettSettingsManager.getInstance();
	    
	    if (loginSettings.isLoggedIn()) {
	    		// The login work runs on its own thread, so the UI thread is not blocked.
	    		Thread thread = new Thread(new LoginRunnable(this, loginSettings));
	    		thread.start();
	    }	     
	    	  
	    // The first resume plays expand_size with EntryAnimationListener and clears the flag.
	    // Later resumes play expand_size_bae with no listener.
	    if (isFirstRun) {
	    	isFirstRun = false;
	    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.expand_size);
	    	anim.setAnimationListener(new EntryAnimationListener(this));
	    	entryApp.startAnimation(anim);
	    }
	    else entryApp.startAnimation(AnimationUtils.loadAnimation(this, R.anim.expand_size_bae));

	}

	public static boolean isPrimaryPanelShown(EntryActivity that) {
		// isShown is true only when the panel and all its ancestors are visible.
		return that.findViewById(R.id.signInPanel).isShown();
	}
	
	public static void showScreenFor(EntryActivity that, int what) {
		that.showScreen(what);
	}
	
	private void showScreen(int what) {
		// runOnUiThread runs the runnable at once on the UI thread and posts it from any other
		// thread, so this may be called from background work.
		runOnUiThread(new ShowLayoutRunnable(this, what));
	}
	
	/**
	 * Each cast requires the panel to be a LinearLayout; otherwise it throws ClassCastException.
	 */
	public static void hideAllPanels(EntryActivity that) {
		((LinearLayout) that.findViewById(R.id.panelSignInProgress)).setVisibility(View.GONE);
		((LinearLayout) that.findViewById(R.id.welcomePanel)).setVisibility(View.GONE);
		((LinearLayout) that.findViewById(R.id.panelSignUp)).setVisibility(View.GONE);
		((LinearLayout) that.findViewById(R.id.signInPanel)).setVisibility(View.GONE);
		((LinearLayout) that.findViewById(R.id.incognitoPanel)).setVisibility(View.GONE);
		((LinearLayout) that.findViewById(R.id.primary_panel_terms_of_use)).setVisibility(View.GONE);
	}
	
	public void openBarMenuChooserDialog() {
	    // The dialog is built and shown only while barMenuDialog is null. An exception from show()
	    // is swallowed so the activity carries on.
	    if (barMenuDialog == null){
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        // Yes stores style 0, which getMainActivityClass opens as the action bar menu; no stores
	        // style 1, the tabs.
	        builder.setTitle("Swackett Updated")
	        .setMessage("This update includes the new swackett ActionBar menu.\nWould you to enable it?\n\n(You can always turn it off in Preferences)")
	        .setNegativeButton(R.string.dialog_no, new ChooseNewMenuStyleListener(this))
	        .setPositiveButton(R.string.dialog_yes, new ChooseClassicMenuStyleListener(this))
	        .setOnCancelListener(new MenuStyleCancelListener(this));
	        
	        try {
	            builder.create().show();
	        } catch (Exception ignore) {
	            // the dialog could not be shown
	        }
	    }
	}
	
	public static void launchMain(EntryActivity that) {
	    Intent i = new Intent(that, getMainActivityClass());
	    
	    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
	    // removes the activities above it.
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    that.startActivity(i);
	    
	    // The first-run flag and panel are reset to their initial values, and finish takes the
	    // entry screen off the back stack.
	    that.isFirstRun = true;
	    that.activeMode = R.id.welcomePanel;
	    
	    that.finish();	                	
	}
		
	public void continueToMain() {
			// Resuming is always posted to the UI thread, whichever thread calls this.
			runOnUiThread(new EntryResumeRunnable(this));
		
	}	
	
	public static int getMenuStyle(){
		return SwackettSettingsManager.getInstance().getMenuStyle();
	}
	
	/**
	 * For example, style 1 opens TabMainFragmentActivity, while 0 or any other value opens
	 * ActionBarMainFragmentActivity.
	 */
	public static Class<?> getMainActivityClass(){
		Class<?> activity;
		int menustyle=getMenuStyle();
		switch(menustyle){
		case 1 : activity = TabMainFragmentActivity.class; break;
		default:activity = ActionBarMainFragmentActivity.class;break;
		}
		
		return activity;
	}
	
	public static void showStringResource(EntryActivity that, int resId) {
		that.showToast(that.getResources().getString(resId));
	}
	
	public static void showMessage(EntryActivity that, String msg) {
		that.showToast(msg);
	}
	
	private void showToast(String string) {
		findViewById(R.id.tvSignInStatus);
		// A null message or one that is only whitespace shows nothing; anything else is shown as a
		// long toast.
		if (string != null && ! string.trim().equals("")) {
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onAccountReceived(SwackettUser user, String result) {
        // However the manager calls this, the user and result are handled on the UI thread.
        runOnUiThread(new LoginResultRunnable(this, result, user));
	}

	@Override
	public void onBackPressed() {
		// Back from sign-in or incognito goes to welcome, and back from sign-up goes to incognito.
		// Any other panel, such as welcome, progress or terms, uses the default back behaviour.
		switch (activeMode) {
			case R.id.signInPanel:
			case R.id.incognitoPanel:
				showScreen(R.id.welcomePanel);
				break;
			case R.id.panelSignUp:
				showScreen(R.id.incognitoPanel);
				break;
			default:
				super.onBackPressed();
				break;
		}
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request 2 fills the search button and request 1 creates a new user. In both cases a
		// RESULT_OK result must carry a "location" extra.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {	
				locationSearched = true;
				
				LocationSearchResult result = data.getParcelableExtra("location");			
				WeatherLocationButton search = (WeatherLocationButton) findViewById(R.id.btnSearchLocationSignUp);
				search.setWeatherLocation(result);				
			}
		}
		else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {			
				LocationSearchResult location = data.getParcelableExtra("location");
				WeatherLocation loc = new WeatherLocation(location);
				
				// The new user gets this one location as its primary location, named after its
				// city, with follow-me turned off.
				SwackettUser user = SwackettUser.createUser();	
				user.addLocation(loc);
				user.setPrimaryLocationId(loc.getLocationId());
				loc.setLocationName(loc.getCity());
				loc.setFollowMe(false);
				
				SwackettSecureManager.getInstance().createUser(user);
				
				// After the user is handed to the secure manager, the progress panel is shown and
				// the setup event is logged.
				showScreen(R.id.panelSignInProgress);	 
				FlurryAgent.logEvent("SETUP.NEW_SEARCH");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// This pairs with onStartSession in onStart, so each visible period is one analytics
		// session.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}			

}
