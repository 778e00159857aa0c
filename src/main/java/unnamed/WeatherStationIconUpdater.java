/*
 * Runnable that sets the station bar's location icon to match the location manager's state at the
 * moment it runs, giving OFF, SEARCHING and FOUND their own drawables.
 */
package unnamed;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettLocationManager;
import com.calmelin.swackett.ui.WeatherStationBarView;

public final class WeatherStationIconUpdater implements Runnable
{
   public WeatherStationIconUpdater( WeatherStationBarView view )
   {
      this.view = view;
   }
   
   @Override
   public final void run()
   {
      // Gets the current state of the location manager and
      //   sets the icon appropriately.
      if( WeatherStationBarView.getLocationIcon(this.view) != null )
      {
         synchronized( WeatherStationBarView.getLocationIcon(this.view) )
         {
            // A state outside these three cases leaves the current image as it is.
            switch( SwackettLocationManager.getInstance().getLocationState() )
            {
               case OFF:
               {
                  WeatherStationBarView.getLocationIcon(this.view).setImageResource( R.drawable.ic_cancel_gps );
                  break;
               }
               case SEARCHING:
               {	
                  WeatherStationBarView.getLocationIcon(this.view).setImageResource( R.drawable.ic_searching_gps );
                  break;
               }
               case FOUND:
               {
                  WeatherStationBarView.getLocationIcon(this.view).setImageResource( R.drawable.ic_ok_gps );
                  break;
               }
            }
         }
      }
   }
   
   final WeatherStationBarView view;
}
