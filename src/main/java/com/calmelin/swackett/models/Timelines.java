/*
 * Gson-mapped holder pairing two TimelineSet groups, read from the JSON keys "hours" and "days"
 * and exposed through getters.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

public class Timelines {

    @SerializedName("hours")
    private TimelineSet hours;

    @SerializedName("days")
    private TimelineSet days;

    public TimelineSet getDays() {
        return days;
    }

    public TimelineSet getHours() {
        return hours;
    }
}
