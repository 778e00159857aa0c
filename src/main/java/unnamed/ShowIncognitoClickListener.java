/*
 * A click handler that passes the incognito panel id to EntryActivity.showScreenFor. The clicked
 * view is ignored, so any view it is attached to opens the same panel.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

public final class ShowIncognitoClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public ShowIncognitoClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    /**
     * Shows the incognito panel, where an account is made from a place only.
     */
    public final void onClick(View view) {
        EntryActivity.showScreenFor(this.activity, R.id.incognitoPanel);
    }
}
