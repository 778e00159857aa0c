/*
 * Hides the radar view's progress bar in every case and shows the play button only when the loaded
 * flag is false.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.RadarView;

final class RadarGifLoadedRunnable implements Runnable {

    final RadarGifLoadCallback callback;
    private final boolean loaded;

    RadarGifLoadedRunnable(RadarGifLoadCallback callback, boolean loaded) {
        this.callback = callback;
        this.loaded = loaded;
    }

    @Override
    public final void run() {
        RadarView.getProgressBar(this.callback.radarView).setVisibility(View.GONE);
        // A true flag leaves the play button's visibility unchanged.
        if (!this.loaded) {
            RadarView.getPlayButton(this.callback.radarView).setVisibility(View.VISIBLE);
        }
    }
}
