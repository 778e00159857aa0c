/*
 * Runs the main activity with native graphics and checks its peeps tab. launch resets the app,
 * signs up at Austin, stores the starting slot and opens the class that
 * EntryActivity.getMainActivityClass returns. waitForActivePeep steps the looper 50 ms at a time
 * until the scroller's active PeepView is fully loaded and has both composite images. On each step
 * it fires onPageFinished once for every feed ScaleWebView that has loaded HTML, because
 * Robolectric's WebView never finishes a page on its own. Gestures are raw MotionEvents sent to
 * the scroller, private state is read through the views' static accessors or the reflective field
 * helper, and drawn pixels are compared with the served data.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelin.swackett.models.PeepHotspot;
import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.MainFragmentActivity;
import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.ScaleWebView;
import com.calmelin.swackett.ui.SpineContainerView;
import com.calmelin.swackett.ui.WeatherLocationDialog.WeatherDialog;
import com.calmelin.swackett.ui.WebViewActivity;
import com.calmelin.swackett.ui.ZoneOverlayView;
import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The peeps tab (WeatherFragment) of the running app against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeepsTest {
    /**
     * Kept so tests can pause, resume and save the state of the running activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private PeepScrollView scroller;
    /**
     * Pages already finished are remembered, so each WebView gets onPageFinished only once,
     * however many waits run.
     */
    private final Set<WebView> finishedPages = new HashSet<>();

    private void launch(int storedSlot) {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setCurrentSlot(storedSlot, false);
        openMain();
    }

    private void openMain() {
        // asSubclass only types the returned class for the controller. It throws if the class is
        // not an Activity.
        controller = Robolectric.buildActivity(EntryActivity.getMainActivityClass().asSubclass(Activity.class)).setup();
        activity = controller.get();
        scroller = (PeepScrollView) activity.findViewById(R.id.peepScrollView);
        waitForActivePeep();
    }

    /** Idles until the active peep has shown; its feed pages finish loading as a browser would. */
    private void waitForActivePeep() {
        AppTestSupport.idleUntil("the active peep", () -> {
            idle(50);
            PeepView peep = scroller.getActivePeepView();
            // Returning false keeps the wait idling until a peep becomes active.
            if (peep == null) return false;
            finishPages(PeepView.getFeedContainer(peep));
            return PeepView.checkFullyLoaded(peep) && PeepView.getBackgroundImage(peep) != null
                    && PeepView.getForegroundImage(peep) != null;
        });
    }

    private void finishPages(ViewGroup feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View v = feed.getChildAt(i);
            if (v instanceof ScaleWebView && !finishedPages.contains(v)) {
                ShadowWebView page = shadowOf((WebView) v);
                // Only pages loaded through loadDataWithBaseURL are finished, and the base URL
                // given there is passed as the finished URL.
                if (page.getLastLoadDataWithBaseURL() != null) {
                    finishedPages.add((WebView) v);
                    page.getWebViewClient().onPageFinished((WebView) v, page.getLastLoadDataWithBaseURL().baseUrl);
                }
            }
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SwackettData data() {
        return SwackettDataManager.getInstance().getData();
    }

    /** Sends a touch to the view: down at the start, moves, up at the end, 200 ms in all. */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, x0, y0);
        // Four moves, 40 ms apart, each a quarter of the way further. For x0 = 800 and x1 = 200
        // they land at 650, 500, 350 and 200, and the up follows at 200 ms at the end point.
        for (int i = 1; i <= 4; i++) {
            send(view, down, down + 40 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        send(view, down, down + 200, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        send(view, down, down + 20, MotionEvent.ACTION_UP, x, y);
        idle(400); // a single tap is confirmed once the double-tap time has passed
    }

    private static void send(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses. A
            // missing name fails the test with an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour at the middle of a layer's own image, as the service serves it. */
    private static int layerColour(PeepLayer layer) {
        // The image is fetched from the layer's article URL and decoded with ImageIO. getRGB
        // returns ARGB, the same packing as Android's getPixel, so the two can be compared
        // directly.
        try (InputStream in = new URL(layer.getArticleURL()).openStream()) {
            java.awt.image.BufferedImage image = ImageIO.read(in);
            return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int compositeColourAt(ImageView composite, PeepLayer layer, float scale) {
        Bitmap bitmap = ((BitmapDrawable) composite.getDrawable()).getBitmap();
        Rect box = layer.getBBox().makeRect();
        // The bounding box is in unscaled peep units, so its centre is multiplied by the peep's
        // scale to find the bitmap pixel. For example, a centre x of 100 at scale 0.5 reads pixel
        // 50.
        return bitmap.getPixel((int) (box.centerX() * scale), (int) (box.centerY() * scale));
    }

    private SpineContainerView spine() {
        return (SpineContainerView) activity.findViewById(R.id.weather_spine);
    }

    @Test
    public void storedSlotShowsItsComposedLayersAndTheSpineTemperature() {
        launch(1);
        ZoneData zone = data().getZone(0);
        // Slot 1 of the first peep set in zone 0 is the one launch(1) stored.
        PeepSlot slot = zone.getPeep().getPeepSets().get(0).getPeepSlots().get(1);

        PeepView peep = scroller.getActivePeepView();
        assertSame(slot, peep.getPeepSlot());
        // With the first edition's slots first in the list, index 1 is slot 1.
        assertSame(PeepScrollView.getPeepViews(scroller).get(1), peep);

        // Layers are walked last to first, so the first JSON layer of each composite lies on top.
        float scale = PeepView.getScale(peep);
        PeepLayer background = null, topClothing = null;
        // The last background layer is kept. The clothing layer is the first that is neither
        // background nor a spine_ or social element, the one the comment above says lies on top.
        for (PeepLayer layer : slot.getLayers()) {
            if (layer.isBackgroundLayer()) background = layer;
            else if (topClothing == null && !layer.getElementName().startsWith("spine_")
                    && !layer.getElementName().equals("social")) topClothing = layer;
        }
        // Each centre colour must match the served image, which shows the layer was drawn into the
        // composite at its box.
        assertEquals(layerColour(background), compositeColourAt(PeepView.getBackgroundImage(peep), background, scale));
        assertEquals(layerColour(topClothing), compositeColourAt(PeepView.getForegroundImage(peep), topClothing, scale));
        assertFalse(PeepView.getLabels(peep).isEmpty());

        // The spine shows the zone's temperatures over the peep's spine side (right for this slot).
        assertEquals(PeepSlot.SpinePos.RIGHT, slot.getSpinePos());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_spine_wrapper).getVisibility());
        // The temperatures are private fields of the spine and are read by reflection.
        assertEquals(zone.getTempPrimary().getTemperature(), field(spine(), "primaryTemperature"));
        assertEquals(zone.getTempAlternate().getTemperature(), field(spine(), "alternateTemperature"));
        assertEquals(scroller.getPeepMargins().left + (int) (226 * scroller.getPeepScale()), spine().getLeft());
        // The location label shows the sign-up city in lower case.
        assertEquals("austin", ((TextView) activity.findViewById(R.id.locationLabel)).getText().toString());
    }

    @Test
    public void scrollMovesToTheNextSlotAndEditionAndStoresThem() {
        launch(0);
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
        int width = scroller.getWidth(), height = scroller.getHeight();

        // A right-to-left swipe across 60% of the width moves to the next slot, and waiting lets
        // the new peep load.
        swipe(scroller, width * 0.8f, height / 2f, width * 0.2f, height / 2f);
        waitForActivePeep();
        assertEquals(1, settings.getCurrentSlot());
        assertSame(PeepScrollView.getPeepViews(scroller).get(1), scroller.getActivePeepView());

        // A bottom-to-top swipe moves to the next edition while keeping slot 1.
        swipe(scroller, width / 2f, height * 0.8f, width / 2f, height * 0.2f);
        waitForActivePeep();
        assertEquals(1, settings.getCurrentEdition());
        // Peep views are laid out three per edition, so edition 1 and slot 1 is index 3 + 1.
        assertSame(PeepScrollView.getPeepViews(scroller).get(3 + 1), scroller.getActivePeepView());

        // The slot is saved with the activity's state and sent with the next data request.
        controller.saveInstanceState(new Bundle());
        // The default of -1 would show that saving the state had not written "currentSlot" to the
        // "settings" preferences.
        assertEquals(1, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("currentSlot", -1));
        assertTrue(settings.buildDataRequestParams().toString().contains("si=1"));
    }

    @Test
    public void shortDragsAndDragsPastTheEndStayOnTheSlot() {
        launch(2);
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
        int width = scroller.getWidth(), height = scroller.getHeight();

        // Slot 2 is the last, so a full swipe onward leaves it in place.
        swipe(scroller, width * 0.8f, height / 2f, width * 0.2f, height / 2f);
        idle(1500);
        assertEquals(2, settings.getCurrentSlot()); // the last slot has no next one

        // A drag of 10% of the width to the right is too short to move.
        swipe(scroller, width * 0.5f, height / 2f, width * 0.6f, height / 2f);
        idle(1500);
        assertEquals(2, settings.getCurrentSlot()); // under 14 % of a peep: no move
        assertSame(PeepScrollView.getPeepViews(scroller).get(2), scroller.getActivePeepView());
    }

    @Test
    public void zoneTabSwitchesTitleTemperatureAndBackgroundWithoutNewRequest() {
        launch(0);
        SwackettData before = data();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.zoneButtons);

        // The third tab selects zone 2, which the assertions below treat as tonight.
        tabs.getChildAt(2).performClick();
        idle(100);
        ZoneData tonight = before.getZone(2);
        assertEquals(2, SwackettSettingsManager.getInstance().getCurrentZone());
        // The same data object shows that switching zones reused the loaded data rather than
        // requesting more.
        assertSame(before, data());
        assertEquals("tonight", field(scroller, "zoneTitle"));
        assertEquals(tonight.getTempPrimary().getTemperature(), field(spine(), "primaryTemperature"));
        assertEquals(tonight.getWeather(), ((TextView) activity.findViewById(R.id.weatherText)).getText().toString());
        tabs = (ViewGroup) activity.findViewById(R.id.zoneButtons);
        assertEquals(Color.rgb(80, 160, 230), ((Button) tabs.getChildAt(2)).getCurrentTextColor());
        // The root's background must be zone 2's background colour.
        assertEquals(tonight.getBackground(),
                ((ColorDrawable) activity.findViewById(R.id.weather_root).getBackground()).getColor());
        waitForActivePeep();
        // After the switch, the active peep is the first slot of zone 2's first peep set.
        assertSame(tonight.getPeep().getPeepSets().get(0).getPeepSlots().get(0), scroller.getActivePeepView().getPeepSlot());
    }

    @Test
    public void choosingAnotherLocationInTheDialogBringsItsWeather() {
        AppTestSupport.freshApp();
        SwackettUser user = AppTestSupport.signUp("Austin");
        WeatherLocation seattle = new WeatherLocation(AppTestSupport.lookup("Seattle"));
        user.addLocation(seattle);
        // The account is marked as modified before saving so that Seattle is sent. The wait then
        // covers the data that lists both places.
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        SwackettSecureManager.getInstance().saveAccount();
        AppTestSupport.idleUntil("two locations", () -> data() != null && data().getLocations().size() == 2);
        openMain();

        TextView name = (TextView) activity.findViewById(R.id.locationLabel);
        // A tap near the label's top-left corner opens the location dialog under the tag
        // "weather_location_dialog".
        tap(name, 2, 2);
        WeatherDialog dialog = (WeatherDialog)
                ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("weather_location_dialog");
        assertNotNull(dialog);
        ListView list = (ListView) dialog.getView().findViewById(R.id.location_list);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter's order is not assumed, so Seattle's row is found by name.
        int row = ((WeatherLocation) list.getAdapter().getItem(0)).getLocationName().equals("Seattle") ? 0 : 1;
        int seattleId = ((WeatherLocation) list.getAdapter().getItem(row)).getLocationId();
        idle(100);
        list.getChildAt(row).performClick();

        // The label switching to "seattle" marks the arrival of the new data.
        AppTestSupport.idleUntil("Seattle's weather", () -> data() != null && "seattle".equals(name.getText().toString()));
        assertEquals(seattleId, data().getPrimaryLocationId());
        assertEquals(seattleId, SwackettSettingsManager.getInstance().getLocationId());
        // Choosing a row also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void hotspotOpensItsPageInWebViewActivity() {
        launch(0);
        PeepView peep = scroller.getActivePeepView();
        float scale = PeepView.getScale(peep);
        // The smallest page hotspot: a tap must land on the peep where the hotspot is shown.
        PeepHotspot target = null;
        for (Object o : PeepView.getHotspots(peep)) {
            PeepHotspot h = (PeepHotspot) o;
            // Only hotspots with payload type "url" are considered. The one with the smallest
            // scaled height is picked.
            if (h.getPayloadType().equals("url") && (target == null
                    || h.makeRect(scale).height() < target.makeRect(scale).height())) target = h;
        }
        // The hotspot's rectangle is in peep coordinates. The screen positions of the peep and the
        // scroller turn it into scroller coordinates for the tap below.
        Rect spot = target.makeRect(scale);
        int[] peepOnScreen = new int[2], scrollerOnScreen = new int[2];
        peep.getLocationOnScreen(peepOnScreen);
        scroller.getLocationOnScreen(scrollerOnScreen);
        // Two taps low on the far side open and close the weather text, the first as a finger rolls
        // a little, the second still; the hotspot's tap after them opens its page and moves no peep.
        ZoneOverlayView overlay = (ZoneOverlayView) activity.findViewById(R.id.weatherBar).getParent().getParent();
        // The point is 10 px inside the right peep margin and 30 px above the bottom of the
        // scroller.
        float x = scroller.getWidth() - scroller.getPeepMargins().right - 10, y = scroller.getHeight() - 30;
        // A 2 px roll, followed by the 400 ms idle, must still count as a tap and expand the
        // overlay.
        swipe(scroller, x, y, x - 2, y);
        idle(400);
        assertTrue(ZoneOverlayView.isExpanded(overlay));
        tap(scroller, x, y);
        assertFalse(ZoneOverlayView.isExpanded(overlay));
        tap(scroller, peepOnScreen[0] - scrollerOnScreen[0] + spot.centerX(),
                peepOnScreen[1] - scrollerOnScreen[1] + spot.centerY());
        // The active peep is unchanged, so the hotspot's tap did not scroll.
        assertSame(peep, scroller.getActivePeepView());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The hotspot's payload URL is passed in the "url" extra.
        assertEquals(target.getPayloadURL(), started.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The activity's content holds the WebView as its first child, and it must have loaded the
        // same URL.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(target.getPayloadURL(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tapOutsideHotspotsTogglesTheOverlayWhichCollapsesAfterTenSeconds() {
        launch(0);
        ZoneOverlayView overlay = (ZoneOverlayView) activity.findViewById(R.id.weatherBar).getParent().getParent();
        TextView weather = (TextView) activity.findViewById(R.id.weatherText);
        // Low on the spine side there is no hotspot.
        tap(scroller, scroller.getPeepMargins().left + 10, scroller.getHeight() - 30);
        assertTrue(ZoneOverlayView.isExpanded(overlay));
        assertEquals(View.VISIBLE, weather.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The idle of 11 s is past the 10 s after which the overlay collapses and hides the
        // weather text.
        idle(11000);
        assertFalse(ZoneOverlayView.isExpanded(overlay));
        assertEquals(View.GONE, weather.getVisibility());

        tap(scroller, scroller.getPeepMargins().left + 10, scroller.getHeight() - 30);
        assertTrue(ZoneOverlayView.isExpanded(overlay));
        // A second tap at the same point closes the overlay again.
        tap(scroller, scroller.getPeepMargins().left + 10, scroller.getHeight() - 30);
        assertFalse(ZoneOverlayView.isExpanded(overlay));
    }

    @Test
    public void stationBarGpsIconFollowsTheLocationStateAndRefreshBringsNewData() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before launch, so the icon starts in its searching state.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch(0);
        ImageView icon = (ImageView) activity.findViewById(R.id.locationFollow);
        assertEquals(R.drawable.ic_searching_gps, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A fix from the GPS provider switches the icon to its ok state.
        shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle(100);
        assertEquals(R.drawable.ic_ok_gps, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // With every provider off, the search on resume turns the state off.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With every provider off, pausing and resuming reruns the search, which sets the icon to
        // its cancel state.
        controller.pause().resume();
        idle(100);
        assertEquals(R.drawable.ic_cancel_gps, shadowOf(icon.getDrawable()).getCreatedFromResId());

        SwackettData before = data();
        activity.findViewById(R.id.refreshButton).performClick();
        // The refresh button must bring a new data object, not the same one.
        AppTestSupport.idleUntil("refreshed data", () -> data() != null && data() != before);
    }

    @Test
    public void lowMemoryReleasesHiddenPeepsAndKeepsTheActiveOne() {
        launch(0);
        // The first peep of the next edition is loaded below slot 0 and hidden once slot 1 is active.
        PeepView below = PeepScrollView.getPeepViews(scroller).get(3);
        // The peep below must be fully loaded before the swipe, so the release that follows is
        // observable.
        AppTestSupport.idleUntil("the peep below", () -> PeepView.checkFullyLoaded(below));
        swipe(scroller, scroller.getWidth() * 0.8f, scroller.getHeight() / 2f,
                scroller.getWidth() * 0.2f, scroller.getHeight() / 2f);
        waitForActivePeep();
        assertTrue(PeepView.checkFullyLoaded(below));

        // onLowMemory empties the WebView cache at once. The 600 ms idle lets the hidden peep drop
        // its images, backgrounds and feed pages.
        activity.onLowMemory();
        assertTrue(PeepView.getWebViewCache().isEmpty());
        idle(600);
        assertFalse(PeepView.checkFullyLoaded(below));
        assertNull(PeepView.getBackgroundImage(below));
        assertEquals(0, PeepView.getBackgroundContainer(below).getChildCount());
        assertEquals(0, PeepView.getFeedContainer(below).getChildCount());
        PeepView active = scroller.getActivePeepView();
        // The active peep keeps everything it had loaded.
        assertTrue(PeepView.checkFullyLoaded(active));
        assertNotNull(PeepView.getBackgroundImage(active));
    }

    @Test
    public void spineWaitsForItsDataAndAnIconAtItsOwnSizeIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        View layout = LayoutInflater.from(app).inflate(R.layout.weather_main, null);
        // The spine is drawn without zone data onto a 94 by 230 canvas and must not throw.
        layout.findViewById(R.id.weather_spine).draw(new Canvas(Bitmap.createBitmap(94, 230, Bitmap.Config.ARGB_8888)));
        Bitmap decoded = BitmapFactory.decodeResource(app.getResources(), R.drawable.icon_01);
        // Asking for the image's own decoded size must return a bitmap that has not been recycled.
        Bitmap icon = MainFragmentActivity.createScaledBitmapFromResource(app, R.drawable.icon_01, decoded.getWidth(), decoded.getHeight());
        assertFalse(icon.isRecycled());
    }

    @Test
    public void badgeWithIconNoneIsDrawnWithoutIcon() {
        // The only badge has icon "none", so it must be drawn with its colour and no icon.
        ZoneData zone = new Gson().fromJson("{\"title\":\"current\",\"icon\":{\"code\":\"01\"},"
                + "\"temp\":{\"label\":\"now\",\"value\":\"50°\"},\"temp-alt\":{\"label\":\"feels like\",\"value\":\"48°\"},"
                + "\"badges\":[{\"style\":\"spineRedBadge\",\"icon\":\"none\",\"label\":\"Windy\"}]}", ZoneData.class);
        // Built directly at scale 1 with this zone, outside any activity.
        SpineContainerView spine = new SpineContainerView(RuntimeEnvironment.getApplication(), 1f, zone);
        Bitmap bitmap = Bitmap.createBitmap(94, 230, Bitmap.Config.ARGB_8888);
        spine.draw(new Canvas(bitmap));
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.spineRedBadge);
        boolean badgeDrawn = false;
        // The column at x = 10 is scanned from y = 150 to 229. Any pixel in the badge's red colour
        // is enough to pass.
        for (int y = 150; y < 230; y++) badgeDrawn |= bitmap.getPixel(10, y) == red;
        assertTrue(badgeDrawn);
    }
}
