/*
 * Keeps a group of home-screen widgets showing a composited peep, a separately drawn spine image,
 * and weather, location and time text for one zone. onStart collects the widget ids, paints the
 * current state and registers with the data manager. The manager's invalidate and load callbacks
 * then go through handleWidgetDrawState, which chooses LOGIN_REQUIRED, LOADING or dataLoaded. Each
 * repaint builds a fresh RemoteViews, fills it in applyViews from the shared state field and the
 * cached texts and bitmaps, and pushes it to the widget ids. The static accessors let code outside
 * the class set the bitmap, image uri and state and re-run applyViews.
 */
package com.calmelin.swackett.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.ShareDialogFragment;
import com.calmelin.swackett.ui.SpineContainerView;
import com.calmelin.swackett.util.PixelUnits;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;

import unnamed.PeepHeadSlotLoader;
import unnamed.PeepHeadState;

public abstract class PeepHeadWidgetUpdateService<T> extends Service implements SwackettDataManager.SwackettDataManagerReceiver {
	private static final String TAG = PeepHeadWidgetUpdateService.class.getSimpleName();
	
	/**
	 * Zone index read by dataLoaded for both the zone data and the peep set search; nothing in
	 * this class changes it from 0.
	 */
	protected int definedZone = 0;
	/**
	 * Keys are the widget ids from the latest onStart and are the id list for every later repaint;
	 * the values are written but never read here.
	 */
	private HashMap<Integer,Integer> peepTypes = new HashMap<Integer,Integer>();
	/**
	 * These texts and spineBitmap keep their last values between repaints; they stay empty or null
	 * until the first dataLoaded.
	 */
	private String weatherText = "";
	private String locationText = "";
	private String timeText = "";
	private Bitmap peepBitmap;
	private Bitmap spineBitmap;
	private Uri imageUri;
	
