/*
 * Runnable that reads the data manager's current data when it runs, not when it is built, and
 * hands that data to the fragment through WeatherFragment.setData.
 */
package unnamed;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.WeatherFragment;

// Updates the data in the weather view for display.
public final class WeatherDataRunnable implements Runnable
{
   public WeatherDataRunnable( WeatherFragment fragment, SwackettDataManager manager )
   {
      this.fragment = fragment;
      
      this.manager = manager;
   }
   @Override
   public final void run()
   {
      SwackettSettingsManager.getInstance();
      WeatherFragment.setData(this.fragment, this.manager.getData());
   }
   private final SwackettDataManager manager;
   final WeatherFragment fragment;
}
