/*
 * All three callbacks are empty, so this listener only fills the fade-in's listener slot.
 * Visibility is handled before the animation starts, not by any callback here.
 */
package unnamed;

import android.view.animation.Animation;

import com.calmelin.swackett.ui.ZoneOverlayView;

/**
 * The weather text is made visible before its fade-in starts, so nothing is left to do here.
 */
public final class WeatherTextShowListener implements Animation.AnimationListener
{
   public WeatherTextShowListener( ZoneOverlayView view )
   {
      this.view = view;
   }

   @Override
   public final void onAnimationStart( Animation animation )
   {}

   @Override
   public final void onAnimationEnd( Animation animation )
   {}

   @Override
   public final void onAnimationRepeat( Animation animation )
   {}

   final ZoneOverlayView view;
}
