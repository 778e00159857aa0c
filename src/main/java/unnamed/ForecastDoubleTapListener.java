/*
 * Gesture listener for the forecast view that toggles the fragment's expanded state on a double
 * tap. If either part is expanded, it scrolls around the touch with factor 0.5 and sets state 0;
 * otherwise it uses factor 2.0 and sets state 1.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.ForecastFragment;

public final class ForecastDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ForecastFragment fragment;

    public ForecastDoubleTapListener(ForecastFragment forecastFragment) {
        this.fragment = forecastFragment;
    }

    public final synchronized boolean onDoubleTap(MotionEvent motionEvent) {
        if (ForecastFragment.isSecondExpanded(this.fragment) || ForecastFragment.isFirstExpanded(this.fragment)) {
            ForecastFragment.scrollToTouch(this.fragment.getView().findViewById(R.id.forecast), motionEvent, 0.5f);
            ForecastFragment.setExpanded(this.fragment, 0);
        } else {
            ForecastFragment.scrollToTouch(this.fragment.getView().findViewById(R.id.forecast), motionEvent, 2.0f);
            ForecastFragment.setExpanded(this.fragment, 1);
        }
        return true;
    }

    /**
     * Returning true makes GestureDetector report the down event as handled, so a touch listener
     * passing that result on keeps getting the later events a double tap needs.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }
}
