/*
 * Runnable that asks for the fragment's content layout to be measured and laid out again on the
 * next layout pass.
 */
package unnamed;

import com.calmelin.swackett.ui.WeatherFragment;

public final class WeatherLayoutRunnable implements Runnable
{
   public WeatherLayoutRunnable( WeatherFragment fragment )
   {
      this.fragment = fragment;
   }
   @Override
   public final void run()
   {
      WeatherFragment.getContentLayout(this.fragment).requestLayout();
   }
   final WeatherFragment fragment;
}
