/*
 * Removes the editor's location, found by its id, from the account that holds edits, and then
 * closes the editor.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.LocationEditorActivity;
import com.flurry.android.FlurryAgent;

public final class LocationRemoveClickListener implements View.OnClickListener {
	public LocationRemoveClickListener(LocationEditorActivity locationEditorActivity) {
		this.activity = locationEditorActivity;
	}

	public final void onClick(View view) {
		SwackettSettingsManager settingsManager = SwackettSettingsManager.getInstance();
		SwackettSecureManager secureManager = SwackettSecureManager.getInstance();
		// Only a location that was actually removed marks the account modified, saves it and logs
		// the event; the editor is closed in either case.
		if (secureManager.getUserWithEditions().removeLocation(LocationEditorActivity.getLocationId(this.activity))) {
			settingsManager.setHasModifiedAccount(true);
			secureManager.saveAccount();
			FlurryAgent.logEvent("ACTION.REMOVED_LOCATION");
		}
		this.activity.finish();
	}

	final LocationEditorActivity activity;
}
