/*
 * Checks the two main shells and the parts they share: zone choice, the alert badge, the ad
 * banner, and the refresh overlay with its retry dialog. The tab shell is TabMainFragmentActivity,
 * built after menu style 1. The action-bar shell is ActionBarMainFragmentActivity, built after
 * menu style 0. Every test starts from signedIn, which resets the app and returns the SwackettData
 * the shell will show. Timing is driven through Robolectric's main looper: settle advances it two
 * seconds, and the overlay test advances it past the fifteen-second retry. The TextRecordingCanvas
 * shadow is installed for the whole class and records drawn text, so the badge number can be
 * checked without reading pixels.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;
import com.calmelin.swackett.ui.AlertsFragment;
import com.calmelin.swackett.ui.ForecastFragment;
import com.calmelin.swackett.ui.MainFragmentActivity;
import com.calmelin.swackett.ui.RadarFragment;
import com.calmelin.swackett.ui.RefreshOverlayView;
import com.calmelin.swackett.ui.SettingsActivity;
import com.calmelin.swackett.ui.ShareDialogFragment;
import com.calmelin.swackett.ui.TabMainFragmentActivity;
import com.calmelin.swackett.ui.WeatherFragment;
import com.google.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The two main shells, zone choice, alert badge, ads, and the refresh overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShellsTest.TextRecordingCanvas.class})
public class ShellsTest {
    /** Remembers every text drawn on a canvas with its baseline, as "text@y". */
    @Implements(Canvas.class)
    public static class TextRecordingCanvas extends ShadowLegacyCanvas {
        /**
         * This list is static because Robolectric makes one shadow per Canvas and the badge is
         * drawn on a canvas the test never holds; tests clear it before the drawing they check.
         */
        static final List<String> texts = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            texts.add(text + "@" + y);
            // Calling super keeps the legacy canvas's own record of the call.
            super.drawText(text, x, y, paint);
        }
    }

    // The menu style picks the shell the test builds next. The data is returned so expectations
    // come from the same object the shell shows.
    private static SwackettData signedIn(int menuStyle) {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(menuStyle);
        return SwackettSettingsManager.getInstance().getData();
    }

    private static void settle() {
        // Two seconds of main-looper time lets queued and briefly delayed work, such as fragment
        // switches, finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tabShellShowsEachTabAndItsButtons() {
        SwackettData data = signedIn(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        // Six tabs: the four content tags below, plus "share" and "settings", which act like
        // buttons.
        assertEquals(6, tabs.getTabCount());
        // The first tab's label is zone 0's title, not a fixed string.
        assertEquals(data.getZone(0).getTitle(),
                ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.text_tabtext)).getText().toString());

        String[] tags = {"weather", "forecast", "imagery", "alerts"};
        Class<?>[] fragments = {WeatherFragment.class, ForecastFragment.class, RadarFragment.class, AlertsFragment.class};
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.realtabcontent);
        // Each content tag must show its own fragment, visible, directly inside realtabcontent.
        for (int i = 0; i < tags.length; i++) {
            tabHost.setCurrentTabByTag(tags[i]);
            Fragment shown = activity.getActiveFragment();
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.isVisible());
            assertEquals(content, shown.getView().getParent());
        }

        // Share and settings open something without switching content, so the current tab stays
        // "alerts", the last one chosen in the loop.
        tabHost.setCurrentTabByTag("share");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ShareDialogFragment);
        assertEquals("alerts", tabHost.getCurrentTabTag());
        tabHost.setCurrentTabByTag("settings");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alerts", tabHost.getCurrentTabTag());
    }

    @Test
    public void actionBarShellNavigatesPicksAZoneAndOpensItsMenu() {
        SwackettData data = signedIn(0);
        ActionBarMainFragmentActivity activity = Robolectric.buildActivity(ActionBarMainFragmentActivity.class).setup().get();
        settle();
        // Only the four content fragments are navigation items; share and settings are menu items
        // here.
        assertEquals(4, activity.getSupportActionBar().getNavigationItemCount());
        Class<?>[] fragments = {WeatherFragment.class, ForecastFragment.class, RadarFragment.class, AlertsFragment.class};
        // Walking backwards from the last item means each selection differs from the one before.
        // The loop ends on item 0, where the zone spinner must show.
        for (int i = fragments.length - 1; i >= 0; i--) {
            activity.getSupportActionBar().setSelectedNavigationItem(i);
            settle();
            assertEquals(fragments[i], activity.getActiveFragment().getClass());
            assertEquals(activity.findViewById(R.id.flContentFrame), activity.getActiveFragment().getView().getParent());
        }

        // The zone spinner sits in the action bar on the peeps entry; choosing a zone makes it current.
        View spinner = ActionBarMainFragmentActivity.getZoneSpinner(activity);
        assertTrue(spinner.isShown());
        // Choosing entry 2 must make zone 2 current, and the share text then follows that zone's
        // entry in getTweetTextList.
        ActionBarMainFragmentActivity.getZoneSpinner(activity).setSelection(2);
        settle();
        assertEquals(2, SwackettSettingsManager.getInstance().getCurrentZone());
        assertEquals(data.getTweetTextList().get(2), activity.getShareText());

        // The action-bar shell reaches the share dialog and settings through menu items rather
        // than tabs.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ShareDialogFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertBadgeDrawsTheCountInsideTheIcon() {
        SwackettData data = signedIn(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        ImageView alertsIcon = (ImageView) ((TabHost) activity.findViewById(android.R.id.tabhost))
                .getTabWidget().getChildTabViewAt(3).findViewById(R.id.image_resurrector);
        int height = alertsIcon.getDrawable().getIntrinsicHeight();

        // The list is cleared before the count is set, so only the drawing triggered by
        // setCurrentZone is counted.
        TextRecordingCanvas.texts.clear();
        // The count is written straight into the data. setCurrentZone(0, true) then makes the
        // shell redraw the tab icons, and exactly one text, "7", must be drawn.
        ReflectionHelpers.setField(data, "badgeCount", 7);
        SwackettSettingsManager.getInstance().setCurrentZone(0, true);
        assertEquals(1, TextRecordingCanvas.texts.size());
        String[] drawn = TextRecordingCanvas.texts.get(0).split("@");
        assertEquals("7", drawn[0]);
        float baseline = Float.parseFloat(drawn[1]);
        // A baseline in (0, height] keeps the number inside the icon; e.g. a baseline of 18 in a
        // 24-pixel-high icon passes, and one of 0 or 25 fails.
        assertTrue("baseline " + baseline + " inside 0.." + height, baseline > 0 && baseline <= height);

        TextRecordingCanvas.texts.clear();
        // A count of zero must draw no text at all.
        ReflectionHelpers.setField(data, "badgeCount", 0);
        SwackettSettingsManager.getInstance().setCurrentZone(0, true);
        assertTrue(TextRecordingCanvas.texts.isEmpty());
    }

    @Test
    public void adBannerFollowsShowAds() {
        SwackettData data = signedIn(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        settle();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.native_ad_container);
        // Ads start switched on for the signed-up data, so the container shows an AdView as its
        // first child.
        assertTrue(data.showAds);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // The public field is flipped directly. setCurrentZone is what makes the shell read it
        // again, after which the container is hidden and emptied and the adView field is cleared.
        data.showAds = false;
        SwackettSettingsManager.getInstance().setCurrentZone(0, true);
        settle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertNull(activity.adView);
    }

    @Test
    public void refreshOverlayCoversWhileLoadingAndGoesWhenDataArrives() {
        signedIn(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        // No overlay exists until a refresh is forced.
        assertNull(MainFragmentActivity.getRefreshOverlay(activity));

        // The overlay is checked without idling, so forceRefresh must add it at once under
        // main_root.
        SwackettDataManager.getInstance().forceRefresh();
        RefreshOverlayView overlay = MainFragmentActivity.getRefreshOverlay(activity);
        assertEquals(activity.findViewById(R.id.main_root), overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Once the data is valid the overlay is hidden but stays attached, so the same reference
        // is checked.
        AppTestSupport.idleUntil("weather data", () -> SwackettDataManager.getInstance().isDataValid());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aPausedShellTakesNoLocationFix() {
        signedIn(0);
        ActivityController<ActionBarMainFragmentActivity> main = Robolectric.buildActivity(ActionBarMainFragmentActivity.class).setup();
        // The shell is paused before the location query, as it would be behind another screen.
        main.pause();
        SwackettLocationManager.getInstance().queryForLocation(main.get()); // as a screen in front asks for the place
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.74);
        fix.setLongitude(-104.99);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadow LocationManager, which hands it to any listeners
        // registered for GPS.
        shadowOf((LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
        // A null location shows the paused shell did not take the fix into the settings.
        assertNull(SwackettSettingsManager.getInstance().getLocation());
    }

    @Test
    public void withoutDataTheOverlayStaysAndRetryIsOfferedAfterFifteenSeconds() {
        signedIn(1);
        StandInServer.reset(); // the account is gone, so the data service answers 404
        SwackettDataManager.getInstance().forceRefresh();
        // The activity is built after the failing refresh, so the overlay is already showing.
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        RefreshOverlayView overlay = MainFragmentActivity.getRefreshOverlay(activity);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Sixteen seconds passes the fifteen-second mark once. The overlay stays up, its dismiss
        // button appears, and a "Weather Update Failed" alert is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, RefreshOverlayView.getDismissButton(overlay).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Weather Update Failed", shadowOf(dialog).getTitle().toString());

        // A later check while it shows adds none; once it is answered, the next check offers it again.
        Runnable check = MainFragmentActivity.getRefreshRunnable(activity);
        check.run();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Pressing the positive button answers the dialog; the idle lets its dismissal run before
        // the next check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        check.run();
        // After the answer, the next check must raise a new dialog that is showing.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

}
