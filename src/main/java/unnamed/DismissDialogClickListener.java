/*
 * Click handler that closes the WeatherDialog passed to its constructor; which view was clicked
 * makes no difference to what it does.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.WeatherLocationDialog.WeatherDialog;

public final class DismissDialogClickListener implements View.OnClickListener
{
   public DismissDialogClickListener( WeatherDialog dialog )
   {
      this.dialog = dialog;
   }
	
	@Override
	public final void onClick( View v )
	{
		this.dialog.dismissAllowingStateLoss();
	}
	
   final WeatherDialog dialog;
}
