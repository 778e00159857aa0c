/*
 * Drives the radar tab inside TabMainFragmentActivity and the full-screen RadarActivity under
 * Robolectric, with ShadowGifMovie installed through @Config so downloaded GIF bytes become a
 * Movie whose size comes from the file header. openRadarTab builds a freshly signed-up app,
 * selects the "imagery" tab and waits until the radar container has views, which the tests match
 * by index to the radar nodes in SwackettDataManager. A tap on a radar image starts RadarActivity
 * with "radar_node" and "radar_play" extras, and fullScreen builds that activity from the same
 * kind of intent. The last test writes a RadarNode parcel by hand so that one node points at a
 * loop that fails to load.
 */
package com.calmelin.swackett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Parcel;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The radar tab (in the tab shell) and the full-screen radar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RadarTest.ShadowGifMovie.class})
public class RadarTest {

    /**
     * Robolectric decodes no android.graphics.Movie (decodeByteArray gives null): this one reads a
     * GIF's size from its header and, like the platform, gives null for bytes that are no GIF.
     */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * Per-Movie size, set by decodeByteArray through Shadow.extract and returned by width()
         * and height().
         */
        private int width;
        private int height;

        @Implementation
        protected static Movie decodeByteArray(byte[] data, int offset, int length) {
            // Ten bytes cover the six-byte GIF signature plus the two 16-bit size fields read
            // below, and only the first four bytes are checked, which GIF87a and GIF89a files
            // share; the check starts at offset, not at the start of the array.
            if (length < 10 || !new String(data, offset, 4).equals("GIF8")) {
                return null;
            }
            // The Movie is built reflectively through its constructor taking a long, and its
            // shadow is then extracted so the header sizes can be stored on it.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            ShadowGifMovie shadow = Shadow.extract(movie);
            // GIF stores the logical screen size little-endian, low byte first: bytes 0x2C, 0x01
            // give 44 | 1 << 8 = 300. The & 0xff keeps a byte above 127 from sign-extending, e.g.
            // 0x90 would otherwise add -112.
            shadow.width = (data[offset + 6] & 0xff) | (data[offset + 7] & 0xff) << 8;
            shadow.height = (data[offset + 8] & 0xff) | (data[offset + 9] & 0xff) << 8;
            return movie;
        }

        @Implementation protected int width() { return width; }
        @Implementation protected int height() { return height; }
        /**
         * A zero duration, an accepted setTime and a draw that paints nothing let GIFImageView run
         * its playback path without any real frames.
         */
        @Implementation protected int duration() { return 0; }
        @Implementation protected boolean setTime(int time) { return true; }
        @Implementation protected void draw(Canvas canvas, float x, float y) { }
    }

    /** Signs up, opens the tab shell on its radar tab and waits for the radar views. */
    private ViewGroup openRadarTab() {
        // The menu style is stored before the activity is built, so the tab shell is created with
        // style 1 already set.
        AppTestSupport.freshApp();
        AppTestSupport.signUp("Austin");
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        TabMainFragmentActivity activity = Robolectric.buildActivity(TabMainFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("imagery");
        // Radar views are added after the tab switch rather than during it, so the wait first
        // checks that the container exists and then that it has children.
        AppTestSupport.idleUntil("radar views", () -> activity.findViewById(R.id.radar_fragment_container) != null
                && ((ViewGroup) activity.findViewById(R.id.radar_fragment_container)).getChildCount() > 0);
        return (ViewGroup) activity.findViewById(R.id.radar_fragment_container);
    }

    private static GIFImageView image(RadarView rv) {
        return (GIFImageView) rv.findViewById(R.id.radar_image);
    }

    @Test
    public void radarTabShowsOneViewPerNodeWithItsLabel() {
        ViewGroup container = openRadarTab();
        List<RadarNode> nodes = SwackettDataManager.getInstance().getData().getRadar();
        // One RadarView per node, in node order, which is what lets the loop below pair them by
        // index.
        assertEquals(nodes.size(), container.getChildCount());
        for (int i = 0; i < nodes.size(); i++) {
            RadarView rv = (RadarView) container.getChildAt(i);
            assertEquals(nodes.get(i).getLabel(), ((TextView) rv.findViewById(R.id.label)).getText().toString());
            assertEquals(View.VISIBLE, RadarView.getPlayButton(rv).getVisibility());
        }
    }

    @Test
    public void tapOpensFullScreenWithTheNodePlayingIfItPlaysHere() {
        // Child 1 is the second radar node.
        RadarView rv = (RadarView) openRadarTab().getChildAt(1);
        image(rv).performClick();
        Intent intent = shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RadarView.getRadarNode(rv), intent.getParcelableExtra("radar_node"));
        // The default here is true, so the assertion passes only if the extra is present and
        // false, since nothing is playing yet.
        assertFalse(intent.getBooleanExtra("radar_play", true));

        // Pressing play hides the button and starts the loop; the width check then holds only if
        // the served GIF's header width equals the node's width.
        RadarView.getPlayButton(rv).performClick();
        assertEquals(View.GONE, RadarView.getPlayButton(rv).getVisibility());
        AppTestSupport.idleUntil("the loop playing", () -> GIFImageView.isPlaying(image(rv)));
        assertEquals(RadarView.getRadarNode(rv).getWidth(), image(rv).movie.width());
        image(rv).performClick();
        // With a default of false, this passes only if a tap during playback sends radar_play as
        // true.
        assertTrue(shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity().getBooleanExtra("radar_play", false));
    }

    /** RadarActivity as RadarView starts it, asked to play. */
    private static RadarView fullScreen(RadarNode node) {
        // Same extra keys that RadarView puts on the intent it starts.
        Intent intent = new Intent().putExtra("radar_node", node).putExtra("radar_play", true);
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
        // The RadarView is the first child of the activity's content view.
        return (RadarView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fullScreenPlaysItsNodeAndAFailedLoopGivesThePlayButtonBack() {
        // Used here only to set up the signed-up app and its radar data; index 2 below needs at
        // least three nodes.
        openRadarTab();
        RadarNode node = SwackettDataManager.getInstance().getData().getRadar().get(2);
        RadarView rv = fullScreen(node);
        assertEquals(node.getLabel(), ((TextView) rv.findViewById(R.id.label)).getText().toString());
        AppTestSupport.idleUntil("the loop playing", () -> GIFImageView.isPlaying(image(rv)));

        // The same node with a loop the service does not have.
        Parcel parcel = Parcel.obtain();
        // Values are written in the order RadarNode.CREATOR reads them back; only the loop URL
        // differs from the node's, and every other field is copied from it.
        for (String s : new String[] {node.getLabel(), StandInServer.BASE + "/missing/loop.gif", node.getStaticURL()}) {
            parcel.writeString(s);
        }
        parcel.writeInt(1);
        parcel.writeString(node.getLegendTopURL());
        parcel.writeString(node.getLegendBottomURL());
        parcel.writeInt(node.getWidth());
        parcel.writeInt(node.getHeight());
        // Rewinds so createFromParcel reads from the first value instead of from the end of what
        // was written.
        parcel.setDataPosition(0);
        RadarView broken = fullScreen(RadarNode.CREATOR.createFromParcel(parcel));
        // When the loop fails, the play button comes back, nothing is playing, and the progress
        // bar is hidden again.
        AppTestSupport.idleUntil("the play button back", () -> RadarView.getPlayButton(broken).getVisibility() == View.VISIBLE);
        assertFalse(GIFImageView.isPlaying(image(broken)));
        assertEquals(View.GONE, RadarView.getProgressBar(broken).getVisibility());
    }
}
