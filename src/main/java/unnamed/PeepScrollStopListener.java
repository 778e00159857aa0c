/*
 * Scroll-stop callback that acts only when the touch-idle check passes. It then allows snapping,
 * schedules the delayed background restore, sets the drag direction to NONE and unlocks the
 * direction. While a touch continues nothing changes, and reports that scrolling has not stopped
 * are ignored.
 */
package unnamed;

import com.calmelin.swackett.ui.CustomScrollView.OnScrollStoppedListener;
import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepScrollView.MoveDir;

public final class PeepScrollStopListener implements OnScrollStoppedListener {

    final PeepScrollView scrollView;

    public PeepScrollStopListener(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollStopped() {
        if (PeepScrollView.isTouchIdle(this.scrollView)) {
            PeepScrollView.allowSnap(this.scrollView);
            PeepScrollView.restoreBackgroundsDelayed(this.scrollView);
            PeepScrollView.setDragDirection(this.scrollView, MoveDir.NONE);
            PeepScrollView.unlockDirection(this.scrollView);
        }
    }

    @Override
    public final void onScrollNotStopped(int currentY) {}
}
