/*
 * Shared helpers for the Robolectric tests. freshApp resets app state and must run first in every
 * test: it nulls every static object field of the app's managers and reruns the application's
 * onCreate, so later getInstance calls build new instances. The old instances are kept in retired
 * so they stay reachable. signUp builds an account through the secure manager, then polls with
 * idleUntil until login and weather data have arrived. touch sends a gesture as a series of timed
 * frames, and lookup reads the first place that the local search service returns.
 */
package com.calmelin.swackett;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.models.LocationSearchResult;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.util.SwackettImageURLCache;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;

/**
 * What the tests share: the stand-in web service, a fresh app state for each test (the managers are
 * singletons that would outlive Robolectric's application), and waiting for answers that arrive on
 * the main looper.
 */
public final class AppTestSupport {
    /**
     * The password every signUp account gets; sign-in tests type it to succeed.
     */
    public static final String PASSWORD = "secret1";
    /**
     * Counts across the whole run, not per test, so every signUp email differs: user1, then user2,
     * and so on.
     */
    private static int accounts = 0;
    // Managers of earlier tests stay reachable: their finalize() would set the current test's instance to null.
    private static final List<Object> retired = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Starts the stand-in service and forgets every singleton of the app. Call it first in each test. */
    public static void freshApp() {
        // Answers still on their way from the last test reach the last test's managers, not these.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of idle plus a 30 ms real pause, about 300 ms in all, let late background
            // answers be posted and run here.
            shadowOf(Looper.getMainLooper()).idle();
            pause(30);
        }
        // Managers that earlier tests dropped are finalized now, not in the middle of this test: their
        // finalize() sets the shared instance to null.
        System.gc();
        // Asks pending finalizers to run now, before the fields below are reset, so none of them
        // can null a new instance later.
        System.runFinalization();
        StandInServer.start();
        StandInServer.reset();
        // Only these classes are reset; a singleton held anywhere else survives from one test to
        // the next.
        for (Class<?> type : new Class<?>[] {SwackettSettingsManager.class, SwackettDataManager.class,
                SwackettSecureManager.class, SwackettLocationManager.class, PeepLoaderManager.class,
                SwackettImageURLCache.class, SwackettApplication.class}) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static final fields are left alone. Static object fields are saved to retired
                // and nulled, while static primitives go back to false, 0L or 0.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    try {
                        retired.add(field.get(null));
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                    set(field, null);
                } else if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    set(field, field.getType() == boolean.class ? (Object) false
                            : field.getType() == long.class ? (Object) 0L : (Object) 0);
                }
            }
        }
        // The image loader is destroyed only when it was initialised, so it can be initialised
        // again from nothing.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // Run again now that the statics are null, so the application sets up its managers afresh
        // for this test.
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Sets a static field by reflection; any access failure fails the test.
     */
    private static void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because the background answers being waited for take real time,
        // not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop only ends through the return above or through this
                // failure.
                fail("timed out waiting for " + what);
            }
            // A short real sleep gives other threads time to post their answers before the next
            // idle.
            pause(20);
        }
    }

    /**
     * An interrupt fails the test instead of being swallowed.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger on the view's window: down on the view's point (x, y), held for holdMillis, moved by (dx, dy) over
     * five frames and lifted; then the looper runs for half a second.
     */
    public static void touch(View view, float x, float y, long holdMillis, float dx, float dy) {
        int[] at = new int[2];
        // The events go to the root view, so the view's offset in the window is added to (x, y).
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Seven events: step 0 is the down, steps 1 to 5 are moves and step 6 is the up. With dx =
        // 100 the moves land at 20, 40, 60, 80 and 100, and the up repeats 100 because of
        // min(step, 5).
        for (int step = 0; step <= 6; step++) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + x + dx * Math.min(step, 5) / 5, at[1] + y + dy * Math.min(step, 5) / 5, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            // After the down, the clock runs holdMillis (1000 makes a long press; 0 makes a tap or
            // fling). After each move it runs 16 ms, and after the up 500 ms so that release
            // animations finish.
            frames(step == 0 ? holdMillis : step == 6 ? 500 : 16);
        }
    }

    /** Runs the main looper frame by frame, a bounded number of tasks each: DragSortListView's animations repost at once. */
    private static void frames(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 16 ms step advances the clock and runs at most 20 tasks, so tasks that repost
        // themselves cannot keep the loop from ending. For 500 ms there are 32 steps (time 0 to
        // 496).
        for (long time = 0; time < millis; time += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int task = 0; task < 20 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
        }
    }

    /** The first place that the lookup service finds for the text. */
    public static LocationSearchResult lookup(String city) {
        try (InputStreamReader in = new InputStreamReader(new URL("http://localhost:8642/lookup?city="
                + URLEncoder.encode(city, "UTF-8")).openStream(), "UTF-8")) {
            // Only the first result is kept; an empty array, a network error or a parse error all
            // end up as an AssertionError.
            return new Gson().fromJson(in, LocationSearchResult[].class)[0];
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates an account at the place as the sign-up screen does, and waits until it is signed in and
     * its weather data has arrived.
     */
    public static SwackettUser signUp(String city) {
        SwackettUser user = SwackettUser.createUser();
        // Each account gets a fresh email; its location is named after its city and becomes the
        // primary location.
        user.setEmail("user" + (++accounts) + "@example.com");
        user.setPassword(PASSWORD);
        WeatherLocation location = new WeatherLocation(lookup(city));
        location.setLocationName(location.getCity());
        user.addLocation(location);
        user.setPrimaryLocationId(location.getLocationId());
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
        // The account is created asynchronously, so the settings manager is polled until it is
        // logged in and holds data.
        SwackettSecureManager.getInstance().createUser(user);
        idleUntil("sign-up and weather data", () -> settings.isLoggedIn() && settings.getData() != null);
        // Returns the settings manager's user, not the object built above.
        return settings.getUser();
    }
}
