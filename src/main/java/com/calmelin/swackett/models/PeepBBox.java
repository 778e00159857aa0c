/*
 * Rectangle read from JSON as four strings and parsed to integers on every getter call.
 */
package com.calmelin.swackett.models;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

public class PeepBBox {
	@SerializedName("x")
	private String x;
	
	@SerializedName("y")
	private String y;
	
	@SerializedName("width")
	private String width;
	
	@SerializedName("height")
	private String height;
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both give defaultVal. For example, "12" gives 12 and "abc" gives 0.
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

	public static PeepBBox makeBBox(String x, String y, String width, String height) {
		PeepBBox bbox = new PeepBBox();
		bbox.x = x;
		bbox.y = y;
		bbox.width = width;
		bbox.height = height;
		return bbox;
	}

	/**
	 * Right and bottom are origin plus size, so x 10, y 5, width 20 and height 30 give Rect(10, 5,
	 * 30, 35).
	 */
	public Rect makeRect() {
		return new Rect(getX(), getY(), getX() + getWidth(), getY() + getHeight());
	}
}
