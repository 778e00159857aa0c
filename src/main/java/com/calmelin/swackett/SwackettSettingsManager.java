package com.calmelin.swackett;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettEdition;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.util.WeakCollection;
import com.google.ads.AdRequest;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds per-user navigation state (zone, edition, slot), the chosen location, the last coordinates
 * and the display scale, persists them to the "settings" preferences, and listens for account and
 * data loads.
 */
public class SwackettSettingsManager implements SwackettDataManager.SwackettDataManagerReceiver, SwackettSecureManager.SwackettAccountReceiver {
    static final private String TAG = SwackettSettingsManager.class.getSimpleName();
	public static interface PeepMovedListener {
		/**
		 * Called when we change out of a peep.
		 * We should refresh the view if we're currently looking at this peep.
		 */
		void peepMoved(int zone, int edition, int slot);
	}
	public static interface ZoneChangedListener {
		/**
		 * Called when the zone changes.
		 * We should refresh the view in response to a new zone.
		 */ 
		void zoneChanged(int zone, int edition, int slot);
	}
	
	/**
	 * Assigned by the constructor rather than here, so every `new` replaces the shared instance.
	 */
	private static SwackettSettingsManager instance = null;
	private static SwackettApplication app = null;
	private boolean receiverRegistered = false;

	private int userId = 0;
	private int menuStyle = 0;
	private boolean locationAware = false;
	
	private WeakCollection<PeepMovedListener> peepMovedListeners = new WeakCollection<PeepMovedListener>();
	private WeakCollection<ZoneChangedListener> zoneChangedListeners = new WeakCollection<ZoneChangedListener>();
	
	private int currentZone = 0;
	private int currentSlot = 0;
	private int currentEdition = 0;
	private int locationId = 0;
	private float lastLongitude = 0f;
	private float lastLatitude = 0f;
	
	private String scaleMode = null;
	private Float scaleModeFloat = null;
	
	private boolean hasModifiedAccount = false;
	
	/**
	 * Loads the stored settings last, so values saved earlier override the field defaults.
	 */
	public SwackettSettingsManager() {
		instance = this;
		app = SwackettApplication.getInstance();
		SwackettSecureManager.getInstance().addAccountReceiver(this);
		loadLocalSettings();
	}

	static public SwackettSettingsManager getInstance() {
		if (instance == null) {
			new SwackettSettingsManager();
		}
		return instance;
	}
	
	/**
	 * Saves settings and clears the shared instance, so the next getInstance builds and reloads a
	 * fresh one.
	 */
	@Override
	protected void finalize() throws Throwable {
		saveLocalSettings();
		instance = null;
		super.finalize();
	}
	
	/**
	 * Returns the user's menu style preference.
	 */
	public int getMenuStyle() {
		return menuStyle;
	}
	
	public void setMenuStyle(int style) {
		menuStyle = style;
		saveLocalSettings();
	}
	
	/**
	 * Registers a {@link PeepMovedListener} to get events when we move out of a peep edition.
	 */
	public void addPeepMovedListener(PeepMovedListener listener) {
		// Removing first keeps each listener registered at most once.
		removePeepMovedListener(listener);
		peepMovedListeners.add(listener);
	}
	
	/**
	 * Removes a previously-registered {@link PeepMovedListener}.
	 */
	public void removePeepMovedListener(PeepMovedListener listener) {
		peepMovedListeners.remove(listener);
	}
	
	/**
	 * Registers a {@link ZoneChangedListener} to get events when the zone changes.
	 */
	public void addZoneChangedListener(ZoneChangedListener listener) {
		removeZoneChangedListener(listener);
		zoneChangedListeners.add(listener);
	}

	/**
	 * Removes a previously-registered {@link ZoneChangedListener}.
	 */
	public void removeZoneChangedListener(ZoneChangedListener listener) {
		zoneChangedListeners.remove(listener);
	}

	public int getCurrentZone() {
		return currentZone;
	}
	
	/**
	 * Sets the current zone.
	 * @param zoneId
	 * @param notify whether the zone listeners are called
	 */
	public void setCurrentZone(int zoneId, boolean notify) {
		currentZone = zoneId;
		// Listeners fire even when the zone is unchanged.
		if (notify) for (ZoneChangedListener l : zoneChangedListeners) {
			if (l != null)
				l.zoneChanged(currentZone, currentEdition, currentSlot);
		}
	}
	
	public int getCurrentEdition() {
		return currentEdition;
	}

