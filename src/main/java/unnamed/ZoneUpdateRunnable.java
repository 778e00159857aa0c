/*
 * Task that first calls the activity's logged-out redirect. Only when the update zone is null does
 * it cancel the pending refresh runnable, reset the refresh-scheduled state, apply the zone update
 * and hide any existing refresh overlay.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.MainFragmentActivity;

public final class ZoneUpdateRunnable implements Runnable {

    final MainFragmentActivity activity;
    private final String updateZone;

    public ZoneUpdateRunnable(MainFragmentActivity activity, String updateZone) {
        this.activity = activity;
        this.updateZone = updateZone;
    }

    @Override
    public final void run() {

        MainFragmentActivity.redirectToEntryIfLoggedOutFor(this.activity);

        if (updateZone == null) {
            // A non-null zone skips all of this, so the refresh stays scheduled and the overlay
            // keeps its visibility.
            MainFragmentActivity.getHandler(this.activity).removeCallbacks(MainFragmentActivity.getRefreshRunnable(this.activity));
            MainFragmentActivity.resetRefreshScheduled(this.activity);
            this.activity.applyZoneUpdate();
            if (MainFragmentActivity.getRefreshOverlay(this.activity) != null) {
                MainFragmentActivity.getRefreshOverlay(this.activity).setVisibility(View.GONE);
            }
        }
    }
}
