/*
 * Animation listener that keeps the fragment's content layout visibility in step with its
 * animating flag: an animation that starts while the flag is set shows the layout, and one that
 * ends while it is set hides it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.WeatherFragment;

public final class WeatherFadeListener implements Animation.AnimationListener
{
   public WeatherFadeListener( WeatherFragment fragment )
   {
      this.fragment = fragment;
   }
   @Override
   public final void onAnimationStart( Animation animation )
   {
      // If the flag is already clear at start, the animation is cleared from the layout instead,
      // and onAnimationEnd, reading the same flag, leaves the layout visible.
      if( !WeatherFragment.isAnimating(this.fragment) )
      {
         WeatherFragment.getContentLayout(this.fragment).clearAnimation();
      }
      else
      {
         WeatherFragment.getContentLayout(this.fragment).setVisibility( View.VISIBLE );
      }
   }
   
   @Override
   public final void onAnimationEnd( Animation animation )
   {
      if( WeatherFragment.isAnimating(this.fragment) )
      {
         WeatherFragment.getContentLayout(this.fragment).setVisibility( View.GONE );
      }
      else
      {
         WeatherFragment.getContentLayout(this.fragment).setVisibility( View.VISIBLE );
      }
   }
   @Override
   public final void onAnimationRepeat( Animation animation )
   {}
   final WeatherFragment fragment;
}
