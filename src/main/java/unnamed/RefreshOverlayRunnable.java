/*
 * Shows the activity's refresh overlay, creating it on first use. A new RefreshOverlayView that
 * fills its parent is stored on the activity and added to the main root frame. Later runs reuse
 * the stored overlay and only make it visible.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.MainFragmentActivity;
import com.calmelin.swackett.ui.RefreshOverlayView;

public final class RefreshOverlayRunnable implements Runnable {

    final MainFragmentActivity activity;

    public RefreshOverlayRunnable(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (MainFragmentActivity.getRefreshOverlay(this.activity) == null) {

            FrameLayout parent = (FrameLayout) this.activity.findViewById(R.id.main_root);
            // Without the root frame, no overlay is created or shown, and the next run tries
            // again.
            if (parent == null) {
                return;
            }

            MainFragmentActivity.setRefreshOverlay(this.activity, new RefreshOverlayView(this.activity, null));
            MainFragmentActivity.getRefreshOverlay(this.activity).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            parent.addView(MainFragmentActivity.getRefreshOverlay(this.activity));
        }
        MainFragmentActivity.getRefreshOverlay(this.activity).setVisibility(View.VISIBLE);
    }
}
