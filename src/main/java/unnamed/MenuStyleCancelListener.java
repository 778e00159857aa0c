/*
 * Treats cancelling the menu style dialog like choosing style 0: it stores that style and launches
 * the main screen. It does not call dismiss.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EntryActivity;

public final class MenuStyleCancelListener implements DialogInterface.OnCancelListener {
    final EntryActivity activity;

    public MenuStyleCancelListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        SwackettSettingsManager.getInstance().setMenuStyle(0);
        EntryActivity.launchMain(this.activity);
    }
}
