/*
 * Only onAnimationEnd acts: invalidate() asks for a fresh onDraw of the PeepView after the fade.
 * The start and repeat callbacks leave it alone.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmelin.swackett.ui.PeepView;

/**
 * Redraws the peep once its containers have faded in.
 */
public final class PeepFadeInListener implements Animation.AnimationListener {
    final PeepView peepView;

    public PeepFadeInListener(PeepView peepView) {
        this.peepView = peepView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.peepView.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
