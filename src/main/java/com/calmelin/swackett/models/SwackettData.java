/*
 * Holds the main data payload parsed from JSON by Gson: the user's locations, peep zones, radar
 * frames, timelines and a set of flags. Zone access is bounds-checked, and location lookups go
 * through the nested SwackettDataLocation. removeLocation also updates the signed-in user through
 * SwackettUser.removeLocation. That method in turn asks the data manager's cached data to remove
 * the same id.
 */
package com.calmelin.swackett.models;

import com.calmelin.swackett.SwackettSecureManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwackettData {
	private static final String TAG = SwackettData.class.getSimpleName();
	
	@SerializedName("user-locations")		private SwackettDataLocation 	userLocations;	
	@SerializedName("watches-and-warnings")	private String					watchesAndWarnings;
	@SerializedName("peeps")				private List<ZoneData>			peepZones;
	@SerializedName("radar")				private List<RadarNode>			radar;
	@SerializedName("timelines")			private Timelines				timelines;
	@SerializedName("clear-cache")			private int						clearCache;
	@SerializedName("use-cache")			private int						useCache;
	@SerializedName("online")				private Boolean					online;
	@SerializedName("follow-me")			private int						followMe;
	@SerializedName("badge-count")			private int 					badgeCount;
	@SerializedName("location")				private String					locationName;
	@SerializedName("location-city")		private String					locationCity;
	@SerializedName("location-lat")			private String					locationLatitude;
	@SerializedName("location-lon")			private String					locationLongitude;
	@SerializedName("metric")				private Boolean 				showMetric;
	@SerializedName("zone-tweet-text")		private List<String>			zoneTweetText;
	@SerializedName("show-ads")				public boolean 					showAds;
	@SerializedName("observation-time")		private String					observationTime;
	
	public String getSetLocationName() {
		return locationName;
	}
	public String getObservationTime() {
		return observationTime;
	}
	public String getWatchesAndWarningsURL() { return watchesAndWarnings; }
	public int getAlertCount() { return badgeCount; }
	public Timelines getTimelines() { return timelines; }
	public List<RadarNode> getRadar() { return radar; }
	public List<String> getTweetTextList() { return zoneTweetText; }
	
	/**
	 * Returns null instead of throwing for an index outside 0..size-1. With three zones, both 3
	 * and -1 give null.
	 */
	public ZoneData getZone(int index) {
		ZoneData ret = null;
		if(index >= 0 && index < peepZones.size()) {
			ret = peepZones.get(index);
		}
		return ret;
	}

	public List<WeatherLocation> getLocations() {
		return userLocations.getLocations();
	}
	
	public int getPrimaryLocationId() {
		return userLocations.getPrimaryLocationId();
	}

	/**
	 * Scans in list order and returns the first location with the given id, or null when none
	 * matches.
	 */
	public WeatherLocation findLocationById(int locationId) {		
		WeatherLocation ret = null;
		for(WeatherLocation l : getLocations()) {
			if(l.getLocationId() == locationId) {
				ret = l;
				break;
			}
		}
		return ret;		
	}	
	
	public boolean removeLocation(int locationId) {
		boolean removed = false;

		// remove locally
		List<WeatherLocation> locations = userLocations.getLocations();
		for(WeatherLocation l : locations) {
			if(l.getLocationId() == locationId) {				
				// Removing inside the for-each only works because the loop breaks straight after.
				// Carrying on would fail with a ConcurrentModificationException.
				locations.remove(l);
				// also remove from the signed-in user (if any)
				SwackettSecureManager uManager = SwackettSecureManager.getInstance();
				// The user's copy is only changed when the secure manager reports a valid user. If
				// that call reaches this same object again, the id is already gone from this list
				// and nothing more is removed.
				if(uManager.isUserValid()) {
					SwackettUser user = uManager.getUserWithEditions();
					user.removeLocation(locationId);					
				}
				removed = true; // got it, was in local list
				break;
			}
		}
		return removed;
	}
}
