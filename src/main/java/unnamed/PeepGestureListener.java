package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmelin.swackett.ui.PeepScrollView;

/**
 * Tap handling for the peep scroller.
 */
public final class PeepGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PeepScrollView scrollView;

    public PeepGestureListener(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * The background gets the tap first; the zone overlay toggles only when the background did not
     * handle it.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {

        // If the tap was not handled by the background, toggle the zone overlay
        if (!PeepScrollView.handlePeepTouch(this.scrollView, e)) {
            // The overlay may be absent; the tap is then consumed with no effect.
            if (PeepScrollView.getZoneOverlay(this.scrollView) != null)
                PeepScrollView.getZoneOverlay(this.scrollView).toggleOverlayBox();
        }

        // Always reports the tap as handled.
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true; // onDown must return true to receive single tap events
    }
}
