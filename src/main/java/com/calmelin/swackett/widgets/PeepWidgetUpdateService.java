/*
 * Keeps a group of home-screen widgets showing only a composited peep image, with no separate
 * spine bitmap or text. onStart collects widget ids, paints the current state and registers with
 * the data manager. The manager's callbacks go through handleWidgetDrawState, which chooses
 * LOGIN_REQUIRED, LOADING or dataLoaded. Each repaint builds a fresh RemoteViews, fills it in
 * applyViews from the shared state field and pushes it to the ids kept in peepTypes. The composite
 * draws the spine itself at scale 1.0, and static accessors let outside code set the bitmap, uri
 * and state and re-run applyViews.
 */
package com.calmelin.swackett.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import unnamed.PeepWidgetLoader;
import unnamed.PeepWidgetState;

public abstract class PeepWidgetUpdateService<T> extends Service implements SwackettDataManager.SwackettDataManagerReceiver {
	private static final String TAG = PeepWidgetUpdateService.class.getSimpleName();
	
	/**
	 * Zone index read by dataLoaded; nothing in this class changes it from 0.
	 */
	protected int definedZone = 0;
	private Bitmap peepBitmap;
	private Uri imageUri;
	/**
	 * Keys are the widget ids from the latest onStart and serve as the id list for every repaint;
	 * values are never read.
	 */
	private HashMap<Integer,Integer> peepTypes = new HashMap<Integer,Integer>();
	
	/**
	 * Starts at LOADING so the first paint in onStart shows the progress view.
	 */
	private PeepWidgetState state = PeepWidgetState.LOADING;
    
    /**
     * Every RemoteViews in this class is inflated from this one resource id.
     */
    public int getLayoutId() {
    	return 2130903110;
    }
    
