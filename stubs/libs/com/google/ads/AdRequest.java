// Stand-in for the legacy AdMob SDK's AdRequest, which can't be had: holds the location it is
// given; nothing is sent anywhere.
package com.google.ads;

import android.location.Location;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    private Location location;

    public AdRequest setLocation(Location location) {
        this.location = location;
        return this;
    }
}
