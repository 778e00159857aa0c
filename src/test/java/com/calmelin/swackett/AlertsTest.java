/*
 * Checks the alerts tab of the tab shell. The test signs up an account in Austin, picks menu style
 * 1 and switches to the "alerts" tab. The tab's web view must load the data's watches-and-warnings
 * URL for the account's primary location. The loading overlay must be hidden and detached once the
 * page-finished callback has run, and links on the page must load in the same view. The shared
 * helpers reset the app's singletons and wait on the main looper for answers that arrive
 * asynchronously.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.AlertsFragment;
import com.calmelin.swackett.ui.TabMainFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The alerts tab reads the watches and warnings page of the account's place. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Test
    public void alertsTabLoadsThePlacePageAndTheOverlayGoesWhenItHasFinished() {
        // Must run before any manager is read, since it replaces every singleton that the calls
        // below fetch through getInstance.
        AppTestSupport.freshApp();
        SwackettUser user = AppTestSupport.signUp("Austin");
        SwackettData data = SwackettSettingsManager.getInstance().getData();
        // Style 1 goes with TabMainFragmentActivity (EntryTest checks the same pairing), whose tab
        // host the next lines use.
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("alerts");
        AlertsFragment alerts = (AlertsFragment) activity.getActiveFragment();
        WebView webView = AlertsFragment.getWebView(alerts);
        ShadowWebView page = shadowOf(webView);
        // The load may be posted, so the looper is idled until the shadow records a URL, failing
        // after 15 seconds.
        AppTestSupport.idleUntil("alerts page", () -> page.getLastLoadedUrl() != null);

        assertEquals(data.getWatchesAndWarningsURL(), page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl().endsWith("/alerts?location_id=" + user.getPrimaryLocationId()));
        View overlay = AlertsFragment.getLoadingView(alerts);
        // The overlay sits inside the content view while loading; the null-parent check further
        // down shows it is removed, not only hidden.
        assertEquals(AlertsFragment.getContentView(alerts), overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The platform tells the page has finished (Robolectric's WebView loads nothing).
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        // A simulated second lets any hide that onPageFinished posts with a delay run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(overlay.getParent());

        // A link on the page opens in the same view.
        String link = "http://localhost:8642/page/help";
        // A true result means the client handled the link itself, and the last loaded URL shows it
        // went into this same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, page.getLastLoadedUrl());
    }
}
