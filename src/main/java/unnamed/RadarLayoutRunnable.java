/*
 * Task that requests a layout pass for the radar view, so the request can be posted for later.
 */
package unnamed;

import com.calmelin.swackett.ui.RadarView;

public final class RadarLayoutRunnable implements Runnable {

    final RadarView radarView;

    public RadarLayoutRunnable(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public final void run() {
        this.radarView.requestLayout();
    }
}
