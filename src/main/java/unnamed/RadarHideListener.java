/*
 * Hides the radar view's progress bar when an animation it listens to ends; it ignores the start
 * and repeat events.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.RadarView;

public final class RadarHideListener
  implements Animation.AnimationListener
{
  final RadarView radarView;

  public RadarHideListener(RadarView paramRadarView)
  {
    
    radarView = paramRadarView;
    
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final synchronized void onAnimationEnd(Animation paramAnimation) {
    
    // GONE also frees the bar's layout space, and a missing bar is skipped.
    if (RadarView.getProgressBar(radarView) != null)
      RadarView.getProgressBar(radarView).setVisibility(View.GONE);
    
  }
}
