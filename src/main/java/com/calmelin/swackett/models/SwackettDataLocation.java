/*
 * Wraps the locations list and primary location id nested under the "user-locations" key, for
 * SwackettData to read.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwackettDataLocation {
	@SerializedName("locations") 			private List<WeatherLocation>	locations;
	@SerializedName("primary_location_id")	private int						primaryLocationId;
	
	public List<WeatherLocation> getLocations() { return locations; }
	public int getPrimaryLocationId() { return primaryLocationId; }
}
