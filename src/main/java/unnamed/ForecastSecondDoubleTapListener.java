/*
 * Runs the same double-tap toggle as ForecastDoubleTapListener, but for the forecast_info view,
 * and sets state 2 instead of 1 when nothing is expanded. A double tap while either part is
 * expanded scales by 0.5 and resets to state 0.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.ForecastFragment;

public final class ForecastSecondDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ForecastFragment fragment;

    public ForecastSecondDoubleTapListener(ForecastFragment forecastFragment) {
        this.fragment = forecastFragment;
    }

    public final synchronized boolean onDoubleTap(MotionEvent motionEvent) {
        if (ForecastFragment.isSecondExpanded(this.fragment) || ForecastFragment.isFirstExpanded(this.fragment)) {
            ForecastFragment.scrollToTouch(this.fragment.getView().findViewById(R.id.forecast_info), motionEvent, 0.5f);
            ForecastFragment.setExpanded(this.fragment, 0);
        } else {
            ForecastFragment.scrollToTouch(this.fragment.getView().findViewById(R.id.forecast_info), motionEvent, 2.0f);
            ForecastFragment.setExpanded(this.fragment, 2);
        }
        return true;
    }

    /**
     * True here lets the detector's caller claim the touch from its first event, which double-tap
     * detection depends on.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }
}
