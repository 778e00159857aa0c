/*
 * Click listener that starts radar playback, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.RadarView;

public final class RadarPlayClickListener implements View.OnClickListener {

    final RadarView radarView;

    public RadarPlayClickListener(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public final void onClick(View v) {
        this.radarView.beginPlay();
    }
}
