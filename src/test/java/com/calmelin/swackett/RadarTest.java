package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmelin.swackett.models.RadarNode;
import com.calmelin.swackett.ui.GIFImageView;
import com.calmelin.swackett.ui.RadarActivity;
import com.calmelin.swackett.ui.RadarView;
import com.calmelin.swackett.ui.TabMainFragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: the radar tab and the full-screen radar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadarTest.ShadowGifMovie.class)
public class RadarTest {

    /**
     * Robolectric has no android.graphics.Movie decoder (decodeByteArray gives null): this one reads
     * a GIF's size from its header and, like the native one, gives null for bytes that are no GIF.
     */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        private int width;
        private int height;

        @Implementation
        protected static Movie decodeByteArray(byte[] data, int offset, int length) {
            if (length < 10 || !new String(data, offset, 4).equals("GIF8")) {
                return null;
            }
            Movie movie = ReflectionHelpers.callConstructor(Movie.class,
                    ReflectionHelpers.ClassParameter.from(long.class, 1L));
            ShadowGifMovie shadow = org.robolectric.shadow.api.Shadow.extract(movie);
            shadow.width = (data[offset + 6] & 0xff) | (data[offset + 7] & 0xff) << 8;
            shadow.height = (data[offset + 8] & 0xff) | (data[offset + 9] & 0xff) << 8;
            return movie;
        }

        @Implementation protected int width() { return width; }
        @Implementation protected int height() { return height; }
        @Implementation protected int duration() { return 0; }
        @Implementation protected boolean setTime(int t) { return true; }
        @Implementation protected void draw(Canvas canvas, float x, float y) { }
    }

    private TabMainFragmentActivity openRadarTab() {
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("imagery");
        AppTestSupport.idleUntil("radar views", () -> container(activity) != null && container(activity).getChildCount() > 0);
        return activity;
    }

    private static ViewGroup container(TabMainFragmentActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.radar_fragment_container);
    }

    @Test
    public void radarTabShowsOneViewPerNodeWithItsLabel() {
        TabMainFragmentActivity activity = openRadarTab();
        List<RadarNode> nodes = SwackettDataManager.getInstance().getData().getRadar();
        ViewGroup container = container(activity);
        assertEquals(nodes.size(), container.getChildCount());
        for (int i = 0; i < nodes.size(); i++) {
            RadarView rv = (RadarView) container.getChildAt(i);
            assertEquals(nodes.get(i).getLabel(), ((TextView) rv.findViewById(R.id.label)).getText().toString());
        }
    }

    @Test
    public void playLoadsAndPlaysTheLoop() {
        RadarView rv = (RadarView) container(openRadarTab()).getChildAt(0);
        GIFImageView image = (GIFImageView) rv.findViewById(R.id.radar_image);
        RadarView.getPlayButton(rv).performClick();
        assertEquals(View.GONE, RadarView.getPlayButton(rv).getVisibility());
        AppTestSupport.idleUntil("the loop playing", () -> GIFImageView.isPlaying(image));
        assertEquals(RadarView.getRadarNode(rv).getWidth(), image.movie.width());
        assertEquals(View.GONE, RadarView.getPlayButton(rv).getVisibility());
    }

    @Test
    public void tapOpensFullScreenWithTheNode() {
        RadarView rv = (RadarView) container(openRadarTab()).getChildAt(1);
        TabMainFragmentActivity activity = (TabMainFragmentActivity) rv.getContext();
        rv.findViewById(R.id.radar_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RadarView.getRadarNode(rv), intent.getParcelableExtra("radar_node"));
    }
}
