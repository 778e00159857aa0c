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
      final View loadingView = AlertsFragment.getLoadingView( this.fragment );
      if ( loadingView == null )
      {
         return;
      }
      loadingView.setVisibility( View.GONE );
      // Removed after the animation callback has returned, not from inside it.
      loadingView.post( new Runnable()
      {
         @Override
         public void run()
         {
            AlertsFragment.getContentView( fragment ).removeView( loadingView );
         }
      } );
      AlertsFragment.clearOverlayAdded( this.fragment );
   }

   @Override
   public final void onAnimationRepeat( Animation animation )
   {
   }

   final AlertsFragment fragment;
}