	/**
	 * @param editionId ID of the new edition
	 */
	public void setCurrentEdition(int editionId, boolean notify) {
		// An unchanged edition returns here, so listeners are not told even when notify is true.
		if (editionId == currentEdition)
			return;
		currentEdition = editionId;
		// An edition change goes to the peep-moved listeners, not the zone listeners.
		if (notify) for (PeepMovedListener l : peepMovedListeners) {
			if (l != null)
				l.peepMoved(currentZone, currentEdition, currentSlot);
		}
	}
	
	public int getCurrentSlot() {
		return currentSlot;
	}
	
	/**
	 * Returns whether the user with editions is already available. Only then is locationId taken
	 * from the user's primary location and the data receiver registered. The new id is saved
	 * either way.
	 */
	public boolean login(int id) {
		userId = id;
		boolean isLoaded = getUser() != null;
		if (isLoaded) {
			locationId = getUser().getPrimaryLocationId();
			// register for data loads only once
			if (!receiverRegistered) {
				SwackettDataManager.getInstance().addReceiver(this);
				receiverRegistered = true;
			}
		}
		saveLocalSettings();
		return isLoaded;
	}
	
	public void logout() {
		// Does nothing when already logged out (id 0).
		if (userId != 0) {
			userId = 0;
			SwackettSecureManager.getInstance().invalidateEditions();
			getUser();
			getData();
			saveLocalSettings();
		}
	}
	
	public SwackettData getData() {
		return SwackettDataManager.getInstance().getData();
	}
	
	public SwackettUser getUser() {
		return SwackettSecureManager.getInstance().getUserWithEditions();
	}
	
	public boolean isAccountLoaded() {
		return getUser() != null;
	}
	
	public boolean isLoggedIn() {
		return userId != 0; 
	}

	public int getUserId() {
		return userId;
	}
	
	public int getLocationId() {
		return locationId;
	}

