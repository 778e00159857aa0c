/*
 * Holds one slot of a peep set as read from JSON by Gson, and exposes its layers, name, gender and
 * which side its spine sits on. log sends one analytics event the first time it is called on an
 * instance.
 */
package com.calmelin.swackett.models;

import com.flurry.android.FlurryAgent;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeepSlot {
	@SerializedName("edition_id")private String editionId;
	@SerializedName("layers")	private List<PeepLayer> layers;
	@SerializedName("spine")	private String spine;
	@SerializedName("name")		private String name;
	@SerializedName("gender")	private String gender;
	
	public static enum SpinePos { LEFT, RIGHT, NONE};
	
	/**
	 * Gson neither reads nor writes transient fields, so only the constructor sets this flag, and
	 * log reports at most once per instance.
	 */
	private transient boolean logged;
	public PeepSlot() { logged = false; }
	public String getEditionId() {
		return editionId == null ? "" : editionId;
	}
	public List<PeepLayer> getLayers() {
		return layers;
	}
	/**
	 * The raw spine string is matched ignoring case: "Left" gives LEFT, "right" gives RIGHT, and
	 * null or any other text gives NONE.
	 */
	public SpinePos getSpinePos() {
		SpinePos p = SpinePos.NONE;
		if("left".equalsIgnoreCase(spine)) { p = SpinePos.LEFT; }
		else if ("right".equalsIgnoreCase(spine)) { p = SpinePos.RIGHT; }
		return p;
	}
	public String getSlotName() {
		return name;
	}
	public String getGender() {
		return gender;
	}
	public void log(PeepSet peepSet, int index) {
		if(!logged) {
			logged = true;
			Map<String,String> dict = new HashMap<String,String>();
			dict.put("slot", "" + index);
			dict.put("edition", peepSet.getEditionName());
			dict.put("ensemble", peepSet.getEnsembleName());
			FlurryAgent.logEvent("PAGE.SLOT", dict);
		}		
	}
}
