/*
 * Click handler that opens LocationListActivity from the activity returned by
 * WeatherLocationDialog.getActivity() and then dismisses the dialog given at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calmelin.swackett.ui.LocationListActivity;
import com.calmelin.swackett.ui.WeatherLocationDialog;
import com.calmelin.swackett.ui.WeatherLocationDialog.WeatherDialog;

public final class OpenLocationListClickListener implements View.OnClickListener 
{
   public OpenLocationListClickListener( WeatherDialog dialog )
   {
      this.dialog = dialog;
   }
	
	@Override
	public final void onClick( View v )
	{
		// The same static activity supplies both the Intent's context and the startActivity call,
		// and the new screen is started before the dialog is dismissed.
		Intent detail = new Intent( WeatherLocationDialog.getActivity(), LocationListActivity.class );
		WeatherLocationDialog.getActivity().startActivity( detail );
		this.dialog.dismissAllowingStateLoss();
	}
   final WeatherDialog dialog;
}
