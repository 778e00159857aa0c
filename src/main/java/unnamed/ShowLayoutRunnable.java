/*
 * Makes one panel of EntryActivity visible. It records the panel id as the active mode, calls
 * hideAllPanels, then shows the LinearLayout with that id and lays it out again.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.calmelin.swackett.ui.EntryActivity;

public final class ShowLayoutRunnable implements Runnable {
    final EntryActivity activity;
    private final int layoutId;

    public ShowLayoutRunnable(EntryActivity entryActivity, int i) {
        this.activity = entryActivity;
        this.layoutId = i;
    }

    public final void run() {
        EntryActivity.setActiveMode(this.activity, this.layoutId);
        // Hiding runs first, so the target panel is not hidden again after it is shown.
        EntryActivity.hideAllPanels(this.activity);
        // The id must name a LinearLayout in the activity, or the cast or the visibility call
        // fails.
        LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(this.layoutId);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.requestLayout();
    }
}
