/*
 * Setting the color is followed by invalidate() so that a redraw is requested; because run()
 * changes a view, it must execute on the UI thread.
 */
package unnamed;

import com.calmelin.swackett.ui.WeatherFragment;

// Applies the current background color to the weather view.
public final class WeatherBackgroundRunnable implements Runnable
{
   public WeatherBackgroundRunnable( WeatherFragment fragment )
   {
      this.fragment = fragment;
   }
   @Override
   public final void run()
   {
      WeatherFragment.getWeatherView(this.fragment).setBackgroundColor( WeatherFragment.CURRENT_BACKGROUND_COLOR );
      WeatherFragment.getWeatherView(this.fragment).invalidate();
   }
   final WeatherFragment fragment;
}
