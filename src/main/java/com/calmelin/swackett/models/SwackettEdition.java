package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

public class SwackettEdition {
	@SerializedName("edition_id") private int editionId;
	@SerializedName("name") private String name;
	@SerializedName("title") private String title;
	@SerializedName("credits") private String credits;
	@SerializedName("iphone_thumbnail") private String thumbnailUrl;
	@SerializedName("info") private String infoUrl;
	@SerializedName("oneliner") private String oneLiner;
	@SerializedName("copyright") private String copyright;
	
	public int getId() { return editionId; }
	/**
	 * Falls back to "Unknown" when the JSON has no title. The other getters return whatever Gson
	 * set, including null.
	 */
	public String getTitle() { return (title == null ? "Unknown" : title); }
	public String getThumbUrl() { return thumbnailUrl; }
	public String getInfoUrl() { return infoUrl; }
	public String getOneLiner() { return oneLiner; }
	public String getCopyright() { return copyright; }
	public String getName() { return name; }
}
