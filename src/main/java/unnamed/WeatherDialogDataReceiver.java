/*
 * Data-manager receiver for the location dialog: each load callback fills the dialog's location
 * list from the sender's current data, while invalidation is ignored, leaving the list as last
 * populated.
 */
package unnamed;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.ui.WeatherLocationDialog.WeatherDialog;

public final class WeatherDialogDataReceiver implements SwackettDataManager.SwackettDataManagerReceiver
{
   public WeatherDialogDataReceiver( WeatherDialog dialog )
   {
      this.dialog = dialog;
   }
	
	@Override
	public final void onLoadedSwackettData( SwackettDataManager sender, String message )
	{
		WeatherDialog.populateLocations(this.dialog, sender.getData());
	}
	
	@Override
	public final void onInvalidatedSwackettData()
	{}
   
   final WeatherDialog dialog;
}
