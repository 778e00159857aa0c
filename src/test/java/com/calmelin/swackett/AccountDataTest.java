package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new account and its weather data through the managers, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {

    @Test
    public void aNewAccountLoadsFourZonesForItsPlace() {
        AppTestSupport.freshApp();
        SwackettUser user = AppTestSupport.signUp("Denver");
        SwackettData data = SwackettSettingsManager.getInstance().getData();
        assertEquals("current", data.getZone(0).getTitle());
        assertEquals("tomorrow", data.getZone(3).getTitle());
        assertNull(data.getZone(4));
        assertEquals("Denver", data.findLocationById(user.getPrimaryLocationId()).getCity());
        assertEquals(user.getPrimaryLocationId(), SwackettSettingsManager.getInstance().getLocationId());
    }
}
