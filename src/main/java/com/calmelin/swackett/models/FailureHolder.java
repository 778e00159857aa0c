package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

/**
 * Entity used with Gson to read the failure string from json
 *
 */
public class FailureHolder {
	/**
	 * Null when the json has no "failure" key.
	 */
	@SerializedName("failure")
	private String failureString;

	public String getFailureString() {
		return failureString;
	}
	
}
