/*
 * Tappable area parsed by Gson from position and size strings plus a payload map. The getters
 * parse the strings with 0 as the fallback, makeRect builds an Android Rect from them (optionally
 * scaled), and the payload getters read the type, url and target entries.
 */
package com.calmelin.swackett.models;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PeepHotspot {
	@SerializedName("hpos")
	private String x;
	
	@SerializedName("vpos")
	private String y;
	
	@SerializedName("width")
	private String width;
	
	@SerializedName("height")
	private String height;

	@SerializedName("payload")
	private Map<String,String> payload;
	
	public PeepHotspot(){
		x=null;
		y=null;
		width=null;
		height=null;
		payload=null;
	}
	
	public PeepHotspot(String x, String y, String width, String height,
			Map<String, String> payload) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.payload = payload;
	}
	
	/**
	 * Null or non-numeric text makes Integer.parseInt throw NumberFormatException, which is caught
	 * and turned into defaultVal.
	 */
	private int tryParseInt(String val, int defaultVal) {
		try {
			return Integer.parseInt(val);
		} catch (NumberFormatException e) {
			return defaultVal;
		}
	}
	
	public int getX() {
		return tryParseInt(x, 0); 
	}
	
	public int getY() {
		return tryParseInt(y, 0);
	}
	
	public int getWidth() {
		return tryParseInt(width, 0);
	}
	
	public int getHeight() {
		return tryParseInt(height, 0);
	}

	/**
	 * Leaves the payload null, so all three payload getters return empty strings.
	 */
	public static PeepHotspot makeBBox(String x, String y, String width, String height) {
		PeepHotspot bbox = new PeepHotspot();
		bbox.x = x;
		bbox.y = y;
		bbox.width = width;
		bbox.height = height;
		return bbox;
	}

	/**
	 * Scales each edge after the size is added, then truncates toward zero. For example, x 10,
	 * width 20 and mult 1.5 give left 15 and right 45.
	 */
	public Rect makeRect(float mult) {
		return new Rect((int) (getX() * mult), (int) (getY() * mult), (int) ((getX() + getWidth()) * mult), (int) ((getY() + getHeight()) * mult));
	}

	public Rect makeRect() {
		return new Rect(getX(), getY(), getX() + getWidth(), getY() + getHeight());
	}
	
	/**
	 * A missing map or key gives an empty string, never null.
	 */
	public String getPayloadType(){
		String type = payload == null ? null : payload.get("type");
		if(type==null)
			return "";
		return type;
	}
	
	public String getPayloadURL(){
		String url = payload == null ? null : payload.get("url");
		if(url==null)
			return "";
		return url;
	}
	
	public String getPayloadTarget(){
		String target = payload == null ? null : payload.get("target");
		if(target==null)
			return "";
		return target;
	}
	

}
