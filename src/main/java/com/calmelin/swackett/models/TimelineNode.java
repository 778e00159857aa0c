/*
 * Holds one timeline entry parsed from JSON: its time, label, temperature text, details and icon.
 * getBackground picks a background colour from the entry's type, and a flip flag holds UI state.
 */
package com.calmelin.swackett.models;

import com.calmelin.swackett.SwackettApplication;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineNode {
	@SerializedName("time") private String time;
	@SerializedName("text") private String weatherLabel;
	@SerializedName("daylight") private Boolean isDaylight;
	@SerializedName("temp_low") private String temp_low;
	@SerializedName("real_feel") private String real_feel;	
	@SerializedName("details") private List<TimelineDetailsNode> details;
	@SerializedName("icon") private SwackettIcon icon;
	@SerializedName("type") private String themeClass;
	
	private boolean flipState = false;
	
	public TimelineNode() {
		
	}
	
	public String getTimeText() { return time; }
	/**
	 * Returns the real_feel value, not temp_low.
	 */
	public String getTemp() { return real_feel; }
	public String getWeatherLabel() { return weatherLabel; }
	public List<TimelineDetailsNode> getDetails() { return details; }
	public SwackettIcon getIcon() { return icon; }
	/**
	 * Tests the type against each known name in turn. Only "today" and "tonight" change the id, so
	 * "current", "tomorrow" and any other type keep the default, and "Tonight" resolves to the
	 * third id because the match ignores case.
	 */
	public int getBackground() {
		int resourceId = 2131230745;
		
		if(themeClass.equalsIgnoreCase("current")) {
			resourceId = 2131230745;
		}
		if(themeClass.equalsIgnoreCase("tomorrow")) {
			resourceId = 2131230745;
		}
		if(themeClass.equalsIgnoreCase("today")) {
			resourceId = 2131230746;			
		}
		if(themeClass.equalsIgnoreCase("tonight")) {
			resourceId = 2131230747;
		}		
		
		return SwackettApplication.getInstance().getResources().getColor(resourceId);
	}
	
	public boolean getFlipState() { return flipState; }
	public void setFlipState(boolean state) { flipState = state; }
}
