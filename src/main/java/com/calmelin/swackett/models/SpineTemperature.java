/*
 * Gson model for one spine temperature, filled from the JSON fields label and value; with only
 * getters, its values come from deserialization.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

/**
 * A labelled temperature shown on the spine, e.g. label "feels like" with value "54°".
 */
public class SpineTemperature {
	@SerializedName("label")	private String label;
	@SerializedName("value")	private String temperature;
	
	public String getLabel() {
		return label;
	}
	
	public String getTemperature() {
		return temperature;
	}
}
