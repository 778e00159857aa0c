/*
 * Splits a URL at its first '?' into a base URL and a float version taken from after the last '='
 * of the query.
 */
package com.calmelin.swackett.util;

import java.io.Serializable;

public class SwackettVersionedURL implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = SwackettVersionedURL.class.getSimpleName();
	private String baseURL = ""; 
	private float version = 0;
	
	/**
	 * For x/a.png?v=1.5 the base is x/a.png and the version is 1.5. A URL with no '?', or a value
	 * that does not parse, gives version 0.
	 */
	public SwackettVersionedURL(String url) {
		int vIndex = url.indexOf("?");
		
		if ( vIndex >= 0 ) {
			baseURL = url.substring(0, vIndex);
			String versionLine = url.substring(vIndex+1);
			vIndex = versionLine.lastIndexOf("=");

			if ( vIndex != -1 ) {
				versionLine = versionLine.substring(vIndex+1);
			}

			try {
				version = Float.parseFloat(versionLine); 
			} catch (Exception e) {
				version = 0;
			}
		} else {
			baseURL = url;
			version = 0;
		}
		
	}
	
	public float getVersion() {
		return version;
	}
	
	public boolean isNewerVersion(float otherVersion) {
		// Only a strictly greater version counts, so an equal version is not newer.
		if ( otherVersion > version ) {
			return true;
		}
		return false;
	}
	
	public String getBaseURL() {
		return baseURL;
	}
}
