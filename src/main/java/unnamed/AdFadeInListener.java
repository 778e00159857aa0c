/*
 * Animation callback that, when the watched animation ends, adds the activity's ad view to a
 * container and fades it in over 1000 ms with no delay. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calmelin.swackett.ui.MainFragmentActivity;
import com.tekle.oss.android.animation.AnimationFactory;

public final class AdFadeInListener implements Animation.AnimationListener {

    final MainFragmentActivity activity;
    private final FrameLayout adContainer;

    public AdFadeInListener(MainFragmentActivity activity, FrameLayout container) {
        this.activity = activity;
        this.adContainer = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The ad view is read from the activity only when the animation ends, so if it is null at
        // that moment the add is skipped.
        if (this.adContainer != null && this.activity.adView != null) {
            this.adContainer.addView(this.activity.adView);
            this.activity.adView.startAnimation(AnimationFactory.fadeInAnimation(1000, 0));
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
