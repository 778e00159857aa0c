/*
 * Decides which PeepViews of a scroll view should hold content. The set is the active view,
 * offsets -1 and +1, and offsets of minus and plus the slots-per-edition count; landscape adds
 * four more offsets. Views in the set load their content. The others are recycled only while the
 * scroll view's pending flag is set, and the flag is cleared after the pass.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PeepLoadRunnable implements Runnable {

    final PeepScrollView scrollView;

    public PeepLoadRunnable(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {

        // Filter out any PeepView objects that shouldn't currently be visible
        Set<PeepView> visiblePeeps = new LinkedHashSet<PeepView>();

        // Offsets are relative to the active view. Null lookups are skipped, and the set ignores
        // duplicates, so with one slot per edition the repeated offsets -1 and +1 are added once.
        PeepView nextView = this.scrollView.getActivePeepView(0);
        if (nextView != null) {
            visiblePeeps.add(nextView);
        }

        PeepView prevView = this.scrollView.getActivePeepView(-1);
        if (prevView != null) {
            visiblePeeps.add(prevView);
        }

        PeepView nextView2 = this.scrollView.getActivePeepView(1);
        if (nextView2 != null) {
            visiblePeeps.add(nextView2);
        }

        // With, say, 5 slots per edition, these two lookups use offsets -5 and +5.
        PeepView upView = this.scrollView.getActivePeepView(0 - PeepScrollView.getSlotsPerEdition(this.scrollView));
        if (upView != null) {
            visiblePeeps.add(upView);
        }

        PeepView downView = this.scrollView.getActivePeepView(0 + PeepScrollView.getSlotsPerEdition(this.scrollView));
        if (downView != null) {
            visiblePeeps.add(downView);
        }

        // With 5 slots per edition, landscape adds offsets -2, +2, -4 (1 - 5) and +6 (1 + 5).
        if (PeepScrollView.isLandscape(this.scrollView)) {
            PeepView diagonal1 = this.scrollView.getActivePeepView(-2);
            if (diagonal1 != null) {
                visiblePeeps.add(diagonal1);
            }

            PeepView diagonal2 = this.scrollView.getActivePeepView(2);
            if (diagonal2 != null) {
                visiblePeeps.add(diagonal2);
            }

            PeepView diagonal3 = this.scrollView.getActivePeepView(1 - PeepScrollView.getSlotsPerEdition(this.scrollView));
            if (diagonal3 != null) {
                visiblePeeps.add(diagonal3);
            }

            PeepView diagonal4 = this.scrollView.getActivePeepView(1 + PeepScrollView.getSlotsPerEdition(this.scrollView));
            if (diagonal4 != null) {
                visiblePeeps.add(diagonal4);
            }
        }

        // Iterate through PeepView objects and start loading/unloading views
        for (PeepView view : PeepScrollView.getPeepViews(this.scrollView)) {
            // Views in the set are asked to load on every pass; views outside it are recycled only
            // when the pending flag is set.
            if (visiblePeeps.contains(view)) {
                view.loadViewContent();
            }
            else if (PeepScrollView.hasPendingFlag(this.scrollView)) {
                view.recycleViewContent();
            }
        }

        // Because the flag is cleared after the loop, later passes only load and never recycle
        // until something sets the flag again.
        PeepScrollView.clearPendingFlag(this.scrollView);
    }
}
