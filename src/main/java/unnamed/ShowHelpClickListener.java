/*
 * Click handler that switches EntryActivity to the panel with id panelSignUp.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

public final class ShowHelpClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public ShowHelpClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        EntryActivity.showScreenFor(this.activity, R.id.panelSignUp);
    }
}
