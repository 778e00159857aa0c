package com.calmelin.swackett;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchEntryTest {
    @Test
    public void t() {
        AppTestSupport.freshApp();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        System.out.println("providers " + lm.getAllProviders() + " gps " + lm.isProviderEnabled("gps") + " net " + lm.isProviderEnabled("network"));
        SwackettLocationManager m = SwackettLocationManager.getInstance();
        com.calmelin.swackett.ui.EntryActivity e = org.robolectric.Robolectric.buildActivity(com.calmelin.swackett.ui.EntryActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        m = SwackettLocationManager.getInstance();
        System.out.println("listeners " + SwackettLocationManager.getLocationReceivedListeners(m).size() + " state " + m.getLocationState());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.74); fix.setLongitude(-104.99); fix.setAccuracy(10); fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 50; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(50);} catch (Exception x) {} }
        System.out.println("done " + ((com.calmelin.swackett.ui.WeatherLocationButton) e.findViewById(R.id.btnCurrentLocationSignUp)).getText());
    }
}
