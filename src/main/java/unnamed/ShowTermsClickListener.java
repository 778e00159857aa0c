/*
 * Click handler that switches EntryActivity to the panel with id primary_panel_terms_of_use.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.EntryActivity;

public final class ShowTermsClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public ShowTermsClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        EntryActivity.showScreenFor(this.activity, R.id.primary_panel_terms_of_use);
    }
}
