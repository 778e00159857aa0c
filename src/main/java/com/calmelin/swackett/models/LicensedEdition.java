/*
 * Gson model for one licensed edition record; each JSON key maps to a private field, and the
 * getters expose them with the integer enabled flag read as a boolean.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

/**
 * Only used for de-serialization with GSON
 */
public class LicensedEdition {
	@SerializedName("user_edition_id")
	private int userEditionId;
	
	@SerializedName("name")
	private String editionName;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("enabled")
	private int enabled; //1 == true
	
	public int getUserEditionId() {
		return userEditionId;
	}
	
	 
	public String getEditionName() {
		return editionName;
	}
	
	public String getTitle() {
		return title;
	}
	
	
	/**
	 * Any stored value other than 1 reads as false, including the 0 left when the key is absent.
	 */
	public boolean getEnabled() {
		return enabled == 1;
	}
	
	public void setEnabled(boolean isEnabled) {
		enabled = isEnabled ? 1 : 0;
	}
}
