/*
 * Checks models read by Gson from JSON that leaves keys out, how removing the primary location
 * picks the next one, and a follow-me WeatherLocation written to and read back from a Parcel.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.calmelin.swackett.models.PeepHotspot;
import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models on JSON that leaves keys out, and a location through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = new Gson();

    @Test
    public void absentKeysReadAsTheirDefaults() {
        // Only "hpos" is present, so each payload getter must return an empty string rather than
        // null.
        PeepHotspot hotspot = gson.fromJson("{\"hpos\":\"1\"}", PeepHotspot.class);
        assertEquals("", hotspot.getPayloadType());
        assertEquals("", hotspot.getPayloadURL());
        assertEquals("", hotspot.getPayloadTarget());
        assertFalse(gson.fromJson("{\"name\":\"coat\"}", PeepLayer.class).isBackgroundLayer());
        assertEquals(PeepSlot.SpinePos.NONE, gson.fromJson("{\"name\":\"a\"}", PeepSlot.class).getSpinePos());
        // With no "locations" key, findLocationById must return null rather than throw.
        assertNull(gson.fromJson("{\"user_id\":1}", SwackettUser.class).findLocationById(1));
    }

    @Test
    public void removingThePrimaryLocationWithoutDataMakesTheNextOnePrimary() {
        // The reset is needed because removeLocation also updates the settings' location id, which
        // is checked below.
        AppTestSupport.freshApp();
        SwackettUser user = gson.fromJson("{\"locations\":[{\"location_id\":1},{\"location_id\":2},{\"location_id\":3}],"
                + "\"primary_location_id\":1}", SwackettUser.class);
        // Removing id 1 makes id 2, the next in the list, primary, both on the user and in the
        // settings.
        assertTrue(user.removeLocation(1));
        assertEquals(2, user.getPrimaryLocationId());
        assertEquals(2, SwackettSettingsManager.getInstance().getLocationId());
        user = gson.fromJson("{\"locations\":[{\"location_id\":1},{\"location_id\":2}]}", SwackettUser.class);
        // With no "primary_location_id" key, removal still succeeds and leaves one location.
        assertTrue("without a primary id", user.removeLocation(2));
        assertEquals(1, user.getLocations().size());
    }

    @Test
    public void aFollowMeLocationStaysSoThroughAParcel() {
        WeatherLocation location = new WeatherLocation();
        location.setLocationName("Here");
        location.setFollowMe(true);
        Parcel parcel = Parcel.obtain();
        location.writeToParcel(parcel, 0);
        // The position is rewound so that CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        WeatherLocation copy = WeatherLocation.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(copy.isFollowingMe());
        assertEquals("Here", copy.getLocationName());
    }
}
