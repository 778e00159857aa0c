package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.ScaleWebView;
import com.calmelin.swackett.ui.EntryActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PeepsTest {
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private Activity activity;
    private PeepScrollView scroller;
    private final Set<WebView> finishedPages = new HashSet<>();

    private void launch() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        activity = Robolectric.buildActivity(EntryActivity.getMainActivityClass().asSubclass(Activity.class)).setup().get();
        scroller = (PeepScrollView) activity.findViewById(R.id.peepScrollView);
        waitForActivePeep();
    }

    /** Idles until the active peep has shown; feed pages finish as a browser would finish them. */
    private void waitForActivePeep() {
        AppTestSupport.idleUntil("the active peep", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            PeepView peep = scroller.getActivePeepView();
            System.out.println("WAIT peep=" + peep + (peep == null ? "" : " pending=" + java.util.Arrays.toString(PeepView.getPendingLoads(peep)) + " bg=" + PeepView.getBackgroundImage(peep) + " fg=" + PeepView.getForegroundImage(peep) + " feed=" + PeepView.getFeedContainer(peep).getChildCount()) + " free=" + Runtime.getRuntime().freeMemory() / 1000000);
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
                if (page.getLastLoadDataWithBaseURL() != null) {
                    finishedPages.add((WebView) v);
                    page.getWebViewClient().onPageFinished((WebView) v, page.getLastLoadDataWithBaseURL().baseUrl);
                }
            }
        }
    }

    @Test
    public void explore() {
        launch();
        dump(activity.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
