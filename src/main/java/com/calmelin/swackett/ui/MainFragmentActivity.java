/*
 * Shared base for the app's fragment-hosting screens: when launched as any class other than the
 * one EntryActivity names as main, it relaunches that class and finishes; otherwise it registers
 * on resume for data, zone and location callbacks and asks for a location fix. Zone changes run
 * applyZoneUpdate, which caches the current data and zone, shows or removes the ad banner by the
 * data's showAds flag and passes the alert count to the subclass. Invalidated data schedules one
 * delayed refresh check, re-checks login and shows the refresh overlay. Location fixes over two
 * miles from the stored one can force a data refresh, and icon helpers build state-list tab icons
 * tinted through the artwork's alpha mask.
 */
package com.calmelin.swackett.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.SwackettLocationManager;
import com.calmelin.swackett.SwackettLocationManager.LocationReceivedListener;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.SwackettSettingsManager.ZoneChangedListener;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.util.DropDownAnim;
import com.calmelin.swackett.util.PixelUnits;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;

import unnamed.AdFadeInListener;
import unnamed.MainAdListener;
import unnamed.RefreshOverlayRunnable;
import unnamed.WeatherUpdateChecker;
import unnamed.ZoneUpdateRunnable;

/**
 * The base shared code for all activities in the main app which contain fragments.
 * 
 */
