/*
 * Runnable form of WeatherFragment.refreshVisibility for the fragment given at construction, so
 * the refresh can be passed to anything that runs Runnables.
 */
package unnamed;

import com.calmelin.swackett.ui.WeatherFragment;

// Refreshes the fragment's visible elements.
public final class WeatherUpdateRunnable implements Runnable
{
	public WeatherUpdateRunnable( WeatherFragment fragment )
	{
      this.fragment = fragment;
	}
   
	@Override
	public final void run()
	{
      WeatherFragment.refreshVisibility(this.fragment);
	}
   final WeatherFragment fragment;
}