    public Class getWidgetProvider() {
		Class klass = WidgetProviderPeep0.class;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeep0.class.getSimpleName()))
			klass = WidgetProviderPeep0.class;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeep1.class.getSimpleName()))
			klass = WidgetProviderPeep1.class;
		return klass;
	}
	
	/**
	 * False makes dataLoaded ask the composite to draw the spine inline.
	 */
	protected boolean doDrawSpineSeparate() {
		return false;
	}
	
	/**
	 * Any subclass other than the two named ones gets 1; the value becomes the launch_peep extra
	 * and, mod 2, the peep number.
	 */
	protected int getPeepType() {
		int peep = 1;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeep0.class.getSimpleName()))
			peep = 0;
		if(this.getClass().getSimpleName().equals(WidgetUpdateServicePeep1.class.getSimpleName()))
			peep = 1;
		return peep;
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
	
	public static Bitmap getPeepBitmap(PeepWidgetUpdateService service) { return service.peepBitmap; }
	
	public static void setPeepBitmap(PeepWidgetUpdateService service, Bitmap bitmap) { service.peepBitmap = bitmap; }
	
	public static void setImageUri(PeepWidgetUpdateService service, Uri uri) { service.imageUri = uri; }
	
	public static void setState(PeepWidgetUpdateService service, PeepWidgetState state) { service.state = state; }
	
	public static void applyViewsForService(PeepWidgetUpdateService service, RemoteViews views, int[] appWidgetIds) { service.applyViews(views, appWidgetIds); }

	/**
	 * The two click intents are broadcasts to this service's provider and differ in action, so
	 * both PendingIntents can use request code 0.
	 */
	private void applyViews(RemoteViews views, int[] appWidgetIds) {
		Class klass = getWidgetProvider();
		Intent intent = new Intent(this.getApplicationContext(), klass);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// The next button asks the provider to invalidate and re-fetch data; FLAG_UPDATE_CURRENT
		// refreshes any existing PendingIntent's id list.
		intent.putExtra("force_refresh", true);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.getApplicationContext(), 0 /* no requestCode */,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btnNext, pendingIntent);
	
		intent = new Intent(this.getApplicationContext(), klass);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// A tap on the zone sends the peep type, which the provider uses as the slot when starting
		// the activity.
		intent.putExtra("launch_peep", getPeepType());
		pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0,
				intent, 0);
		views.setOnClickPendingIntent(R.id.vPeepHeadZone, pendingIntent);

		switch(state) {
			case LOADING:
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.INVISIBLE);
				views.setViewVisibility(R.id.progress, View.VISIBLE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
				views.setTextViewText(R.id.loading, "loading");
				break;
			// The image view is shown even before a uri exists, and the loading text is hidden.
			case LOADED_PEEP:
				views.setViewVisibility(R.id.progress, View.GONE);
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.VISIBLE);
				views.setViewVisibility(R.id.btnNext, View.VISIBLE);
				views.setViewVisibility(R.id.loading, View.GONE);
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
				views.setTextViewText(R.id.loading, "an error has occurred");
				break;
			// Shown whenever the user is logged out, with the next button kept visible.
			case LOGIN_REQUIRED:
				views.setViewVisibility(R.id.imgWidgetPeepHeadImg, View.INVISIBLE);
				views.setTextViewText(R.id.loading, "login to select a weather station");
				views.setViewVisibility(R.id.progress, View.INVISIBLE);
				views.setViewVisibility(R.id.loading, View.VISIBLE);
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
	    try {
	    	// The provider's current ids are used only if reading the extra throws or finds none.
	    	appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
	    } catch(final Throwable e) {
	    	appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    }
	    if(appWidgetIds == null)
	    	appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
	    // Clearing drops ids from earlier starts; duplicate ids collapse to one key, and with no
	    // ids no widget is ever updated.
	    peepTypes.clear();
	    for(final int id : appWidgetIds) {
	    	peepTypes.put(id, getPeepType());
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			// The click intents carry the whole id array, so one tap refreshes every widget.
			applyViews(views, appWidgetIds);
			appWidgetManager.updateAppWidget(id, views);
		}
		
		// Registration lets the manager's callbacks repaint these widgets; onDestroy unregisters.
		SwackettDataManager.getInstance().addReceiver(this);
		this.handleWidgetDrawState(true);
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		SwackettDataManager.getInstance().removeReceiver(this);
		super.onDestroy();
	}
	
	
	public void dataLoaded(final Integer[] appWidgetIds) {
		// getData must return non-null here, as its result is used without checks.
		SwackettData data = SwackettDataManager.getInstance().getData();
		ZoneData zoneData = data.getZone(this.definedZone);
		int zone = this.definedZone;
		// peepNum is 0 or 1.
		int peepNum = getPeepType() % 2;
		
		PeepSet peepSet = PeepView.findPeepSet(data, zone, 0);
		// i ends at the first set that is not an easter egg, or at the first index with no set,
		// and is passed as the set index.
		int i = 0;
		// skip easter egg peep sets
		while(peepSet != null && peepSet.isEasterEgg()) {
			peepSet = PeepView.findPeepSet(data, zone, ++i);
		}
		
		// imageUri is not cleared here, so an earlier saved uri is still applied by later
		// repaints.
		peepBitmap = null;
		Bitmap composite = ShareDialogFragment.startPeepInlineComposite(
				getApplicationContext(), data, zoneData, zone, i,
				peepNum, 1.0f /* scale */ , false /* isFixedSize */,
				false /* suppressShadow */, !doDrawSpineSeparate(),
				false /* shareMode */, false,
				new PeepWidgetLoader(this, appWidgetIds));
		
		// In this class state changes here only when the composite is null; any move to
		// LOADED_PEEP has to come through setState.
		if(composite == null) {
			state = PeepWidgetState.FAILED;
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(appWidgetIds));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(appWidgetIds), views);
		}
	}

	public static Uri saveBitmapForService(PeepWidgetUpdateService service, Bitmap bitmap) { return service.saveBitmap(bitmap); }
	/**
	 * Writes a PNG named after the running subclass into the files directory, overwriting that
	 * subclass's last file; returns null if writing fails.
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
		// Skips getData, so the widgets show LOADING, or LOGIN_REQUIRED when logged out.
		handleWidgetDrawState(false);
	}
	
	@Override
	public void onLoadedSwackettData(SwackettDataManager sdm, String errorMessage) {
		// A failed load shows FAILED; the next invalidation (the manager's retry) shows LOADING.
		if(errorMessage != null && SwackettSettingsManager.getInstance().isLoggedIn()) {
			state = PeepWidgetState.FAILED;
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
		// The id list is the key set of peepTypes; login is checked before any data is read.
		Integer ids[] = new Integer[peepTypes.keySet().size()];
		peepTypes.keySet().toArray(ids);
		
		if(!SwackettSettingsManager.getInstance().isLoggedIn()) {
			state = PeepWidgetState.LOGIN_REQUIRED;
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(ids));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(ids), views);
			return;
		}
		
		// With false the manager is not asked; a false flag or a null result both show LOADING.
		SwackettData data = loadData ? SwackettDataManager.getInstance().getData() : null;
		if(data != null) {
			dataLoaded(ids);
		}
		else {
			state = PeepWidgetState.LOADING;
			RemoteViews views = new RemoteViews(this.getApplicationContext().getPackageName(), getLayoutId());
			applyViews(views, toIntArray(ids));
			AppWidgetManager.getInstance(this.getApplicationContext()).updateAppWidget(unboxIds(ids), views);
		}
	}
}
