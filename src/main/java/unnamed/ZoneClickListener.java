/*
 * Click handler for one zone: it expands the overlay, makes this zone current in the settings
 * manager, passing true as the second argument, and logs the ACTION.TOUCHED.LOCATION_BAR event to
 * Flurry.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.ZoneOverlayView;
import com.flurry.android.FlurryAgent;

public final class ZoneClickListener implements View.OnClickListener 
{
	
	public ZoneClickListener( ZoneOverlayView view, SwackettSettingsManager manager, int zone )
	{
      this.view = view;
      
      this.manager = manager;
      
      this.zone = zone;
	}
	
	@Override
	public final void onClick( View v )
	{
		ZoneOverlayView.expandOverlay(this.view);
		this.manager.setCurrentZone( this.zone, true );
		FlurryAgent.logEvent( "ACTION.TOUCHED.LOCATION_BAR" );
	}
   
   final ZoneOverlayView view;
	private final SwackettSettingsManager manager;
   private final int zone;
}
