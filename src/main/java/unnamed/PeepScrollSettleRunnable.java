/*
 * Task that only asks the scroll view to rebuild, so the rebuild can be posted for later; it holds
 * no state beyond the view.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;

public final class PeepScrollSettleRunnable implements Runnable {

    final PeepScrollView scrollView;

    public PeepScrollSettleRunnable(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        PeepScrollView.requestRebuild(this.scrollView);
    }
}
