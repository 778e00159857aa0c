/*
 * Groups a list of timeline entries with a type and an observation time from JSON. Only the
 * entries have a getter.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineSet {
	@SerializedName("type") private String type;
	@SerializedName("observation-time") private String observationTime;	
	@SerializedName("entries") private List<TimelineNode> entries;
	
	public List<TimelineNode> getEntries() { return entries; }
}
