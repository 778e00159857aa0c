/*
 * Renames the edited location when the name field differs, in the account and, where present, in
 * the loaded settings data, then closes the editor.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.WeatherLocation;
import com.calmelin.swackett.ui.LocationEditorActivity;

public final class LocationSaveClickListener implements View.OnClickListener {
	public LocationSaveClickListener(LocationEditorActivity locationEditorActivity) {
		this.activity = locationEditorActivity;
	}

	public final void onClick(View view) {
		SwackettSecureManager secureManager = SwackettSecureManager.getInstance();
		SwackettSettingsManager settingsManager = SwackettSettingsManager.getInstance();
		WeatherLocation secureLocation = secureManager.getUserWithEditions().findLocationById(LocationEditorActivity.getLocationId(this.activity));
		// An id not found in the account changes nothing.
		if (secureLocation != null) {
			String newName = ((TextView)this.activity.findViewById(R.id.edit_text_location_name)).getText().toString();
			// An unchanged name leaves the account unflagged; a changed one flags it modified, but
			// nothing here saves it.
			if (!secureLocation.getLocationName().equals(newName)) {
				secureLocation.setLocationName(newName);
				// While the data reloads there is no settings copy to rename.
				WeatherLocation settingsLocation = settingsManager.getData() == null ? null : settingsManager.getData().findLocationById(LocationEditorActivity.getLocationId(this.activity));
				// The settings data may not hold this id; then only the account copy is renamed.
				if (settingsLocation != null) {
					settingsLocation.setLocationName(newName);
				}
				settingsManager.setHasModifiedAccount(true);
			}
			this.activity.finish();
		}
		this.activity.finish();
	}

	final LocationEditorActivity activity;
}
