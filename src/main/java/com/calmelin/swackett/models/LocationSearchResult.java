/*
 * Holds one location from a search. Gson fills it from JSON, and it travels between Android
 * components as a Parcelable. The string getters turn null into an empty string, and the three
 * build methods join the non-empty parts with ", " for display. writeToParcel and the Parcel
 * constructor must keep the same field order (id, city, state, zip, county, country, latitude,
 * longitude, weather code), because a Parcel stores no field names.
 */
package com.calmelin.swackett.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A location from a search result
 *
 */
public class LocationSearchResult implements Parcelable {
	
    @SerializedName("id")
	private int locationId;

    @SerializedName("weather_xml_code")
	private String weather_xml_code;

    @SerializedName("city")
	private String city;  
	
    @SerializedName("state")
	private String state2;

    @SerializedName("zip")
	private String zipCode2;
    
    @SerializedName("slat")
    private double locLatitude;
    
    @SerializedName("slon")
    private double locLongitude;
    
    @SerializedName("county")
    private String county;
    
    @SerializedName("country")
    private String country;
	
	public int getLocationId() { return locationId; }
	public void setLocationId(int id) { locationId = id; }

	/**
	 * Returns an empty string for a missing city, so callers and toString can compare or show it
	 * without a null check.
	 */
	public String getCity() {
		if (city == null)
			return "";
		return city;
	}
	

	/**
	 * Null and empty both come back as an empty string.
	 */
	public String getStateProvince() {
		return (state2 != null && !state2.equals("")) ? state2 : "";
	}
	

	public String getZipCode() {
		return (zipCode2 != null && !zipCode2.equals("")) ? zipCode2 : "";
	}
	
	public String getCounty() {
		if (county == null)
			return "";
		return county;
	}
	
	public String getCountry() {
		if (country == null)
			return "";
		return country;
	}
	
	
	public double getLocLatitude() {
		return locLatitude;
	}
	
	public double getLocLongitude() {
		return locLongitude;
	}
	
	public String getWeatherXMLCode() {
		return weather_xml_code;
	}
	
	@Override
	public String toString() {
		return getCity();
	}
	
	public LocationSearchResult() {
	}
	
	/*
	 * Building Parcelable
	 */	
	
	// strings are written with a length prefix; 0 means empty or null
	private String readNextString(Parcel in) {
		// The prefix is used only for the zero test; any other value means a string follows. A
		// null field therefore comes back from a round trip as an empty string.
		if(in.readInt() == 0)
			return "";
		return in.readString();
	}
	
	private void writeString(Parcel out, String s) {
		// A null or empty string writes only a 0 with no string after it, and readNextString
		// relies on this to skip the read.
		if(s == null || s.length() <= 0)
			out.writeInt(0);
		else {
			out.writeInt(s.length());
			out.writeString(s);
		}
	}
	
	/**
	 * Reads fields in the exact order writeToParcel writes them; changing the order on one side
	 * only would shift every later value.
	 */
	LocationSearchResult(Parcel in) {
		locationId = in.readInt();
		city = readNextString(in);
		state2 = readNextString(in);
		zipCode2 = readNextString(in);
		county = readNextString(in);
		country = readNextString(in);

		locLatitude = in.readDouble();
		locLongitude = in.readDouble();
		
		weather_xml_code = readNextString(in);
	}
	
    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<LocationSearchResult> CREATOR = new Parcelable.Creator<LocationSearchResult>() {
        public LocationSearchResult createFromParcel(Parcel in) {
            return new LocationSearchResult(in);
        }

        public LocationSearchResult[] newArray(int size) {
            return new LocationSearchResult[size];
        }
    };
	
    
	
    
    
    /**
     * Joins city, state, country and zip in that order, skips empty parts and leaves out county.
     * For example, city "Austin", state "TX", no country and zip "78701" give "Austin, TX, 78701".
     */
    public String buildLongLocationString() {
    	StringBuilder sb = new StringBuilder();
		if(!getCity().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getCity());
		}
		if(!getStateProvince().equals("")) {				
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getStateProvince());
		}
		if(!getCountry().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getCountry());
		}	
		if(!getZipCode().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getZipCode());
		}
		
		return sb.toString();
	
    }
	
	/**
	 * Joins city and state the same way; with no city the result is just the state, with no
	 * leading comma.
	 */
	public String buildCityStateString() {
    	StringBuilder sb = new StringBuilder();
		if(!getCity().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getCity());
		}
		if(!getStateProvince().equals("")) {				
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getStateProvince());
		}
		
		return sb.toString();
	}
	
	public String buildCountryZipString() {
    	StringBuilder sb = new StringBuilder();
		if(!getCountry().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getCountry());
		}
		if(!getZipCode().equals("")) {
			if(sb.length() != 0)
				sb.append(", ");
			sb.append(getZipCode());
		}
		
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationId);
        writeString(dest, city);
        writeString(dest, state2);
        writeString(dest, zipCode2);
        writeString(dest, county);
        writeString(dest, country);
        dest.writeDouble(locLatitude);
        dest.writeDouble(locLongitude);
        writeString(dest, weather_xml_code);
	}

}
