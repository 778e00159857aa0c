/*
 * Holds one row of a timeline entry's details: a key, a label and a display value. It also keeps
 * an untyped data field, which Gson fills with whatever JSON shape it finds.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

public class TimelineDetailsNode {
	@SerializedName("key") private String key; 
	@SerializedName("label") private String label; 
	@SerializedName("value") private String value;
	@SerializedName("data") private Object debugData;
	
	public String getKeyId() { return key; }
	public String getKeyLabel() { return label; }
	public String getVisualValue() { return value; }
	public Object getDebug() { return debugData; }	
}
