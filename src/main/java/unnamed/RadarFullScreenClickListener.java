/*
 * Node and play state are read at click time and passed as the radar_node and radar_play extras.
 * RadarActivity must read those keys to resume where the view was.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calmelin.swackett.ui.RadarActivity;
import com.calmelin.swackett.ui.RadarView;

/**
 * Image click: opens the radar view's node full screen, playing if it plays here. Inside
 * RadarActivity itself the click does nothing.
 */
public final class RadarFullScreenClickListener implements View.OnClickListener {

    final RadarView radarView;

    public RadarFullScreenClickListener(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.radarView.getContext();
        // Without this check, a click inside RadarActivity would open another RadarActivity on top
        // of itself.
        if (context instanceof RadarActivity) {
            return;
        }
        Intent intent = new Intent(context, RadarActivity.class);
        intent.putExtra("radar_node", RadarView.getRadarNode(this.radarView));
        intent.putExtra("radar_play", RadarView.isPlaying(this.radarView));
        context.startActivity(intent);
    }
}
