/*
 * Task that quick-scrolls the view to the cell at its stored slot and edition indices, which are
 * read when the task runs, not when it is posted.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;

public final class PeepQuickScrollRunnable implements Runnable {

    final PeepScrollView scrollView;

    public PeepQuickScrollRunnable(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.quickScrollToCell(PeepScrollView.getSlotIndex(this.scrollView), PeepScrollView.getEditionIndex(this.scrollView));
    }
}
