/*
 * Task that clears the mark and redraws only if the scroll view's indicators are marked shown.
 * When they are already cleared it does nothing, so repeated posts cost no extra redraw.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;

public final class PeepScrollInvalidateRunnable implements Runnable {

    final PeepScrollView scrollView;

    public PeepScrollInvalidateRunnable(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        if (PeepScrollView.areIndicatorsShown(this.scrollView)) {
            PeepScrollView.clearIndicatorsShown(this.scrollView);
            this.scrollView.invalidate();
        }
    }
}
