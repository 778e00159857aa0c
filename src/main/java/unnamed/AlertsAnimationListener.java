/*
 * Animation listener for the alerts loading overlay. Only the end does anything: it hides the
 * overlay, removes it from the content view and clears the fragment's added flag.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmelin.swackett.ui.AlertsFragment;

/**
 * End of the loading overlay's fade-out: the overlay goes, and the next showLoading adds it anew.
 */
public final class AlertsAnimationListener implements Animation.AnimationListener
{
   public AlertsAnimationListener( AlertsFragment fragment )
   {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationStart( Animation animation )
   {
   }

   @Override
   public final void onAnimationEnd( Animation animation )
   {
      // Hidden first, so the overlay is not drawn again before it is removed.
      AlertsFragment.getLoadingView( this.fragment ).setVisibility( View.GONE );
      AlertsFragment.getContentView( this.fragment ).removeView( AlertsFragment.getLoadingView( this.fragment ) );
      // Cleared after the removal, so the fragment's flag matches the view tree.
      AlertsFragment.clearOverlayAdded( this.fragment );
   }

   @Override
   public final void onAnimationRepeat( Animation animation )
   {
   }

   final AlertsFragment fragment;
}
