// Stand-in for the legacy AdMob SDK's AdRequest, which can't be had: nothing is sent anywhere, so
// the location it is given is not kept.
package com.google.ads;

import android.location.Location;

public class AdRequest {
    /** The app only passes error codes on; it names none. */
    public enum ErrorCode {
    }

    public AdRequest setLocation(Location location) {
        return this;
    }
}
