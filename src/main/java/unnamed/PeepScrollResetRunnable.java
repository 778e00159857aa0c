/*
 * Task that runs only when the touch-idle check passes. It un-hides every PeepView's background,
 * clears the current, right, previous and next peep references, resets the vertical drag delta and
 * redraws. While a touch is active it returns at once, leaving all drag state as it was.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;

public final class PeepScrollResetRunnable implements Runnable {

    final PeepScrollView scrollView;

    public PeepScrollResetRunnable(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        if (PeepScrollView.isTouchIdle(this.scrollView)) {
            for (PeepView peep : PeepScrollView.getPeepViews(this.scrollView)) {
                peep.setHiddenBackground(false);
            }

            PeepScrollView.clearCurrentPeepView(this.scrollView);
            PeepScrollView.clearRightPeepView(this.scrollView);
            PeepScrollView.clearPreviousPeepView(this.scrollView);
            PeepScrollView.resetDragDeltaY(this.scrollView);
            PeepScrollView.clearNextPeepView(this.scrollView);

            this.scrollView.invalidate();
        } else {
            return;
        }
    }
}
