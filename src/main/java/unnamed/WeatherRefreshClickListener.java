/*
 * Click handler for the station bar's refresh control: it asks the shared data manager to force a
 * refresh, then logs the ACTION.TOUCHED.REFRESH event to Flurry.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.ui.WeatherStationBarView;
import com.flurry.android.FlurryAgent;

public final class WeatherRefreshClickListener implements View.OnClickListener
{
   public WeatherRefreshClickListener( WeatherStationBarView view )
   {
      this.view = view;
   }
   
   @Override
   public final void onClick(View v) 
   {
      SwackettDataManager.getInstance().forceRefresh();
      FlurryAgent.logEvent("ACTION.TOUCHED.REFRESH");
   }
   final WeatherStationBarView view;

}
