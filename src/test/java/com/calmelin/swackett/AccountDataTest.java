/*
 * Robolectric tests that start each case from AppTestSupport.freshApp() and drive the real
 * settings and loader singletons. Global state such as the default locale must therefore be
 * restored by the test that changes it. They check a new account's zones and location, the number
 * format of the data request, and that the peep loader keeps going after a failed layer request.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.PeepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Zones 0 to 3 exist and zone 4 is null, so the data holds exactly four zones.
        assertNull(data.getZone(4));
        assertEquals("Denver", data.findLocationById(user.getPrimaryLocationId()).getCity());
        // The primary location becomes the saved location id, which LocationDialogAdapter compares
        // to decide which radio is checked.
        assertEquals(user.getPrimaryLocationId(), SwackettSettingsManager.getInstance().getLocationId());
    }

    @Test
    public void coordinatesGoWithDecimalPointsWhereTheLocaleWritesCommas() {
        AppTestSupport.freshApp();
        Locale locale = Locale.getDefault();
        // German formatting would write 40,500000,-74,250000, which cannot be split at the
        // separating comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
            settings.setLocation(40.5, -74.25);
            // Six decimal places with a dot, whatever the default locale.
            assertTrue(settings.buildDataRequestParams().toString().contains("loc=40.500000,-74.250000"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLayerRequestThatThrowsAnswersItsReceiverAndTheQueueGoesOn() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        List<PeepLayer> layers = PeepView.findPeepSlot(SwackettSettingsManager.getInstance().getData(), 0, 0, 0).getLayers();
        // Synchronized because the receiver is called from the loader's own threads.
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        PeepLoaderManager.PeepLoaderReceiver receiver = new PeepLoaderManager.PeepLoaderReceiver() {
            public void onLoadedSlot(Bitmap finalImage, String error) {
                answers.add(error);
            }
        };
        // A delayed task loads on a thread of its own; without an activity to post to, the image
        // loader's request throws there (it needs a looper).
        PeepLoaderManager manager = PeepLoaderManager.getInstance();
        manager.requestPeepBitmap(RuntimeEnvironment.getApplication(), layers, 1f, receiver, true);
        manager.requestPeepBitmap(RuntimeEnvironment.getApplication(), layers, 1f, receiver, true);
        AppTestSupport.idleUntil("both answers", () -> answers.size() == 2);
        // Both answers carry an error, and the second arrived after the first request failed, so
        // the queue moved on.
        assertTrue(answers.get(0) != null && answers.get(1) != null);
    }
}
