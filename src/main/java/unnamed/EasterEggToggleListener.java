/*
 * Switch listener for the easter egg row of EditionListAdapter. It writes the new checked state to
 * the user held by the adapter's activity, logs an enable or disable event to Flurry, and marks
 * the account as modified.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EditionListActivity;
import com.flurry.android.FlurryAgent;

final class EasterEggToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditionListAdapter adapter;

    EasterEggToggleListener(EditionListAdapter editionListAdapter) {
        this.adapter = editionListAdapter;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditionListActivity.getUser(this.adapter.activity).setUseEasterEggs(isChecked);
        if (isChecked) {
            FlurryAgent.logEvent("ACTION.ENABLE_EASTER_EGGS");
        } else {
            FlurryAgent.logEvent("ACTION.DISABLE_EASTER_EGGS");
        }
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
    }
}
