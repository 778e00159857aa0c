/*
 * Only onAnimationEnd acts. It fetches the weather text view from the overlay at that moment and
 * sets it GONE, which removes it from layout as well as from sight. The fade alone only leaves it
 * transparent.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.ZoneOverlayView;

/**
 * Hides the weather text once it has faded out, so the next expand fades it in again.
 */
public final class WeatherTextHideListener implements Animation.AnimationListener
{
   public WeatherTextHideListener( ZoneOverlayView view )
   {
      this.view = view;
   }

   @Override
   public final void onAnimationStart( Animation animation )
   {}

   @Override
   public final void onAnimationEnd( Animation animation )
   {
      ZoneOverlayView.getWeatherText(this.view).setVisibility( View.GONE );
   }

   @Override
   public final void onAnimationRepeat( Animation animation )
   {}

   final ZoneOverlayView view;
}
