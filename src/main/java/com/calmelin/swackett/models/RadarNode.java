/*
 * Describes one radar frame from the feed: a label, image and final URLs, legend URLs, pixel size
 * and an animated flag. The field defaults apply wherever the JSON leaves a key out. It is
 * Parcelable so it can travel in an Intent or Bundle, and writeToParcel must write fields in the
 * exact order the Parcel constructor reads them.
 */
package com.calmelin.swackett.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RadarNode implements Parcelable {
	@SerializedName("label")		private String label		= "";
	@SerializedName("img")			private String imgUrl		= "";
	@SerializedName("final")		private String finalUrl		= "";
	@SerializedName("animated")		private Boolean animated	= false;
	@SerializedName("legend_top_url")	private String legend_top_url	= "";
	@SerializedName("legend_bottom_url")	private String legend_bottom_url= "";
	@SerializedName("width")				private int width		= 0;
	@SerializedName("height")				private int height		= 0;
	
	public RadarNode(Parcel in) {
		label = in.readString();
		imgUrl = in.readString();
		finalUrl = in.readString();
		// The flag travels as an int, 1 for true and 0 for false, to match how writeToParcel
		// stores it.
		animated = in.readInt() == 1;
		legend_top_url = in.readString();
		legend_bottom_url = in.readString();
		width = in.readInt();
		height = in.readInt();
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public String getLegendBottomURL() {
		return legend_bottom_url;
	}
	
	public String getLegendTopURL() {
		return legend_top_url;
	}
	
	public Boolean isAnimated() {
		return animated;
	}
	
	/**
	 * Returns the value parsed from the "final" key, not the "img" one.
	 */
	public String getStaticURL() {
		return finalUrl;
	}
	
	public String getImageURL() {
		return imgUrl;
	}

	public String getLabel() {
		return label;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(imgUrl);
		dest.writeString(finalUrl);
		// Any change to this order, or any added field, has to be made in the Parcel constructor
		// too, or every later read is shifted.
		dest.writeInt(animated ? 1 : 0);
		dest.writeString(legend_top_url);
		dest.writeString(legend_bottom_url);
		dest.writeInt(width);
		dest.writeInt(height);
	}
	
	public static final Parcelable.Creator<RadarNode> CREATOR = new Parcelable.Creator<RadarNode>() { 

		@Override
		public RadarNode createFromParcel(Parcel source) {
			return new RadarNode(source);
		}

		@Override
		public RadarNode[] newArray(int size) {
			return new RadarNode[size];
		}
	};
}
