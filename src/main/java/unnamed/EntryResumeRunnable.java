package unnamed;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

/**
 * 
 * Continues to the main screen when navigation is pending, asking for the
 * menu style first if none was chosen yet. Otherwise shows the loading panel.
 * 
 */
public final class EntryResumeRunnable implements Runnable {
    final EntryActivity activity;

    /**
     * Instantiates a new EntryResumeRunnable for the specified activity.
     * 
     * @param entryActivity the activity to continue
     */
    public EntryResumeRunnable(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void run() {
        if (EntryActivity.isNavigating(this.activity)) {
            // -1 means no menu style is stored. The chooser's buttons and its cancel listener each
            // store a style and launch main.
            if (EntryActivity.getMenuStyle() == -1) {
                this.activity.openBarMenuChooserDialog();
            } else {
                EntryActivity.launchMain(this.activity);
            }
        } else {
            EntryActivity.showScreenFor(this.activity, R.id.panelSignInProgress);
        }
    }
}