public abstract class MainFragmentActivity extends SherlockFragmentActivity implements TabHost.OnTabChangeListener,
		SwackettDataManager.SwackettDataManagerReceiver, SwackettLocationManager.LocationReceivedListener,
		SwackettSettingsManager.ZoneChangedListener {

	protected static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	private static final String logTag = MainFragmentActivity.class.getSimpleName();

	/**
	 * Static, so the tab and dialog titles below are read from resources once per process and
	 * shared by every subclass instance.
	 */
	protected static boolean resourcesLoaded = false;
	protected static String tabTitlePeeps;
	protected static String tabTitleForecast;
	protected static String tabTitleImagery;
	protected static String tabTitleAlerts;
	protected static String tabTitleShare;
	protected static String tabTitleSettings;
	protected static String titleSharePeepDialog;
	protected static String titleShareWeatherDialog;
	
	/**
	 * Subclasses return the fragment currently on screen.
	 */
	public abstract Fragment getActiveFragment();
	/**
	 * Called from applyZoneUpdate with the loaded data's alert count.
	 */
	public abstract void updateAlertCount(int alertCount);
	
	private SwackettData swackettData;

	private RefreshOverlayView refreshOverlay;
	
	private AlertDialog alertDialog;
	/**
	 * The zone of swackettData picked by currentZone; popShareDialog refuses to share while either
	 * is null.
	 */
	protected ZoneData zoneData;
	
	public AdView adView = null;
	/**
	 * adIsPrepared blocks loadAdBanner from building a second AdView; adIsDisplayed blocks
	 * fadeInAd from replaying its animation; removeAdBanner clears both.
	 */
	protected boolean adIsPrepared = false;
	protected boolean adIsDisplayed = false;
	
	/**
	 * Index into both the zone list and the share text list; refreshed on every applyZoneUpdate
	 * that finds data.
	 */
	private int currentZone = 0;
	private boolean adRequested = false;

	protected boolean isLandscape = false;
	
	/**
	 * Set when a refresh check is posted, so repeated invalidations post only one; cleared through
	 * resetRefreshScheduled.
	 */
	private boolean refreshScheduled = false;
	private Runnable refreshRunnable = new WeatherUpdateChecker(this);
	private Handler handler = new Handler();
	
	protected void loadAdBanner() {
		final FrameLayout adHolder = (FrameLayout)findViewById(R.id.native_ad_container);
		// Without the container there is nothing to host an ad, and the prepared flag makes
		// repeated zone updates build the AdView only once.
		if (adHolder != null && !adIsPrepared) {
			this.adIsPrepared = true;

			// The container stays hidden here; fadeInAd is what makes it visible and animates it
			// open.
			adHolder.setVisibility(View.GONE);
			
			this.adView = new AdView(this,  AdSize.SMART_BANNER, AD_UNIT_ID);
			this.adView.setAdListener(new MainAdListener(this));
			
			// Request settings come from the settings manager, so ad targeting is configured there
			// rather than here.
			AdRequest request = SwackettSettingsManager.getInstance().createAdRequest();
			this.adView.loadAd(request);
		}
	}
	
	public static boolean isKindleFire() {
		return Build.MANUFACTURER.equals("Amazon");
	}

	/**
	 * Returns whether or not the device is a tablet vs. a phone. is tablet = true.
	 */
	public static boolean isTablet(Context context) {
		// Masks screenLayout down to its size bits; the result is true for the large bucket or for
		// the bucket compared against 4.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	public void fadeInAd() {
		// Keeps a second call from restarting the drop-down animation on a banner already shown.
		if (adIsDisplayed) {
			return;
		}
		
		FrameLayout adHolder = (FrameLayout)findViewById(R.id.native_ad_container);
		if (adHolder != null) {
			this.adIsDisplayed = true;
			
			adHolder.setVisibility(View.VISIBLE);
			adHolder.clearAnimation();
			
			View vg = findViewById(R.id.master_layout);
			int height = vg.getBottom();
			int width = vg.getRight();
			
			// Target banner height in dp: 50 portrait, 32 landscape, 90 on tablets; a Kindle Fire
			// then overrides that with 50 landscape or 90 portrait, so a Kindle Fire tablet in
			// landscape ends at 50.
			int defaultSize = this.isLandscape ? 32 : 50;
			
			if (isTablet(this)) {
				defaultSize = 90;
			}
			if (isKindleFire()) {
				if (isLandscape) {
					defaultSize = 50;
				} else {
					defaultSize = 90;
				}
			}
			int heightInPixels = (int)PixelUnits.convertDpToPixel(defaultSize, this);
			// The container grows to the pixel height over 600 ms; the listener is attached right
			// after start, before the animation's first frame runs.
			Animation anim = new DropDownAnim(adHolder, heightInPixels);
			anim.setDuration(600);
			adHolder.startAnimation(anim);
			anim.setAnimationListener(new AdFadeInListener(this, adHolder));
		}
	}
	
	protected void removeAdBanner() {
		if (this.adIsPrepared && this.adView != null) {
			FrameLayout adHolder = (FrameLayout)findViewById(R.id.native_ad_container);
			// Returning here leaves both ad flags set, so loadAdBanner will not build a new view
			// while the container is missing.
			if (adHolder == null) {
				return;
			}
			adHolder.removeAllViews();
			adHolder.setVisibility(View.GONE);
			this.adView.stopLoading();
			this.adView = null;
		}	
		
		// Both flags reset so a later applyZoneUpdate with showAds set builds and loads a fresh
		// banner.
		this.adIsDisplayed = false;
		this.adIsPrepared = false;
	}
	
	/**
	 * Static accessors expose this activity's private refresh, dialog and handler state to code
	 * outside the class.
	 */
	public static void setRefreshOverlay(MainFragmentActivity activity, RefreshOverlayView refreshOverlay) {
		activity.refreshOverlay = refreshOverlay;
	}

	public static RefreshOverlayView getRefreshOverlay(MainFragmentActivity activity) {
		return activity.refreshOverlay;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!resourcesLoaded) {
			tabTitlePeeps = getResources().getString(R.string.tab_peeps);
			tabTitleForecast = getResources().getString(R.string.tab_forecast);
			tabTitleImagery = getResources().getString(R.string.tab_radar);
			tabTitleAlerts = getResources().getString(R.string.tab_alerts);
			tabTitleShare = getResources().getString(R.string.tab_share);
			tabTitleSettings = getResources().getString(R.string.tab_settings);
			titleSharePeepDialog = getResources().getString(R.string.share_peep_dialog_title);
			titleShareWeatherDialog = getResources().getString(R.string.share_weather_dialog_title);
			
			resourcesLoaded = true;
		}

		// Orientation is logged only when this instance survives as the main activity; a
		// redirected instance has already called finish.
		if (ensureMainActivity()) {
			isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			if (isLandscape) {
				FlurryAgent.logEvent("ACTION.ORIENTATION.LANDSCAPE");
			} else {
				FlurryAgent.logEvent("ACTION.ORIENTATION.PORTRAIT");
			}
		}
	}
	
	private boolean ensureMainActivity() {
		// Compares simple class names; on mismatch the designated class is started with CLEAR_TOP
		// and SINGLE_TOP, which reuses an instance already on the stack, and this one finishes.
		if (!EntryActivity.getMainActivityClass().getSimpleName().equals(this.getClass().getSimpleName())) {
			Intent intent = new Intent(this, EntryActivity.getMainActivityClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses application-wide state before unregistering the callbacks below.
		SwackettApplication.getInstance().pauseState();
		// Mirrors the registrations in onResume, so data, zone and location callbacks stop while
		// paused.
		SwackettDataManager.getInstance().removeReceiver(this);
		SwackettSettingsManager.getInstance().removeZoneChangedListener(this);
		SwackettLocationManager.getInstance().removeLocationReceivedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registration only happens on the main activity, so a redirecting instance never receives
		// callbacks it would later have to remove.
		if (ensureMainActivity()) {
			SwackettDataManager.getInstance().addReceiver(this);
			SwackettSettingsManager.getInstance().addZoneChangedListener(this);
			SwackettLocationManager.getInstance().addLocationReceivedListener(this);
			// Asks the location manager for a fix; the result comes back through locationReceived.
			SwackettLocationManager.getInstance().queryForLocation(this);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Application-wide state is saved alongside the activity's own saved instance state.
		SwackettApplication app = (SwackettApplication)getApplication();
		app.saveState();
	}

	protected void logFragmentChange(String tag) {
		FlurryAgent.onPageView();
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
	
	public void applyZoneUpdate() {
		// If no data has loaded yet, nothing changes: zone, ads and alert count keep their
		// previous values.
		this.swackettData = SwackettDataManager.getInstance().getData();
		if (this.swackettData != null) {
			this.currentZone =  SwackettSettingsManager.getInstance().getCurrentZone();

			this.zoneData = this.swackettData.getZone(this.currentZone);
			
			// The data decides ads on every zone update, so a change in showAds adds or tears down
			// the banner.
			if (this.swackettData.showAds) {
				loadAdBanner();
			} else {
				removeAdBanner();
			}
			
			updateAlertCount(this.swackettData.getAlertCount());
		}
	}
	
	/**
	 * Synchronized so two share requests cannot run this at once; any failure, including missing
	 * data, ends in the share error message instead of a dialog.
	 */
	protected synchronized void popShareDialog() {
		try {
			if (this.swackettData == null || this.zoneData == null) {
				throw new RuntimeException("cannot share without loaded data");
			}

			ShareDialogFragment dialog = new ShareDialogFragment(this, this.swackettData, this.zoneData);
			dialog.show(getSupportFragmentManager(), "dialog");
			FlurryAgent.logEvent("PAGE.SHARE");
		} catch (Exception e) {
			ShareDialogFragment.showShareErrorMessage(this);
		}
	}
	
	public String getShareText() {
		// Each missing piece (data, text list, entry for the zone) yields an empty string, so
		// callers always get non-null text.
		if (this.swackettData == null) {
			return "";
		}
		
		List<String> text = this.swackettData.getTweetTextList();
		if (text == null) {
			return "";
		}
		
		// The text list is indexed by the current zone, the same index used for zoneData.
		String shareText = text.get(currentZone);
		if (shareText == null) {
			return "";
		}
		
		return shareText;
	}
	
	@Override
	public void zoneChanged(int zone, int edition, int slot) {
		applyZoneUpdate();
	}

	@Override
	public void onLoadedSwackettData(SwackettDataManager dataManager, String key) {
		// The callback can arrive off the main thread, so its work is handed to the UI thread with
		// the loaded key.
		runOnUiThread(new ZoneUpdateRunnable(this, key));
	}

	public static void redirectToEntryIfLoggedOutFor(MainFragmentActivity mainActivity) {
		mainActivity.redirectToEntryIfLoggedOut();
	}
	
	public abstract View getPeepView();
	
	private void redirectToEntryIfLoggedOut() {
		// When the settings say the user is not logged in, the entry screen is brought forward and
		// this activity finishes.
		if (!SwackettSettingsManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, EntryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	public static AlertDialog getAlertDialog(MainFragmentActivity activity) {
		return activity.alertDialog;
	}
	public static void clearAlertDialog(MainFragmentActivity activity) {
		activity.alertDialog = null;
	}
	public static void setAlertDialog(MainFragmentActivity activity, AlertDialog alertDialog) {
		activity.alertDialog = alertDialog;
	}

	public static void resetRefreshScheduled(MainFragmentActivity activity) {
		activity.refreshScheduled = false;
	}
	public static Runnable getRefreshRunnable(MainFragmentActivity activity) {
		return activity.refreshRunnable;
	}
	public static Handler getHandler(MainFragmentActivity activity) {
		return activity.handler;
	}
	
	@Override
	public void onInvalidatedSwackettData() {
		// The first invalidation posts the check 15000 ms (15 s) out; later ones only redo the
		// cache clearing, login check and overlay until refreshScheduled is reset.
		if (!this.refreshScheduled) {
			this.handler.postDelayed(this.refreshRunnable, 15000);
			this.refreshScheduled = true;
		}
		// Cached peep web views are dropped so they are not shown with invalidated data.
		PeepView.getWebViewCache().clear();
		redirectToEntryIfLoggedOut();
		runOnUiThread(new RefreshOverlayRunnable(this));
	}
	
	/**
	 * Used only as a distance threshold in locationReceived.
	 */
	public static float ONE_MILE_IN_METERS = 1609.34f;
	/**
	 * LocationReceivedListener callback.
	 */
	@Override
	public void locationReceived(Location location) {
		if (location != null) {
			SwackettSettingsManager sm = SwackettSettingsManager.getInstance();

			// Both values are read before setLocation so they describe the state before this fix.
			boolean saidYesToMyLocationBefore = sm.isLocationAware();
			Location currentLocation = sm.getLocation();

			sm.setLocation(location.getLatitude(), location.getLongitude());
			float distance = 0.0f;
			// With no earlier location the distance stays 0, so the first fix is stored but never
			// triggers a refresh.
			if (currentLocation != null) {
				distance = location.distanceTo(currentLocation);
			}
			
			// The threshold is 3218.68 m; a fix 5 km away saves settings and may refresh, while
			// one 3 km away is only stored.
			if (distance > 2 * ONE_MILE_IN_METERS) {
				sm.saveLocalSettings();
				WeatherLocation activeFollowMeLocation = sm.getActiveLocationFromData();
				// A refresh is forced if the active location follows the device, or if the user
				// had not opted into location before this fix.
				if (activeFollowMeLocation != null && activeFollowMeLocation.isFollowingMe()) {
					SwackettDataManager.getInstance().forceRefresh();
				}
				
				if (!saidYesToMyLocationBefore) {
					SwackettDataManager.getInstance().forceRefresh();
				}
			}
		}
	}

	protected Drawable generateIconResource(int resourceId, int numberOfAlerts) {
		// Passes -1 sizes and zero margin, so the artwork is decoded without rescaling.
		return generateIconResource(resourceId, numberOfAlerts, -1, -1, 0);
	}
	
	/**
	 * Takes the larger of the rounded width and height ratios, never below 1. Example: a 400x300
	 * source for 100x100 gives i=4 and j=3, so 4; a 50x50 source gives 1.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    
	    float width_d = (float)width;
	    float height_d = (float)height;

	    int i = Math.round(width_d / reqWidth);
	    int j = Math.round(height_d / reqHeight);
	    
	    if (i <= j) {
	    	inSampleSize = Math.max(j, 1);
	    } else {
	    	inSampleSize = Math.max(i, 1);
	    }

	    return inSampleSize;
	}
	
	public static Bitmap createScaledBitmapFromResource(Context context, int resourceId, int width, int height) {
		BitmapFactory.Options options = null;
	    
	    // Sizes are used only when both are given; -1 in either means keep the decoded size.
	    if ((width != -1) && (height != -1)) {
	    	options = new BitmapFactory.Options();

	    	// A bounds-only decode fills outWidth and outHeight without pixels;
	    	// calculateInSampleSize reads them from these options.
	    	options.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	        
	        options.inJustDecodeBounds = false;
	        options.inDither = true;
	        options.inSampleSize = calculateInSampleSize(options, width, height);
	    }
	    
	    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
	    Bitmap out = bitmap;
	    
	    if ((width != -1) && (height != -1)) {
	    	// Filtered scaling to exactly the requested size, ignoring aspect ratio.
	    	out = Bitmap.createScaledBitmap(bitmap, width, height, true);
	    	// At the decoded size the same bitmap comes back, and it is the result.
	    	if (out != bitmap) bitmap.recycle();
	    }
	    
	    return out;
	}
	
	protected Drawable generateIconResource(int resourceId, int numberOfAlerts, int maxWidth, int maxHeight, int margin) {
		Resources res = getResources();
		Drawable bgDrawable = null;
		StateListDrawable stateListDrawable = null;
		Bitmap targetBitmap = null;
		Canvas bitmapCanvas = null;
		Shader gradient = null;
		Paint paint = null;
		Bitmap sourceBitmap;
		Bitmap alphaBitmap;
		Bitmap overlayBitmap;
		
		int targetWidth;
		int targetHeight;
		
		int iconColor =  Color.rgb(0, 192, 255);

		// load the icon bitmap
		bgDrawable = res.getDrawable(resourceId);
		// The margin is taken off both sides before scaling: maxWidth 48 and margin 4 give
		// 40-pixel-wide artwork inside a 48-pixel bitmap.
		sourceBitmap = createScaledBitmapFromResource(this, resourceId, maxWidth - margin * 2, maxHeight - margin * 2);
		targetWidth = sourceBitmap.getWidth();
		targetHeight = sourceBitmap.getHeight();
		// The alpha-only copy acts as a mask: drawn with a shaded paint, only the artwork's opaque
		// pixels take the gradient.
		alphaBitmap = sourceBitmap.extractAlpha();

		// first, let's make a bitmap with a "filled-out" gradient, with the asset as an alpha mask
		overlayBitmap = Bitmap.createBitmap(targetWidth + margin * 2, targetHeight + margin * 2, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(overlayBitmap);
		paint = new Paint();
		paint.setColor(iconColor);
		paint.setDither(true);
		// Radial gradient from white to light blue, centred horizontally and two thirds down, with
		// a radius equal to the artwork width.
		gradient = new RadialGradient(targetWidth / 2, (int)(targetHeight / 1.5f), targetWidth, 0xFFFFFFFF, 0xFF00CCFF, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		bitmapCanvas.drawBitmap(alphaBitmap, margin, margin, paint);
		
		// add numberOfAlerts
		if (numberOfAlerts > 0) {
			paint = new Paint();
			paint.setTextSize(12);
			paint.setColor(Color.RED);
			paint.setFakeBoldText(true);
			bitmapCanvas.drawText(numberOfAlerts + "", sourceBitmap.getWidth() - 10, paint.getTextSize(), paint);
		}
		
		// second, another bitmap with a grey gradient fill, used for the default state
		targetBitmap = Bitmap.createBitmap(targetWidth + margin * 2, targetHeight + margin * 2, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(targetBitmap);
		paint = new Paint();
		paint.setColor(iconColor);
		paint.setDither(true);
		// Vertical gradient from dark grey at the bottom to light grey at the top.
		gradient = new LinearGradient(0, targetHeight, 0, 0, 0xFF636363, 0xFFC7C7C7, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		bitmapCanvas.drawBitmap(alphaBitmap, margin, margin, paint);

		// jam those bitmaps into the state list drawable and return it
		stateListDrawable = new StateListDrawable();
		// The first match wins, so the highlighted bitmap shows when selected and not pressed; the
		// wildcard must come last as the fallback, or it would hide the other state.
		stateListDrawable.addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_selected }, new BitmapDrawable(getResources(), overlayBitmap));
		stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), targetBitmap));
		return stateListDrawable;
	}
	
	
}
