/*
 * Animation listener that makes the fragment's content layout visible as soon as the animation
 * starts, so the animation is seen from its first frame; end and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.WeatherFragment;

public final class WeatherShowListener implements Animation.AnimationListener
{
   public WeatherShowListener( WeatherFragment fragment )
   {   
      this.fragment = fragment;
   }
   @Override
   public final void onAnimationEnd( Animation animation )
   {}
   @Override
   public final void onAnimationRepeat( Animation animation )
   {}
   @Override
   public final void onAnimationStart( Animation animation )
   {
      WeatherFragment.getContentLayout(this.fragment).setVisibility( View.VISIBLE );
   }
   final WeatherFragment fragment;
}
