/*
 * Task that loads the layer's article URL into the PeepView's spine background image through the
 * application's shared image loader, with disk caching on.
 */
package unnamed;

import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.ui.PeepView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class PeepSpineImageRunnable implements Runnable {

    final PeepView peepView;
    private final PeepLayer layer;

    public PeepSpineImageRunnable(PeepView view, PeepLayer layer) {
        this.peepView = view;
        this.layer = layer;
    }

    @Override
    public final void run() {
        // Any exception, whether from getting the loader or from starting the display, is
        // swallowed, so a failed attempt leaves the spine background unchanged.
        try {
            ImageLoader imageCache = SwackettApplication.getImageCache(this.peepView.getContext());
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().build();
            imageCache.displayImage(this.layer.getArticleURL(), this.peepView.spineBGLayer, options);
        } catch (Exception ex) {
            // Do nothing
        }
    }
}
