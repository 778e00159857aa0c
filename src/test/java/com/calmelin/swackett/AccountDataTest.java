package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** Issue 3: accounts, weather data and device location through the managers, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {
    // The managers hold their receivers weakly: these keep them alive for the test.
    private final List<String> accountErrors = new ArrayList<>();
    private final SwackettSecureManager.SwackettAccountReceiver accountReceiver = (user, error) -> accountErrors.add(error);
    private final List<String> dataErrors = Collections.synchronizedList(new ArrayList<>()); // retries answer off the main thread
    private final SwackettDataManager.SwackettDataManagerReceiver dataReceiver = new SwackettDataManager.SwackettDataManagerReceiver() {
        public void onLoadedSwackettData(SwackettDataManager sender, String error) {
            dataErrors.add(error);
        }

        public void onInvalidatedSwackettData() {
        }
    };
    private final List<Location> fixes = new ArrayList<>();
    private final SwackettLocationManager.LocationReceivedListener locationListener = fixes::add;

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    @Test
    public void aNewAccountLoadsFourZonesForItsPlace() {
        SwackettUser user = AppTestSupport.signUp("Denver");
        SwackettData data = SwackettSettingsManager.getInstance().getData();
        assertEquals("current", data.getZone(0).getTitle());
        assertEquals("tomorrow", data.getZone(3).getTitle());
        assertNull(data.getZone(4));
        assertEquals("Denver", data.findLocationById(user.getPrimaryLocationId()).getCity());
        assertEquals(user.getPrimaryLocationId(), SwackettSettingsManager.getInstance().getLocationId());
    }

    @Test
    public void aWrongPasswordGivesTheFailureAndNoLogin() {
        String email = AppTestSupport.signUp("Austin").getEmail();
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
        settings.logout();
        SwackettSecureManager.getInstance().addAccountReceiver(accountReceiver);
        SwackettSecureManager.getInstance().signIn(email, "wrong");
        AppTestSupport.idleUntil("the sign-in answer", () -> !accountErrors.isEmpty());
        assertEquals("Invalid email or password", accountErrors.get(0));
        assertFalse(settings.isLoggedIn());
        assertNull(settings.getUser());
    }

    @Test
    public void savedChangesComeBackOnTheNextLoad() {
        SwackettUser user = AppTestSupport.signUp("Chicago");
        SwackettDataManager.getInstance().addReceiver(dataReceiver);
        dataErrors.clear(); // addReceiver reports the data already there
        user.setUnitToCelcius();
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        SwackettSecureManager.getInstance().saveAccount();
        AppTestSupport.idleUntil("the data after the save", () -> !dataErrors.isEmpty());
        assertTrue(SwackettSettingsManager.getInstance().getData().getZone(0).getWeather().contains("\u00b0C"));
        SwackettSecureManager.getInstance().invalidateAccount();
        AppTestSupport.idleUntil("the account", () -> SwackettSecureManager.getInstance().getUserWithEditions() != null);
        assertEquals(1, SwackettSecureManager.getInstance().getUserWithEditions().getUseMetric());
    }

    @Test
    public void withTheServiceDownDataReportsNetworkErrorAndRetries() {
        AppTestSupport.signUp("Seattle");
        SwackettDataManager manager = SwackettDataManager.getInstance();
        manager.addReceiver(dataReceiver);
        dataErrors.clear();
        StandInServer.stop();
        try {
            manager.forceRefresh();
            AppTestSupport.idleUntil("the failure", () -> !dataErrors.isEmpty());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), dataErrors.get(0));
            assertFalse(manager.isDataValid());
        } finally {
            StandInServer.start();
        }
        AppTestSupport.idleUntil("the retried load", () -> dataErrors.contains(null));
        assertTrue(manager.isDataValid());
    }

    @Test
    public void aDeviceLocationReachesTheListeners() {
        Context app = RuntimeEnvironment.getApplication();
        SwackettLocationManager locations = SwackettLocationManager.getInstance();
        locations.addLocationReceivedListener(locationListener);
        assertTrue(locations.queryForLocation(app));
        assertEquals(SwackettLocationManager.LocationState.SEARCHING, locations.getLocationState());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6);
        fix.setLongitude(-122.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTestSupport.idleUntil("the location", () -> !fixes.isEmpty());
        assertEquals(47.6, fixes.get(0).getLatitude(), 1e-6);
        assertEquals(SwackettLocationManager.LocationState.FOUND, locations.getLocationState());
        locations.cancelLocationRequests();
    }
}
