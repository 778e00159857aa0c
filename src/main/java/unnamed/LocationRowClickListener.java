/*
 * Click handler for one row of the location dialog: it looks up the row's WeatherLocation by its
 * fixed position, stores that location's id as the selected location in the settings manager and
 * the secure manager, saves the account, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.WeatherLocation;

final class LocationRowClickListener implements View.OnClickListener 
{
	 LocationRowClickListener(LocationDialogAdapter adapter, int position) 
	 { 
		this.adapter = adapter; 
		this.position = position;
	 }
	 
	@Override
	public final void onClick(View v) 
	{
		WeatherLocation location = adapter.getItem(position);
 		int id = location.getLocationId();
 		
 		SwackettSettingsManager.getInstance().setLocationId(id);		
 		SwackettSecureManager.getInstance().changeLocation(id);
 		SwackettSecureManager.getInstance().saveAccount();
 		adapter.dialog.dismissAllowingStateLoss();
      
	}
	 
	 final LocationDialogAdapter adapter;
	 private final int position;
}
