/*
 * Gson-mapped data for one forecast zone: title, weather text, a Peep, an icon, primary and
 * alternate temperatures from "temp" and "temp-alt", and a list of badges. Outside the JSON it
 * also tracks whether the zone has been shown, and it picks a background colour from its title.
 */
package com.calmelin.swackett.models;

import android.content.res.Resources;

import com.calmelin.swackett.SwackettApplication;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZoneData {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    @SerializedName("weather")
    private String weather;

    public String getWeather() {
        return weather;
    }

    @SerializedName("peeps")
    private Peep peep;

    public Peep getPeep() {
        return peep;
    }

    @SerializedName("icon")
    private SwackettIcon icon;

    public SwackettIcon getIcon() {
        return icon;
    }

    @SerializedName("temp")
    private SpineTemperature temp;

    public SpineTemperature getTempPrimary() {
        return temp;
    }

    @SerializedName("temp-alt")
    private SpineTemperature tempAlt;

    public SpineTemperature getTempAlternate() {
        return tempAlt;
    }

    @SerializedName("badges")
    private List<SpineBadge> badges;

    public List<SpineBadge> getBadges() {
        return badges;
    }

    /**
     * transient keeps Gson from reading or writing this flag; it starts false and the shown setter
     * only moves it to true.
     */
    private transient boolean hasShownOnScreen = false;

    public boolean getHasShownOnScreen() {
        return hasShownOnScreen;
    }

    public void setHasShownOnScreen() {
        hasShownOnScreen = true;
    }

    /**
     * Matches the title case-insensitively: "today" and "tonight" each select their own colour
     * resource, and every other title, including "current" and "tomorrow", keeps the default. The
     * colour is resolved through the application singleton's Resources, so that instance must
     * exist before this is called.
     */
    public int getBackground() {
        int bgColorId = 2131230745;
        String title = getTitle();
        if (title.equalsIgnoreCase("current")) {
            // keeps the default colour
        } else if (title.equalsIgnoreCase("tomorrow")) {
            // keeps the default colour
        } else if (title.equalsIgnoreCase("today")) {
            bgColorId = 2131230746;
        } else if (title.equalsIgnoreCase("tonight")) {
            bgColorId = 2131230747;
        }

        Resources resources = SwackettApplication.getInstance().getResources();
        return resources.getColor(bgColorId);
    }

}
