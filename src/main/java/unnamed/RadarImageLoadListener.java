/*
 * Image loading listener for a radar view that shows progress when loading starts and hides it
 * when loading completes. A failure posts a RadarUpdateRunnable five seconds later. A cancel does
 * nothing, so progress shown at start stays visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.calmelin.swackett.ui.RadarView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public final class RadarImageLoadListener implements ImageLoadingListener {

    final RadarView radarView;

    public RadarImageLoadListener(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        RadarView.showProgress(this.radarView);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Progress is not hidden here, and each failure schedules one more delayed task.
        this.radarView.postDelayed(new RadarUpdateRunnable(this), 5*1000L);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        RadarView.hideProgress(this.radarView);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }
}