	public WeatherLocation getActiveLocationFromData() {
		SwackettData data = getData();
		return data != null ? data.findLocationById(locationId) : null;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	/**
	 * Unlike setCurrentEdition, this notifies even when the slot is unchanged.
	 */
	public void setCurrentSlot(int slotId, boolean notify) {
		currentSlot = slotId;
		if (notify) for (PeepMovedListener l : peepMovedListeners) {
			if (l != null)
				l.peepMoved(currentZone, currentEdition, currentSlot);
		}
	}

	/**
	 * @return Offset between UTC and the default time zone in seconds
	 */
	public int getUtcOffsetInSeconds() {
		// The offset includes daylight saving at the current instant. For example, UTC-5 gives
		// -18000000 ms / 1000 = -18000.
		return TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
	}
	
	/**
	 * @return Either '1x' or '2x' depending on the smaller screen dimension in pixels
	 */
	public String getScaleMode() {
		// Computed once and then cached. The smaller side is used, so rotation gives the same
		// answer: 480x800 gives "2x" and 320x480 gives "1x".
		if (scaleMode == null) {
			//need to set
			Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int minDim = Math.min(metrics.widthPixels, metrics.heightPixels);
			
			if(minDim >= 400) {
				scaleMode = "2x";
				scaleModeFloat = 2f;
			}
			else {
				scaleMode = "1x";
				scaleModeFloat = 1f;
			}
			
		}
		return scaleMode; 
	}
	

	/**
	 * Build parameters for the data request.
	 */
	public RequestParams buildDataRequestParams() {
		RequestParams params = new RequestParams();
		params.put("id", "" + userId);
		params.put("cx", "" + System.currentTimeMillis());
		params.put("gmt", "" + getUtcOffsetInSeconds());
		params.put("s", getScaleMode());
		params.put("panel", "");
		params.put("v", SwackettApplication.getInstance().getVersionName());
		params.put("client", "android");
		params.put("osv", "5.0");
		params.put("nrt", "1.000000");
		params.put("nt", "wifi");
		
		params.put("admob", "1");
		params.put("iad", "0");
		params.put("l", "en");
		params.put("r", "en_US");
		
		//how we find peeps
		params.put("zi", Integer.toString(getCurrentZone()));
		params.put("si", Integer.toString(getCurrentSlot()));
		
		// Coordinates are sent only after setLocation and when both |lat| and |lon| exceed 0.1. %f
		// gives six decimals, e.g. "40.712800,-74.006000". Both branches send la=1; only loc
		// differs.
		if(locationAware && Math.abs(lastLatitude) > 0.1 && Math.abs(lastLongitude) > 0.1) {
			String coordinates = String.format(Locale.US, "%f,%f", lastLatitude, lastLongitude); 
			params.put("la", "1");
			params.put("loc", coordinates);
		}
		else {
			params.put("la", "1");
			params.put("loc", "");
		}

		return params;
	}
	
	/**
	 * locationAware is not stored, so it starts false after every restart until setLocation is
	 * called.
	 */
	private synchronized void loadLocalSettings() {
		SharedPreferences preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
		userId = preferences.getInt("userId", 0);
		currentZone = preferences.getInt("currentZone", 0);
		currentEdition = preferences.getInt("currentEdition", 0); //default initial edition
		currentSlot = preferences.getInt("currentSlot", 0);
		locationId = preferences.getInt("currentLocationId", 0);
		lastLongitude = preferences.getFloat("lastLongitude", 0f);
		lastLatitude = preferences.getFloat("lastLatitude", 0f);

		// -1 means no stored menu style; logged-out users
		// fall back to the default style
		menuStyle = preferences.getInt("menu_style", -1);
		if (userId == 0 && menuStyle == -1)
			menuStyle = 0;
	}
	
	public synchronized void saveLocalSettings() {
		SharedPreferences.Editor preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		preferences.putInt("userId", userId);
		preferences.putInt("currentZone", currentZone);
		preferences.putInt("currentEdition", 0);	// the edition is not persisted
		preferences.putInt("currentSlot", currentSlot);
		preferences.putInt("currentLocationId", locationId);
		preferences.putFloat("lastLatitude", lastLatitude);
		preferences.putFloat("lastLongitude", lastLongitude);
		preferences.putInt("menu_style", menuStyle);
		// commit writes synchronously before returning.
		preferences.commit();
	}

	/**
	 * On error nothing changes. A null account with no error fetches data without logging in.
	 */
	public void onAccountReceived(SwackettUser account, String error) {
		if (error == null) {
			if (account != null)
				login(account.getUserId());
			getData();
		}	
	}

	public void onLoadedSwackettData(SwackettDataManager sender, String error) {
		if (error == null && getData() != null) {
			// The data's primary location replaces any id set by login or setLocationId.
			locationId = getData().getPrimaryLocationId();
		}
	}

	public void onInvalidatedSwackettData() {
	}
	
	
	///////////////////////////////
	// GPS and Ad Stuff
	//////////////////////////////
	
	/**
	 * Marks whether the user has changed their account settings (logout/logging in as new user).
	 * 
	 * @param changed
	 */
	public void setHasModifiedAccount(boolean changed) {
		hasModifiedAccount = changed;
	}
	
	public boolean getHasChangedAccountSetting() {
		return hasModifiedAccount;
	}
	
	/*
	 * @return Last recorded Location, or null if none is known
	 */
	public Location getLocation() {
		
		// Coordinates that are both within one degree of zero, including the stored default (0,0),
		// count as no location.
		if(Math.abs(lastLatitude) < 1 && Math.abs(lastLongitude) < 1)
			return null;
		
		Location loc = new Location("Swackett");
		loc.setLatitude(lastLatitude);
		loc.setLongitude(lastLongitude);
		
		return loc;
	}
	
	/**
	 * Sets location aware to true!
	 * @param lat
	 * @param lng
	 */
	public void setLocation(double lat, double lng) {
		// Narrows to float and only updates memory. The values reach preferences at the next
		// saveLocalSettings.
		locationAware = true;
		lastLatitude = (float) lat;
		lastLongitude = (float) lng;
	}

	public boolean isLocationAware() {
		return locationAware;
	}
	
	public float getScaleModeFloat() {
		// Filling the cache also sets scaleModeFloat, so the 1f fallback only covers it still
		// being null.
		getScaleMode();	// will set the scale mode if it has not been set
		return scaleModeFloat == null ? 1f : scaleModeFloat;
	}

	/**
	 * Creates an AdRequest with the last known location, if any
	 * @return AdRequest
	 */
	public AdRequest createAdRequest() {
		AdRequest adRequest = new AdRequest();
		
		if(Math.abs(lastLatitude) > 0.1 && Math.abs(lastLongitude) > 0.1) 
			adRequest.setLocation(getLocation());
		
		return adRequest;
	}
	
	
	///////////////////////////////
	// Getters
	//////////////////////////////

	/**
	 * Search for a SwackettEdition by name, ignoring case.
	 * 
	 * @param name The name to search for.
	 * @return the SwackettEdition, or null if not found
	 */
	public SwackettEdition findEdition(String name) {
		if (name == null)
			return null;

		List<SwackettEdition> editions = SwackettSecureManager.getInstance().getEditions();
		if (editions == null)
			return null;

		// The first case-insensitive match wins when names repeat.
		for (SwackettEdition edition : editions) {
			if (edition.getName().equalsIgnoreCase(name))
				return edition;
		}
		
		return null;
	}

}
