/*
 * Dialog button handler that stores menu style 1 in the settings singleton, closes the dialog and
 * launches the main screen. The index of the clicked button is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EntryActivity;

public final class ChooseNewMenuStyleListener implements DialogInterface.OnClickListener {
    final EntryActivity activity;

    public ChooseNewMenuStyleListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        SwackettSettingsManager.getInstance().setMenuStyle(1);
        dialogInterface.dismiss();
        EntryActivity.launchMain(this.activity);
    }
}
