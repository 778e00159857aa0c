/*
 * Drives the forecast tab of the tab shell and checks its day and hour cards. Every test first
 * calls openForecast, which resets the app, signs up at Seattle, builds TabMainFragmentActivity,
 * switches to the "forecast" tab and idles until both strips hold one card per timeline entry.
 * That call sets the activity and timelines fields that every helper and assertion reads
 * afterwards, so it must come first. Taps are raw MotionEvents sent straight to a view, and the
 * main looper is then advanced by hand so that gesture timeouts can elapse.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calmelin.swackett.models.TimelineNode;
import com.calmelin.swackett.models.Timelines;
import com.calmelin.swackett.ui.ForecastFragment;
import com.calmelin.swackett.ui.TabMainFragmentActivity;
import com.calmelin.swackett.ui.TimelineView;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forecast tab (in the tab shell) with its day and hour cards. */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    /**
     * Set only by openForecast and null before it, so tabs() and strip() work only after that
     * call.
     */
    private TabMainFragmentActivity activity;
    /**
     * Taken from the data manager once the tab has opened. Card counts and per-card expectations
     * are compared with it, and the flip test reuses it after the cards are rebuilt, which relies
     * on the data staying the same.
     */
    private Timelines timelines;

    /** Signs up, opens the tab shell on its forecast tab and waits for every card. */
    private void openForecast() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Seattle");
        // Stored before the activity is built, so the value is already in place while the activity
        // sets up.
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        tabs().setCurrentTabByTag("forecast");
        timelines = SwackettDataManager.getInstance().getData().getTimelines();
        // The strip can be null until the tab's fragment has made its view, so it is checked
        // before its children. Both strips must reach their entry counts so that later getChildAt
        // calls never go past the end.
        AppTestSupport.idleUntil("the forecast cards", () -> strip(R.id.forecast_daily_timeline) != null
                && strip(R.id.forecast_daily_timeline).getChildCount() == timelines.getDays().getEntries().size()
                && strip(R.id.forecast_hourly_timeline).getChildCount() == timelines.getHours().getEntries().size());
    }

    private TabHost tabs() {
        return (TabHost) activity.findViewById(android.R.id.tabhost);
    }

    private ViewGroup strip(int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private static void touch(View view, long time, int action) {
        // Down time and event time are the same instant, at point (20, 20) with no meta state,
        // because only the position and action matter here.
        MotionEvent e = MotionEvent.obtain(time, time, action, 20, 20, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap, or with twice a double tap, at the same point. */
    private static void tap(View view, int times) {
        long t = SystemClock.uptimeMillis();
        // Each down is followed by its up 50 ms later, and the next pair starts 100 ms after the
        // last. For times = 2 that gives downs at t and t+100 and ups at t+50 and t+150, close
        // enough to be read as a double tap.
        for (int i = 0; i < times; i++, t += 100) {
            touch(view, t, MotionEvent.ACTION_DOWN);
            touch(view, t + 50, MotionEvent.ACTION_UP);
        }
        // The 500 ms idle lets delayed tap confirmations and any layout change run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static float weight(View view) {
        // This throws ClassCastException if the view's parent is not a LinearLayout, which would
        // fail the test.
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }

    @Test
    public void aForecastWithoutAViewTakesNewDataQuietly() {
        openForecast();
        ForecastFragment noView = new ForecastFragment(); // added without a container, so it makes no view
        activity.getSupportFragmentManager().beginTransaction().add(noView, "no view").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The fragment is resumed but has no view, so the refresh below reaches a fragment whose
        // getView is null. The test passes if the new data arrives without throwing.
        assertTrue(noView.isResumed());
        SwackettDataManager.getInstance().forceRefresh();
        AppTestSupport.idleUntil("new data", () -> SwackettDataManager.getInstance().isDataValid());
        assertNull(noView.getView());
    }

    @Test
    public void showsOneCardPerDayAndHourWithItsTemperature() {
        openForecast();
        // The station bar shows the location name lowered with the US locale, for example
        // "Seattle" becomes "seattle".
        assertEquals(SwackettDataManager.getInstance().getData().getSetLocationName().toLowerCase(Locale.US),
                ((TextView) activity.findViewById(R.id.weatherStationBar).findViewById(R.id.locationLabel)).getText().toString());
        // Each pair holds a strip id and a selector, 0 for days and 1 for hours, so one loop
        // checks both strips against their own entries in order.
        for (int[] s : new int[][] {{R.id.forecast_daily_timeline, 0}, {R.id.forecast_hourly_timeline, 1}}) {
            List<TimelineNode> nodes = s[1] == 0 ? timelines.getDays().getEntries() : timelines.getHours().getEntries();
            for (int i = 0; i < nodes.size(); i++) {
                View card = strip(s[0]).getChildAt(i);
                // Card i must show entry i's temperature followed by a degree sign. Its summary
                // container's background must also be a ColorDrawable whose colour equals the
                // entry's background.
                assertEquals(nodes.get(i).getTemp() + "°",
                        ((TextView) card.findViewById(R.id.timeline_summary_temp_value)).getText().toString());
                assertEquals(nodes.get(i).getBackground(),
                        ((ColorDrawable) card.findViewById(R.id.timeline_summary_container).getBackground()).getColor());
            }
        }
    }

    @Test
    public void tapFlipsACardToItsDetailsAndTheSideSurvivesNewCards() {
        openForecast();
        TimelineView card = (TimelineView) strip(R.id.forecast_hourly_timeline).getChildAt(2);
        ViewFlipper flipper = TimelineView.getViewFlipper(card);
        // Child 0 of the flipper is the summary side. One tap should show child 1.
        assertEquals(0, flipper.getDisplayedChild());
        tap(card, 1);
        assertEquals(1, flipper.getDisplayedChild());
        // The cards are built again from the same data when the page comes back.
        tabs().setCurrentTabByTag("imagery");
        tabs().setCurrentTabByTag("forecast");
        // The wait also requires a different view object at index 2, which proves the cards were
        // rebuilt rather than reused.
        AppTestSupport.idleUntil("new cards", () -> strip(R.id.forecast_hourly_timeline) != null
                && strip(R.id.forecast_hourly_timeline).getChildCount() == timelines.getHours().getEntries().size()
                && strip(R.id.forecast_hourly_timeline).getChildAt(2) != card);
        ViewGroup hours = strip(R.id.forecast_hourly_timeline);
        // The rebuilt card at index 2 still shows its details, while its neighbour at index 1
        // stays on the summary. This shows the flipped side is kept per card position across
        // rebuilds.
        assertEquals(1, TimelineView.getViewFlipper((TimelineView) hours.getChildAt(2)).getDisplayedChild());
        assertEquals(0, TimelineView.getViewFlipper((TimelineView) hours.getChildAt(1)).getDisplayedChild());
    }

    @Test
    public void doubleTapGivesAStripTheWholeAreaAndAgainSplits() {
        openForecast();
        View first = activity.findViewById(R.id.fragment_first);
        View second = activity.findViewById(R.id.fragment_second);
        // A double tap on the first strip gives it weights 2 and 0. A second double tap restores 1
        // and 1, and a double tap on the second strip gives 0 and 2.
        tap(activity.findViewById(R.id.forecast_listview), 2);
        assertEquals(2f, weight(first), 0f);
        assertEquals(0f, weight(second), 0f);
        tap(activity.findViewById(R.id.forecast_listview), 2);
        assertEquals(1f, weight(first), 0f);
        assertEquals(1f, weight(second), 0f);
        tap(activity.findViewById(R.id.forecast_listview2), 2);
        assertEquals(0f, weight(first), 0f);
        assertEquals(2f, weight(second), 0f);
    }
}
