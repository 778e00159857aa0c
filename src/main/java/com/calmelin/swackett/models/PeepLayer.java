/*
 * One graphical layer of a peep as read by Gson: its image address, labels, bounding box, hotspots
 * and display flags.
 */
package com.calmelin.swackett.models;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Graphical layers
 *
 */
public class PeepLayer {	
	@SerializedName("name")
	private String name;
	
	@SerializedName("version")
	private String version;
	
	@SerializedName("image")
	private String articleURL;
	
	@SerializedName("labels")
	private List<PeepLabel> labels;
	
	@SerializedName("article_name")
	private String articleName;

	@SerializedName("background_layer")
	private Boolean isBackgroundLayer;
	
	@SerializedName("is_feed")
	private Boolean isFeed;
	
	@SerializedName("bbox")
	private PeepBBox bbox;
	
	@SerializedName("active")
	private List<PeepHotspot> hotspots;
	
	@SerializedName("image_quality")
	private int imageQuality;
	

	/**
	 * A missing is_feed key leaves the field null, which reads as false here; isBackgroundLayer
	 * handles its key the same way.
	 */
	public boolean isFeed() {
		return isFeed == null ? false : isFeed;
	}

	public List<PeepLabel> getLabels(){
		return labels;
	}
	
	public PeepBBox getBBox() {
		return bbox;
	}
	
	public String getArticleURL() {
		return articleURL;
	}
	
	public String getArticleName() {
		return articleName;
	}
	
	public String getElementName() {
		return name;
	}
	
	/**
	 * Parses the address stored under the JSON "image" key, which is the same value getArticleURL
	 * returns.
	 */
	public Uri getImageURLAsURI() {
		return Uri.parse(articleURL);
	}
	
	public boolean isBackgroundLayer() {
		return isBackgroundLayer == null ? false : isBackgroundLayer;
	}
	
	public String getVersion() {
		return version;
	}

	/**
	 * Hotspots come from the JSON "active" key and are null when that key is absent.
	 */
	public List<PeepHotspot> getHotspots() { return hotspots; }
}
