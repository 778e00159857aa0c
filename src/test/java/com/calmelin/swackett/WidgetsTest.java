/*
 * Exercises the home-screen widgets. Creating a widget runs its provider's update, which starts an
 * update service. That service draws the peep into a PNG in the files directory and points the
 * widget's image at it. The test acts as Android does: addWidget creates the widget through the
 * shadow AppWidgetManager. startRequestedService then runs the requested service, keeping one
 * controller per service class in running so later starts reuse it. ProviderWideUpdates lets
 * updates addressed to a provider reach its widgets. dataReceiver records the data manager's
 * answers and the looper each came on, which the failure and retry test reads.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;
import com.calmelin.swackett.widgets.WidgetProviderPeep0;
import com.calmelin.swackett.widgets.WidgetProviderPeep1;
import com.calmelin.swackett.widgets.WidgetProviderPeepHead0;
import com.calmelin.swackett.widgets.WidgetUpdateServicePeep0;
import com.calmelin.swackett.widgets.WidgetUpdateServicePeepHead0;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * ProviderWideUpdates is installed for every test, so updates that services address by component
 * reach the widgets made with createWidget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ProviderWideUpdates.class)
public class WidgetsTest {

    /** Android updates every widget of a provider named by its component; Robolectric's shadow drops such updates. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The provider's component is expanded to its widget ids and each one is updated; a
            // provider with no widgets gives an empty array and nothing changes.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * These lists are synchronized because the receiver adds to them while the test polls them.
     * The recorded loopers let a test prove every answer came on the main looper.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final List<Looper> answerLoopers = Collections.synchronizedList(new ArrayList<>());
    // The manager holds its receivers weakly: the field keeps this one for the test.
    private final SwackettDataManager.SwackettDataManagerReceiver dataReceiver = new SwackettDataManager.SwackettDataManagerReceiver() {
        public void onLoadedSwackettData(SwackettDataManager sender, String error) {
            answerLoopers.add(Looper.myLooper());
            // The error is stored exactly as given, so the first answer of a failed load is the
            // error text itself.
            answers.add(error);
        }

        public void onInvalidatedSwackettData() {
        }
    };
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Keyed by the service's class name, so each service class is created once per test and then
     * only receives start commands.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    @Before
    public void setUp() {
        // The app is reset before the widget manager's shadow is taken, so each test starts signed
        // out with no widgets.
        AppTestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Adds a widget as the home screen does: its provider gets the update and asks for its service. */
    private int addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // Creating the widget makes its provider run its update and ask for a service, which is
        // then started at once.
        int id = widgets.createWidget(provider, layout);
        startRequestedService();
        return id;
    }

    /** Starts the service the provider asked for as Android does: created once, then each start is a command. */
    @SuppressWarnings("unchecked")
    private void startRequestedService() {
        // getNextStartedService removes the intent from the queue; if the provider started
        // nothing, this is null and the next line throws NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = running.get(name);
        try {
            if (service == null) {
                // onCreate runs only on the first start of a class; later starts skip it, as
                // Android creates a running service only once.
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The start id is the number of service classes created so far, e.g. 2 once Peep0 and
        // PeepHead0 have both run; it is not a count per service.
        service.withIntent(intent).startCommand(0, running.size());
    }

    private View view(int widget, int id) {
        // Reads the view as the widget currently shows it, so each call sees the latest update.
        return widgets.getViewFor(widget).findViewById(id);
    }

    private String text(int widget, int id) {
        return ((TextView) view(widget, id)).getText().toString();
    }

    /** Waits until the image view got the saved picture's URI (the loader first clears it with an empty one). */
    private void waitForPicture(int widget, File saved) {
        // mUri is the field an ImageView keeps for setImageURI. Waiting until it equals the saved
        // file's URI skips the empty URI the loader sets first, and requiring the file to exist
        // keeps an old URI from passing.
        AppTestSupport.idleUntil("the peep picture", () -> saved.exists() && Uri.fromFile(saved).equals(
                ReflectionHelpers.getField(view(widget, R.id.imgWidgetPeepHeadImg), "mUri")));
    }

    @Test
    public void loggedOutWidgetSaysToLogIn() {
        int id = addWidget(WidgetProviderPeep0.class, R.layout.widget_layout_peep);
        // Signed out, the widget asks for a log-in, hides the picture and still shows the next
        // button.
        assertEquals("login to select a weather station", text(id, R.id.loading));
        assertEquals(View.INVISIBLE, view(id, R.id.imgWidgetPeepHeadImg).getVisibility());
        assertEquals(View.VISIBLE, view(id, R.id.btnNext).getVisibility());
    }

    @Test
    public void peepWidgetEndsShowingTheSavedPicture() {
        AppTestSupport.signUp("Austin");
        int id = addWidget(WidgetProviderPeep0.class, R.layout.widget_layout_peep);
        // Straight after the service start the widget shows "loading", before the picture is
        // drawn.
        assertEquals("loading", text(id, R.id.loading));
        File saved = new File(app.getFilesDir(), "WidgetUpdateServicePeep0.png");
        waitForPicture(id, saved);
        assertTrue(saved.length() > 0);
        // Once the picture arrives it is visible, and both the loading text and the progress are
        // gone.
        assertEquals(View.VISIBLE, view(id, R.id.imgWidgetPeepHeadImg).getVisibility());
        assertEquals(View.GONE, view(id, R.id.loading).getVisibility());
        assertEquals(View.GONE, view(id, R.id.progress).getVisibility());
    }

    @Test
    public void headWidgetShowsWeatherPlaceAndTimeAndItsZoneOpensTheAppAtItsSlot() {
        AppTestSupport.signUp("Austin");
        SwackettData data = SwackettDataManager.getInstance().getData();
        int id = addWidget(WidgetProviderPeepHead0.class, R.layout.widget_layout_peep_head);
        waitForPicture(id, new File(app.getFilesDir(), "WidgetUpdateServicePeepHead0.png"));
        // The widget lower-cases its texts with Locale.US, so the expectations do the same; the
        // default locale could change letters such as "I".
        assertEquals(data.getZone(0).getWeather().toLowerCase(Locale.US), text(id, R.id.loading));
        assertEquals(data.getSetLocationName().toLowerCase(Locale.US), text(id, R.id.detail0));
        assertEquals("at " + data.getObservationTime().toLowerCase(Locale.US), text(id, R.id.detail1));

        // Slot 2 is chosen first, so the click must be what resets the slot to the widget's 0.
        SwackettSettingsManager.getInstance().setCurrentSlot(2, false);
        view(id, R.id.vPeepHeadZone).performClick();
        // The launch is recorded only after the click's work runs, so the test idles until it
        // appears.
        AppTestSupport.idleUntil("the app", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionBarMainFragmentActivity.class.getName(), launch.getComponent().getClassName());
        // The flags are checked exactly: NEW_TASK is required to start an activity from outside
        // one, and SINGLE_TOP reuses a shell already on top.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, launch.getFlags());
        assertEquals(0, SwackettSettingsManager.getInstance().getCurrentSlot());
        // The zone click opens the app without starting any update service.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void headWidgetOfAPeepWithoutASpineSideShowsItsWholeWidth() throws Exception {
        AppTestSupport.signUp("Austin");
        for (PeepSet set : SwackettDataManager.getInstance().getData().getZone(0).getPeep().getPeepSets()) {
            // Every slot of zone 0's peep gets the spine "none", the case this test covers.
            for (PeepSlot slot : set.getPeepSlots()) ReflectionHelpers.setField(slot, "spine", "none");
        }
        int id = addWidget(WidgetProviderPeepHead0.class, R.layout.widget_layout_peep_head);
        File saved = new File(app.getFilesDir(), "WidgetUpdateServicePeepHead0.png");
        waitForPicture(id, saved);
        BufferedImage picture = ImageIO.read(saved); // the peep is 640 wide at the widget's scale 2
        // The height follows the same scale 2: 560 pixels is 280 at scale 1.
        assertEquals("640x560", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void refreshButtonReloadsTheData() {
        AppTestSupport.signUp("Austin");
        int id = addWidget(WidgetProviderPeep1.class, R.layout.widget_layout_peep);
        File saved = new File(app.getFilesDir(), "WidgetUpdateServicePeep1.png");
        waitForPicture(id, saved);
        // The old data object is kept so a reload can be seen as a new object.
        SwackettData before = SwackettDataManager.getInstance().getData();
        // The old picture is deleted, so the later wait proves a new one was written.
        assertTrue(saved.delete());
        // Android hands the button's explicit broadcast to its provider alone; Robolectric also to every
        // receiver whose filter has the action, so the other providers are taken off.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AppWidgetProvider && !(receiver.broadcastReceiver instanceof WidgetProviderPeep1)) {
                app.unregisterReceiver(receiver.broadcastReceiver);
            }
        }

        // btnNext is the button that makes the provider refresh.
        view(id, R.id.btnNext).performClick();
        // The provider asks for its service again; startRequestedService reuses the running
        // controller and sends it another start.
        AppTestSupport.idleUntil("the provider's update", () -> shadowOf(app).peekNextStartedService() != null);
        startRequestedService();
        assertEquals("loading", text(id, R.id.loading));
        waitForPicture(id, saved);
        // A different object shows the data was really fetched again rather than redrawn from the
        // old copy.
        assertNotSame(before, SwackettDataManager.getInstance().getData());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheRetryRedrawsThePicture() {
        AppTestSupport.signUp("Austin");
        int id = addWidget(WidgetProviderPeep0.class, R.layout.widget_layout_peep);
        // A second widget: both composites wait in the one peep loader's queue.
        int head = addWidget(WidgetProviderPeepHead0.class, R.layout.widget_layout_peep_head);
        File saved = new File(app.getFilesDir(), "WidgetUpdateServicePeep0.png");
        File headSaved = new File(app.getFilesDir(), "WidgetUpdateServicePeepHead0.png");
        waitForPicture(id, saved);
        waitForPicture(head, headSaved);
        // Both pictures are deleted, so the retry has to write them again.
        assertTrue(saved.delete() && headSaved.delete());
        SwackettDataManager manager = SwackettDataManager.getInstance();
        manager.addReceiver(dataReceiver);
        answers.clear(); // addReceiver reports the data already there
        // With the server stopped, the forced refresh fails with the network error.
        StandInServer.stop();
        try {
            manager.forceRefresh();
            AppTestSupport.idleUntil("the failure", () -> !answers.isEmpty());
            assertEquals(app.getString(R.string.network_error), answers.get(0));
            // Every widget shows the error text and drops its progress indicator.
            for (int widget : new int[] {id, head}) {
                assertEquals("an error has occurred", text(widget, R.id.loading));
                assertEquals(View.GONE, view(widget, R.id.progress).getVisibility());
            }
        } finally {
            // The server restarts even if an assertion above fails, so the retried load can
            // succeed.
            StandInServer.start();
        }
        // The retry runs 10 s after the failure; its answer comes on the main thread like every other.
        AppTestSupport.idleUntil("the retried load", () -> answers.size() > 1);
        // Both the failure and the retry must have been reported on the main looper.
        for (Looper looper : answerLoopers) assertSame(Looper.getMainLooper(), looper);
        waitForPicture(id, saved);
        waitForPicture(head, headSaved);
        // The retry left the manager with valid data and both pictures redrawn.
        assertTrue(manager.isDataValid());
    }

    @Test
    public void aStartWithoutWidgetIdsDrawsEveryWidgetOfItsProvider() {
        // The widgets are created directly, so the services the providers ask for are never
        // started.
        int id = widgets.createWidget(WidgetProviderPeep0.class, R.layout.widget_layout_peep);
        int head = widgets.createWidget(WidgetProviderPeepHead0.class, R.layout.widget_layout_peep_head);
        // The starts that the providers asked for, with the ids, are not run.
        Robolectric.buildService(WidgetUpdateServicePeep0.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildService(WidgetUpdateServicePeepHead0.class, new Intent()).create().startCommand(0, 1);
        // Both widgets show the signed-out text, which proves each service drew every widget of
        // its provider.
        assertEquals("login to select a weather station", text(id, R.id.loading));
        assertEquals("login to select a weather station", text(head, R.id.loading));
    }
}
