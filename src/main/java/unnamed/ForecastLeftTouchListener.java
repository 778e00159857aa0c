/*
 * Sends every touch on its view to the fragment's first gesture detector; the detector's return
 * value decides whether the touch counts as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.ForecastFragment;

public final class ForecastLeftTouchListener implements View.OnTouchListener {
	public ForecastLeftTouchListener(ForecastFragment forecastFragment) {
		this.fragment = forecastFragment;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return ForecastFragment.getFirstGestureDetector(this.fragment).onTouchEvent(motionEvent);
	}

	final ForecastFragment fragment;
}
