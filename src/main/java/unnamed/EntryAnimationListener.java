/*
 * All three AnimationListener callbacks are empty, so the animation starts, repeats and ends with
 * no further effect on the activity's views.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmelin.swackett.ui.EntryActivity;

/**
 * Listener of the first-run entry animation; the panels are already set, so it has nothing to do.
 */
public final class EntryAnimationListener implements Animation.AnimationListener {
    final EntryActivity activity;

    public EntryAnimationListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
    }
}
