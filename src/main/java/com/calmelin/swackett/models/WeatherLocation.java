/*
 * Models a saved weather location that Gson fills from JSON keys such as "location_id", "slat" and
 * "weather_xml_code", and that Android can pass between components as a Parcelable. The name and
 * address getters turn null into "", and the three build*String methods join the non-empty parts
 * with ", " for display. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order. Each string goes through a length-prefixed pair written by writeString
 * and read by readNextString. A second constructor copies a LocationSearchResult into a new
 * location.
 */
package com.calmelin.swackett.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherLocation implements Parcelable
{
    @SerializedName("location_id")
    private int locationId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("slat")
    private double locLatitude;

    @SerializedName("slon")
    private double locLongitude;

    @SerializedName("sort_order")
    private int sortOrder;

    public int getLocationId() { return locationId; }
    public void setLocationId(int locationId) { this.locationId = locationId; }

    public int getUserId() { return userId; }

    /**
     * Stored as an int (1 or 0) to match the JSON; setFollowMe and isFollowingMe convert it to and
     * from a boolean.
     */
    @SerializedName("follow_me")
    private int followMe;

    @SerializedName("location_name")
    private String locationName;

    public int getSortOrder() { return sortOrder; }

    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    /**
     * Null reads as "", so toString and the builders can compare with equals without a null check.
     */
    public String getLocationName() { return locationName==null?"":locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }

    @SerializedName("city")
    private String city;

    public String getCity() { return city==null?"":city; }


    @SerializedName("state_or_province")
    private String stateProvince;
    public String getStateProvince() { return stateProvince==null||stateProvince.equals("")?"":stateProvince; }

    @SerializedName("zip_or_postal_code")
    private String zipCode;
    public String getZipCode() { return zipCode==null||zipCode.equals("")?"":zipCode; }

    @SerializedName("county")
    private String county;
    public String getCounty() { return county==null?"":county; }

    @SerializedName("country")
    private String country;
    public String getCountry() { return country==null?"":country; }

    public double getLocLatitude() { return locLatitude; }
    public double getLocLongitude() { return locLongitude; }

    public void setFollowMe(boolean b) { followMe = b ? 1 : 0; }
    /**
     * Reads fields in exactly the order writeToParcel wrote them: three ints, six length-prefixed
     * strings, latitude, longitude, the weather code string, then followMe. Reordering either side
     * shifts every later read onto the wrong value.
     */
    private WeatherLocation(Parcel parcel)
    {
        locationId = parcel.readInt();
        userId = parcel.readInt();
        sortOrder = parcel.readInt();
        locationName = readNextString(parcel);
        city = readNextString(parcel);
        stateProvince = readNextString(parcel);
        zipCode = readNextString(parcel);
        county = readNextString(parcel);
        country = readNextString(parcel);
        locLatitude = parcel.readDouble();
        locLongitude = parcel.readDouble();
        weather_xml_code = readNextString(parcel);
        followMe = parcel.readInt();
    }

    /**
     * Writes an int length before the text; null and "" both write only a 0 and no string.
     * Example: "Ohio" writes 4 then "Ohio", while null writes just 0.
     */
    private void writeString(Parcel parcel, final String string)
    {
        if (string!=null && string.length() > 0) {
            parcel.writeInt(string.length());
            parcel.writeString(string);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Reads the length written by writeString and reads a string only when that length is
     * non-zero, so a null or empty field comes back as "" rather than null.
     */
    private String readNextString(Parcel parcel)
    {
        final int lenNext = parcel.readInt();
        if (lenNext==0) return "";
        return parcel.readString();
    }

    @SerializedName("weather_xml_code")
    private String weather_xml_code;
    public String getWeatherXMLCode() { return weather_xml_code; }


    @Override
    public String toString()
    {
        return getLocationName();
    }

    public WeatherLocation()
    {
    }

    /**
     * The display name is taken from the result's city; userId, sortOrder and followMe keep their
     * default 0.
     */
    public WeatherLocation(LocationSearchResult location_search_result)
    {
        city = location_search_result.getCity();
        country = location_search_result.getCountry();
        county = location_search_result.getCounty();
        locationId = location_search_result.getLocationId();
        locationName = location_search_result.getCity();
        locLatitude = location_search_result.getLocLatitude();
        locLongitude = location_search_result.getLocLongitude();
        stateProvince = location_search_result.getStateProvince();
        weather_xml_code = location_search_result.getWeatherXMLCode();
        zipCode = location_search_result.getZipCode();
    }

    /**
     * Joins city, state or province, country and zip in that order, skipping empty parts and
     * putting ", " only between parts that are present. Example: city "Austin", state "TX", empty
     * country and zip "78701" give "Austin, TX, 78701"; all parts empty give "".
     */
    public String buildLongLocationString()
    {
        StringBuilder sb = new StringBuilder();
        if (!getCity().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getCity());
        }
        if (!getStateProvince().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getStateProvince());
        }
        if (!getCountry().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getCountry());
        }
        if (!getZipCode().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getZipCode());
        }

        return sb.toString();
    }

    /**
     * Same joining rule limited to city and state or province, e.g. "Austin, TX", or just "TX"
     * when the city is empty.
     */
    public String buildCityStateString()
    {
        StringBuilder sb = new StringBuilder();
        if (!getCity().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getCity());
        }
        if (!getStateProvince().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getStateProvince());
        }

        return sb.toString();
    }

    /**
     * Same joining rule for country then zip; an empty country yields only the zip.
     */
    public String buildCountryZipString()
    {
        StringBuilder sb = new StringBuilder();
        if (!getCountry().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getCountry());
        }
        if (!getZipCode().equals("")) {
            if (sb.length()!=0) sb.append(", ");
            sb.append(getZipCode());
        }

        return sb.toString();
    }

    public boolean isFollowingMe() { return followMe == 1; }

    @Override
    public int describeContents() { return 0; }

    /**
     * The flags argument is not used; the field order here is the parcel format and must match the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(locationId);
        parcel.writeInt(userId);
        parcel.writeInt(sortOrder);
        writeString(parcel,locationName);
        writeString(parcel,city);
        writeString(parcel,stateProvince);
        writeString(parcel,zipCode);
        writeString(parcel,county);
        writeString(parcel,country);
        parcel.writeDouble(locLatitude);
        parcel.writeDouble(locLongitude);
        writeString(parcel,weather_xml_code);
        parcel.writeInt(followMe);
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the private Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Creator<WeatherLocation> CREATOR = new Creator<WeatherLocation>()
    {
        public WeatherLocation createFromParcel(Parcel in)
        {
            return new WeatherLocation(in);
        }

        public WeatherLocation[] newArray(int size)
        {
            return new WeatherLocation[size];
        }
    };

}
