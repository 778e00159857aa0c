package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;
import com.calmelin.swackett.ui.TabMainFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellsTest {
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Test
    public void explore() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(0);
        ActionBarMainFragmentActivity activity = Robolectric.buildActivity(ActionBarMainFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("ZONE SPINNER parent " + ActionBarMainFragmentActivity.getZoneSpinner(activity).getParent());
        System.out.println("ACTIVE " + activity.getActiveFragment());
        View ad = activity.findViewById(R.id.native_ad_container);
        System.out.println("AD vis " + ad.getVisibility() + " children " + ((android.view.ViewGroup) ad).getChildCount());
        System.out.println("ACTIONBAR " + activity.getSupportActionBar() + " nav " + activity.getSupportActionBar().getNavigationItemCount());
        dump(activity.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
