/*
 * Maps a weather icon code from the JSON to an int through a fixed table, and also keeps the
 * icon's href. A code missing from the table falls back to a single default int.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SwackettIcon {
	/**
	 * Keys are two-digit strings. The run skips 09, 10, 27 and 28, so those codes fall back like
	 * any other unlisted code.
	 */
	private static final Map<String, Integer> iconToResourceMap =  new HashMap<String,Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("01", 2130837648);
			put("02", 2130837649);
			put("03", 2130837650);
			put("04", 2130837651);
			put("05", 2130837652);
			put("06", 2130837653);
			put("07", 2130837654);
			put("08", 2130837655);
			put("11", 2130837656);
			put("12", 2130837657);
			put("13", 2130837658);
			put("14", 2130837659);
			put("15", 2130837660);
			put("16", 2130837661);
			put("17", 2130837662);
			put("18", 2130837663);
			put("19", 2130837664);
			put("20", 2130837665);
			put("21", 2130837666);
			put("22", 2130837667);
			put("23", 2130837668);
			put("24", 2130837669);
			put("25", 2130837670);
			put("26", 2130837671);
			put("29", 2130837672);
			put("30", 2130837673);
			put("31", 2130837674);
			put("32", 2130837675);
			put("33", 2130837676);
			put("34", 2130837677);
			put("35", 2130837678);
			put("36", 2130837679);
			put("37", 2130837680);
			put("38", 2130837681);
			put("39", 2130837682);
			put("40", 2130837683);
			put("41", 2130837684);
			put("42", 2130837685);
			put("43", 2130837686);
			put("44", 2130837687);
		}		
	};

	/**
	 * Still read from the JSON, but no getter here exposes it.
	 */
	@Deprecated
	@SerializedName("image_timestamp") private int imageTimestamp;

	@SerializedName("code") private String code;	
	@SerializedName("href") private String url;
		
	public String getCode() { return code; }
	/**
	 * A null code also misses the table, so an icon with no code and one with code "09" both
	 * return the fallback.
	 */
	public int getResourceId() {
		Integer ret = iconToResourceMap.get(code);		
		return (ret != null) ? ret.intValue() : 2130837645;
	}
	public String getUrl() { return url; }
}
