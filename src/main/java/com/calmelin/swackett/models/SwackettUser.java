/*
 * Holds the signed-in user's account record as parsed from JSON: identity, locations, licensed
 * editions and preference flags. The flags are stored as nullable Integers, which the getters turn
 * into 0 when missing and the setters write back as 1 or 0. Locations added on the device get
 * temporary negative ids from a counter that all instances share. removeLocation keeps the data
 * manager's cached data and the saved primary location id in step with this list.
 */
package com.calmelin.swackett.models;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SwackettUser extends FailureHolder {
	/**
	 * Static, so Gson skips it and every user object in the process draws from the same counter.
	 * The first added location gets -1, the next -2, and so on.
	 */
	private static transient int addIndex = 0;
	
	@SerializedName("user_id")				private int 			userId;
	@SerializedName("user_email") 			private String 			email = "";
	@SerializedName("user_password")		private String 			userPassword = "";
	@SerializedName("first_name") 			private String 			firstName = "";
	@SerializedName("last_name")  			private String 			lastName = "";
	@SerializedName("locations") 			private List<WeatherLocation> locations;
	@SerializedName("primary_location_id")	private Integer			primaryLocationId;
	/**
	 * Starts as an empty list, so the getter returns a list rather than null when the JSON has no
	 * such key.
	 */
	@SerializedName("licensed_editions")	private List<LicensedEdition> licensedEditions = new ArrayList<LicensedEdition>();
	@SerializedName("metric")				private Integer			useMetric;	
	@SerializedName("favor")				private Integer			favor;
	@SerializedName("language")				private String			language;
	@SerializedName("easter_eggs")			private Integer			useEasterEggs;
	@SerializedName("accept_push")			private Integer			isAcceptingPush;
	@SerializedName("push_watches")			private Integer			isAcceptingPushWatches;
	@SerializedName("push_warnings")		private Integer			isAcceptingPushWarnings;
	@SerializedName("temp_range_warm_above")	public Integer			tempRangeWarmAbove;
	@SerializedName("temp_range_hot_above")		public Integer			tempRangeHotAbove;
	@SerializedName("temp_range_cold_below")	public Integer			tempRangeColdBelow;
	@SerializedName("temp_range_frigid_below")	public Integer			tempRangeFrigidBelow;
	@SerializedName("paid_adfree")			public Integer			paid_adfree;
	
	public int getUserId() { return userId; }
	public String getEmail() { return email; }	
	public String getFirstName() { return firstName; }
	public String getLastName() { return lastName; }
	/**
	 * A missing flag reads as 0, so a user with no metric key reports the same value that
	 * setUnitToFahrenheit stores.
	 */
	public int getUseMetric() { return useMetric == null ? 0 : useMetric.intValue(); }	
	public int getFavor() { return favor == null ? 0 : favor.intValue(); }
	public String getLanguage() { return language; }
	public int getUseEasterEggs() { return useEasterEggs == null ? 0 : useEasterEggs.intValue(); }
	public void setUseEasterEggs(boolean useEasterEggs) { this.useEasterEggs = (useEasterEggs ? 1 : 0); }
	public int getIsAcceptingPush() { return isAcceptingPush == null ? 0 : isAcceptingPush.intValue(); }
	public int getIsAcceptingPushWatches() { return isAcceptingPushWatches == null ? 0 : isAcceptingPushWatches.intValue(); }
	public int getIsAcceptingPushWarnings() { return isAcceptingPushWarnings == null ? 0 : isAcceptingPushWarnings.intValue(); }
	
	public List<LicensedEdition> getLicensedEditions () { return licensedEditions; }
	public int getPrimaryLocationId() { return (primaryLocationId == null ? 0 : primaryLocationId.intValue()); }
	public List<WeatherLocation> getLocations() { return locations; }
	/**
	 * Returns null both when the list itself is null and when no location has the id.
	 */
	public WeatherLocation findLocationById(int locationId) {		
		WeatherLocation ret = null;
		if(locations == null) return ret;
		for(WeatherLocation l : locations) {
			if(l.getLocationId() == locationId) {
				ret = l;
				break;
			}
		}
		return ret;		
	}	

	public void setUnitToCelcius() { this.useMetric = 1; }
	public void setUnitToFahrenheit() { this.useMetric = 0; }
	public void setPrimaryLocationId(int primaryLocationId) { this.primaryLocationId = primaryLocationId; }
	public void setLanguage(String language) { this.language = language; }
	public void setFavor(int favor) { this.favor = favor; }

	/**
	 * A null argument is replaced by a new follow-me location. Either way the location gets the
	 * next negative id and a sort order equal to the current list size, so adding to a list of two
	 * gives sort order 2.
	 */
	public WeatherLocation addLocation(WeatherLocation loc) {
		// make up a temporary id
		addIndex--; // descending
		if(loc == null) {
			loc = new WeatherLocation();
			loc.setFollowMe(true);
		}		
		loc.setLocationId(addIndex);
		// Created on first use because the JSON may have carried no locations.
		if(locations == null) {
			locations = new ArrayList<WeatherLocation>();
		}		
		loc.setSortOrder(locations.size());
		locations.add(loc);
		return loc;
	}
	
	public static SwackettUser createUser() {
		return new SwackettUser();
	}
	public void setEmail(String email) { this.email = email; }
	public void setPassword(String password) { this.userPassword = password; }

	/**
	 * Returns true only when the id was found in this list and every later step finished without
	 * an exception. The entry is removed before those steps run, so a false result can still
	 * follow a removal.
	 */
	public boolean removeLocation(int locationId) {
		boolean removed = false;

		try {
			// remove locally
			for(WeatherLocation l : locations) {
				if(l.getLocationId() == locationId) {				
					// Removing inside the for-each only works because the loop breaks straight
					// after.
					locations.remove(l);
					// also remove from the cached data (if valid; data gone stale reloads instead)
					SwackettDataManager dManager = SwackettDataManager.getInstance();							
					if(dManager.isDataValid()) {
						SwackettData sData = dManager.getData();
						if(sData != null) sData.removeLocation(locationId);
					}						
					
					// fall back to the first remaining location
					if(getPrimaryLocationId() == locationId) {
						// Reads the list after the id was removed. If that list is empty, get(0)
						// throws and the method returns false.
						primaryLocationId = locations.get(0).getLocationId();
						// Saves the new primary id. For example, removing primary 5 from locations
						// [5, 8] makes 8 the primary and stores 8 in settings.
						SwackettSettingsManager sManager = SwackettSettingsManager.getInstance();
						sManager.setLocationId(primaryLocationId);
					}
					removed = true; // got it, was in local list
					break;
				}
			}
		} catch(Exception e) {
			removed = false;
		}
		return removed;
	}
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
}
