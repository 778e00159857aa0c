/*
 * Switch listener for licensed edition rows. It finds the wrapper in the switch's tag and keeps at
 * least one edition enabled. On any real change it copies the new state to the edition, logs it to
 * Flurry with the edition name, and marks the account as modified.
 */
package unnamed;

import android.widget.CompoundButton;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.EditionListActivity.EditionWrapper;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;


final class EditionToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditionListAdapter adapter;

    EditionToggleListener(EditionListAdapter editionListAdapter) {
        this.adapter = editionListAdapter;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditionWrapper item = (EditionWrapper) compoundButton.getTag();
        // At least one edition has to stay enabled
        if (this.adapter.getEnabledEditionCount() <= 1) {
            // The count is taken before the edition changes, so it still includes this one.
            // Example: with one edition enabled, turning it off gives a count of 1, so the switch
            // is posted back to on and isChecked is forced to true.
            compoundButton.post(new ToggleRevertRunnable(this, compoundButton));
            isChecked = true;
        }
        // Nothing is stored or logged when the state already matches, as after a forced revert.
        if (item.licensedEdition.getEnabled() != isChecked) {
            item.licensedEdition.setEnabled(isChecked);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("edition", item.licensedEdition.getEditionName());
            if (isChecked) {
                FlurryAgent.logEvent("ACTION.ENABLE_EDITION", hashMap);
            } else {
                FlurryAgent.logEvent("ACTION.DISABLE_EDITION", hashMap);
            }
            SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        }
    }
}
