/*
 * Animation callback that, when the animation ends, hides the PeepView's loading view, detaches it
 * from the PeepView and resets the spine-inflated state. The start and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.PeepView;

public final class PeepRemoveAnimationListener implements Animation.AnimationListener {

    final PeepView peepView;

    public PeepRemoveAnimationListener(PeepView peepView) {
        this.peepView = peepView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final synchronized void onAnimationEnd(Animation animation) {
        // A null loading view skips all three steps, the spine reset included.
        if (PeepView.getLoadingView(this.peepView) != null) {
            PeepView.getLoadingView(this.peepView).setVisibility(View.GONE);
            this.peepView.removeView(PeepView.getLoadingView(this.peepView));
            PeepView.resetSpineViewInflated(this.peepView);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
