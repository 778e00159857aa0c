/*
 * Runnable that only requests a new layout pass for the LinearLayout it was built with; it also
 * keeps a ForecastFragment reference.
 */
package unnamed;

import android.widget.LinearLayout;

import com.calmelin.swackett.ui.ForecastFragment;

public final class LayoutRefreshRunnable implements Runnable {
    final ForecastFragment fragment;
    private final LinearLayout layout;

    public LayoutRefreshRunnable(ForecastFragment forecastFragment, LinearLayout linearLayout) {
        this.fragment = forecastFragment;
        this.layout = linearLayout;
    }

    public final void run() {
        this.layout.requestLayout();
    }
}
