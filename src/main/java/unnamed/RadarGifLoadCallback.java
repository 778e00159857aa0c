/*
 * GIF load callback that posts the result to the radar view's message queue, so
 * RadarGifLoadedRunnable updates the UI on the view's thread.
 */
package unnamed;

import com.calmelin.swackett.ui.GIFImageView.GIFLoadCallback;
import com.calmelin.swackett.ui.RadarView;

public final class RadarGifLoadCallback implements GIFLoadCallback {

    final RadarView radarView;

    public RadarGifLoadCallback(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public final void GIFLoaded(boolean isDone) {
        this.radarView.post(new RadarGifLoadedRunnable(this, isDone));
    }
}
