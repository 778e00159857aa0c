/*
 * Sends every touch on its view to the fragment's second gesture detector; the detector's return
 * value decides whether the touch counts as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.ForecastFragment;

public final class ForecastRightTouchListener implements View.OnTouchListener {
	public ForecastRightTouchListener(ForecastFragment forecastFragment) {
		this.fragment = forecastFragment;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return ForecastFragment.getSecondGestureDetector(this.fragment).onTouchEvent(motionEvent);
	}

	final ForecastFragment fragment;
}
