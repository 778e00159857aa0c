/*
 * Dialog button handler that stores menu style 0 in the settings singleton, closes the dialog and
 * launches the main screen. The index of the clicked button is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EntryActivity;

public final class ChooseClassicMenuStyleListener implements DialogInterface.OnClickListener {
    final EntryActivity activity;

    public ChooseClassicMenuStyleListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        SwackettSettingsManager.getInstance().setMenuStyle(0);
        dialogInterface.dismiss();
        EntryActivity.launchMain(this.activity);
    }
}