	/**
	 * Selects the branch applyViews renders; starting at LOADING makes the first paint in onStart
	 * show the progress view.
	 */
	private PeepHeadState state = PeepHeadState.LOADING;
	
	
	/**
	 * Every RemoteViews in this class is inflated from this one resource id, so it sets the layout
	 * for all states.
	 */
	public int getLayoutId() {
		return 2130903111;
	}
	
	
	/**
	 * Maps the running subclass to its provider by comparing simple class names. Any other
	 * subclass falls back to WidgetProviderPeepHead0.
	 */
	public Class getWidgetProvider() {
		Class klass = WidgetProviderPeepHead0.class;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeepHead0.class.getSimpleName()))
			klass = WidgetProviderPeepHead0.class;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeepHead1.class.getSimpleName()))
			klass = WidgetProviderPeepHead1.class;
		return klass;
	}
	
	/**
	 * True makes dataLoaded tell the composite not to draw the spine, and draw it into spineBitmap
	 * itself instead.
	 */
	protected boolean doDrawSpineSeparate() {
		return true;
	}
	
	/**
	 * Any subclass other than the two named ones gets 1; the value becomes the launch_peep extra
	 * and, taken mod 2, the peep number.
	 */
	protected int getPeepType() {
		int peep = 1;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeepHead0.class.getSimpleName()))
			peep = 0;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeepHead1.class.getSimpleName()))
			peep = 1;
		return peep;
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
	
	public static Bitmap getPeepBitmap(PeepHeadWidgetUpdateService service) { return service.peepBitmap; }
	
	public static void setPeepBitmap(PeepHeadWidgetUpdateService service, Bitmap bitmap) { service.peepBitmap = bitmap; }
	
	public static void setImageUri(PeepHeadWidgetUpdateService service, Uri uri) { service.imageUri = uri; }
	
	public static void setState(PeepHeadWidgetUpdateService service, PeepHeadState state) { service.state = state; }
	
	public static void applyViewsForService(PeepHeadWidgetUpdateService service, RemoteViews views, int[] appWidgetIds) { service.applyViews(views, appWidgetIds); }

	/**
	 * Both click intents are broadcasts to this service's provider, which handles them in
	 * onReceive; their actions differ, so the two PendingIntents stay distinct even though both
	 * use request code 0.
	 */
	private void applyViews(RemoteViews views, int[] appWidgetIds) {
		Class klass = getWidgetProvider();
		Intent intent = new Intent(this.getApplicationContext(), klass);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// The next button sends an update broadcast with force_refresh, so the provider
		// invalidates and re-fetches data before normal update handling; FLAG_UPDATE_CURRENT
		// replaces any existing PendingIntent's extras with the newest id list.
		intent.putExtra("force_refresh", true);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.getApplicationContext(), 0 /* no requestCode */,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btnNext, pendingIntent);
	
		intent = new Intent(this.getApplicationContext(), klass);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// A tap on the zone sends this service's peep type, 0 or 1, which the provider turns into
		// the selected slot before starting the activity.
		intent.putExtra("launch_peep", getPeepType());
		pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0,
				intent, 0);
		views.setOnClickPendingIntent(R.id.vPeepHeadZone, pendingIntent);

		switch(state) {
			case LOADING:
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.INVISIBLE);
				views.setViewVisibility(R.id.progress, View.VISIBLE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
				views.setViewVisibility(R.id.detail0, View.GONE);
				views.setViewVisibility(R.id.detail1, View.GONE);
				views.setTextViewText(R.id.loading, "loading");
				break;
			case LOADED_SPINE:
			case LOADED_PEEP:
				views.setTextViewText(R.id.loading, weatherText);
				views.setTextViewText(R.id.detail0, locationText);
				views.setTextViewText(R.id.detail1, timeText);
				
				views.setViewVisibility(R.id.progress, View.GONE);
				views.setViewVisibility(R.id.btnNext, View.VISIBLE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
				views.setViewVisibility(R.id.detail0, View.VISIBLE);
				views.setViewVisibility(R.id.detail1, View.VISIBLE);
				
				// A null spine bitmap or image uri leaves that view out of this update; the image
				// view is made visible only once a uri exists.
				if(spineBitmap != null)
					views.setImageViewBitmap(R.id.imgWidgetPeepHeadSpine, spineBitmap);
				if(imageUri != null) {
					views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.VISIBLE);
					views.setUri(R.id.imgWidgetPeepHeadImg, "setImageURI", imageUri);
				}
				break;
			case FAILED:
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.INVISIBLE);
				views.setViewVisibility(R.id.btnNext, View.VISIBLE);
				views.setViewVisibility(R.id.progress, View.GONE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
				views.setViewVisibility(R.id.detail0, View.GONE);
				views.setViewVisibility(R.id.detail1, View.GONE);
				views.setTextViewText(R.id.loading, "an error has occurred");
				break;
			// Shown whenever the user is logged out, whatever the data; the next button stays
			// visible so a refresh can still be asked for.
			case LOGIN_REQUIRED:
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.INVISIBLE);
				views.setTextViewText(R.id.loading, "login to select a weather station");
				views.setViewVisibility(R.id.progress, View.INVISIBLE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
				views.setViewVisibility(R.id.detail0, View.GONE);
				views.setViewVisibility(R.id.detail1, View.GONE);
				views.setViewVisibility(R.id.btnNext, View.VISIBLE);
				break;
		}
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		Class klass = getWidgetProvider();
	    ComponentName thisWidget = new ComponentName(this.getApplicationContext(), klass);
	    int[] appWidgetIds;
	    // Ids come from the starting intent. The provider's current ids are used only if reading
	    // the extra throws or finds none.
	    try {
	    	appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
	    } catch(final Throwable e) {
	    	appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    }
	    if(appWidgetIds == null)
	    	appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
	    // Clearing drops ids from any earlier start, and duplicate ids collapse to one key; e.g.
	    // ids [7, 9] on a PeepHead0 service give {7→0, 9→0}, and later repaints target 7 and 9.
	    // With no ids, no widget is ever updated.
	    peepTypes.clear();
	    for(final int id : appWidgetIds) {
	    	peepTypes.put(id, getPeepType());
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			// Each id gets its own update, but the click intents carry the whole id array, so one
			// tap refreshes all of them.
			applyViews(views, appWidgetIds);
			appWidgetManager.updateAppWidget(id, views);
		}
		
		// Registration lets the manager's callbacks repaint these widgets; onDestroy unregisters.
		SwackettDataManager.getInstance().addReceiver(this);
		// With loadData true, widgets are drawn at once if the manager already holds data.
		this.handleWidgetDrawState(true);
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		SwackettDataManager.getInstance().removeReceiver(this);
		super.onDestroy();
	}
	
	
	public void drawSpine(final ZoneData zoneData, final Canvas c) {
		float scale = getSpineScale();
		SpineContainerView scv = new SpineContainerView(getApplicationContext(), scale, zoneData);
		// save and restore keep any transform or clip the view applies from carrying over to later
		// drawing on the same canvas.
		c.save();
		scv.draw(c);
		c.restore();
	}
	
	private float getSpineScale() {
		float width = PixelUnits.convertDpToPixel(146.f, getApplicationContext());
		// Width in pixels divided by SPINE_WIDTH, so SPINE_WIDTH times this scale comes back to
		// the pixel width of 146dp.
		return width/SpineContainerView.SPINE_WIDTH;
	}
	
	
	public void dataLoaded(final Integer[] appWidgetIds) {
		// getData must return non-null here: the zone data and text fields are read without
		// checks.
		SwackettData data = SwackettDataManager.getInstance().getData();
		ZoneData zoneData = data.getZone(this.definedZone);
		int zone = this.definedZone;
		// getPeepType gives 0 or 1, so peepNum is 0 or 1.
		int peepNum = getPeepType() % 2;
		
		PeepSet peepSet = PeepView.findPeepSet(data, zone, 0);
		// i ends at the first set that is not an easter egg, or at the first index with no set,
		// and is passed to the composite as the set index; e.g. sets 0 and 1 are easter eggs and
		// set 2 is not, giving i = 2.
		int i = 0;
		// skip easter egg peep sets
		while(peepSet != null && peepSet.isEasterEgg()) {
			peepSet = PeepView.findPeepSet(data, zone, ++i);
		}
		
		float scale = 2.f;
		boolean isFixedSize = false;
		boolean suppressShadow = false;
		boolean shareMode = false;
		boolean drawSpine = !doDrawSpineSeparate();
		
		peepBitmap = null;
		// Cleared before compositing so the repaint below does not set an earlier image uri.
		imageUri = null;
		Bitmap composite = ShareDialogFragment.startPeepInlineComposite(
				getApplicationContext(), data, zoneData, zone, i, peepNum, scale, 
				isFixedSize, suppressShadow, drawSpine, shareMode, false, 
				new PeepHeadSlotLoader(this, peepSet, peepNum, appWidgetIds));
		
		// Set before the composite is checked, so the spine and texts are shown first and FAILED
		// replaces them only when composite is null.
		state = PeepHeadState.LOADED_SPINE;
		
		float spineScale = this.getSpineScale();
		try {
		    // The bitmap is reused between loads and rebuilt only when missing or recycled; its
		    // width is the pixel width of 146dp, truncated by the cast.
		    if (spineBitmap == null || spineBitmap.isRecycled()) {
		    	spineBitmap = Bitmap.createBitmap((int)(SpineContainerView.SPINE_WIDTH * spineScale), (int)(SpineContainerView.SPINE_HEIGHT * spineScale), Bitmap.Config.ARGB_8888);
		   	}
		    Canvas c = new Canvas(spineBitmap);
		    
		    // The reused bitmap still holds the previous spine, so it is cleared to transparent
		    // before redrawing.
		    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		    drawSpine(zoneData, c);
		    
		} catch(Throwable t) {}
		
		// Locale.US keeps lower-casing independent of the device locale; the time text reads e.g.
		// "at 5:00 pm".
		this.weatherText = zoneData.getWeather().toLowerCase(Locale.US);
		this.locationText = data.getSetLocationName().toLowerCase(Locale.US);
		this.timeText = "at " + data.getObservationTime().toLowerCase(Locale.US);
		
		RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
		applyViews(views, toIntArray(appWidgetIds));
		AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(appWidgetIds), views);
		
		if(composite == null) {
			// We need to show some indication of failure
			state = PeepHeadState.FAILED;
			views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(appWidgetIds));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(appWidgetIds), views);
		}
	}

	public static Uri saveBitmapForService(PeepHeadWidgetUpdateService service, Bitmap bitmap) { return service.saveBitmap(bitmap); }
	/**
	 * Writes a PNG named after the running subclass, e.g. WidgetUpdateServicePeepHead1.png, into
	 * the app's files directory, so each subclass overwrites only its own file; returns null if
	 * writing fails.
	 */
	private Uri saveBitmap(Bitmap bitmap) {
		Uri uri = null;

		String filename = this.getClass().getSimpleName() + ".png";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			FileOutputStream out = this.getApplicationContext().openFileOutput(filename, Context.MODE_WORLD_READABLE);
			out.write(bos.toByteArray());
			out.close();
			// The uri points at the same files directory that openFileOutput writes to.
			uri = Uri.fromFile(new File(this.getApplicationContext().getFilesDir() + File.separator + filename));
		} catch(Exception e) {}
		return uri;
	}

	public static int[] toIntArray(Integer[] src) { return unboxIds(src); }
	
	/**
	 * A null element throws NullPointerException; an empty array gives an empty result.
	 */
	private static int[] unboxIds(Integer[] src) {
		int[] ids = new int[src.length];
		for(int i = 0; i < src.length; ++i) {
			ids[i] = src[i].intValue();
		}
		return ids;
	}
	
	@Override
	public void onInvalidatedSwackettData() {
		handleWidgetDrawState(false);
	}
	
	@Override
	public void onLoadedSwackettData(SwackettDataManager sdm, String errorMessage) {
		// A failed load shows FAILED; the next invalidation (the manager's retry) shows LOADING.
		if(errorMessage != null && SwackettSettingsManager.getInstance().isLoggedIn()) {
			state = PeepHeadState.FAILED;
			Integer ids[] = new Integer[peepTypes.keySet().size()];
			peepTypes.keySet().toArray(ids);
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(ids));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(ids), views);
		}
		else if(errorMessage != null)
			handleWidgetDrawState(false);
		else
			handleWidgetDrawState(true);
	}
	
	
	public void handleWidgetDrawState(boolean loadData) {
		// The id list is the key set of peepTypes in HashMap order; login is checked before any
		// data is read.
		Integer ids[] = new Integer[peepTypes.keySet().size()];
		peepTypes.keySet().toArray(ids);
		
		if(!SwackettSettingsManager.getInstance().isLoggedIn()) {
			state = PeepHeadState.LOGIN_REQUIRED;
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(ids));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(ids), views);
			return;
		}
		
		// With false the manager is not asked and LOADING is shown; with true, a null result also
		// shows LOADING.
		SwackettData data = loadData ? SwackettDataManager.getInstance().getData() : null;
		if(data != null) {
			dataLoaded(ids);
		}
		else {
			state = PeepHeadState.LOADING;
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(ids));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(ids), views);
		}
	}
}
