/*
 * Text label of a peep layer; makeBBox turns its string position and width into a PeepBBox at
 * double scale.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

public class PeepLabel {

	@SerializedName("text")
	private String text;

	@SerializedName("hpos")
	private String hpos;

	@SerializedName("vpos")
	private String vpos;

	@SerializedName("right")
	private String right;
	
	@SerializedName("width")
	private String width;
	

	private String textHeight = "20";
	
	public String getText(){
		return text;
	}

	/**
	 * True when the value contains "1" anywhere, such as "1" or "10"; a missing value gives false.
	 */
	public Boolean isRight(){
		if(right != null &&
				right.contains("1")){
			return true;
		}else{
			return false;
		}
	}
	
	public PeepBBox makeBBox(){
		// hpos, vpos and width must be numeric, or parseInt throws. For example, "5", "7" and "40"
		// become "10", "14" and "80", while the height stays an unscaled "20".
		int hp = 2 * Integer.parseInt(hpos);
		int vp = 2 * Integer.parseInt(vpos);
		int w = 2 * Integer.parseInt(width);

		return PeepBBox.makeBBox(hp + "",
				vp + "",
				w + "",
				textHeight);
	}
}
