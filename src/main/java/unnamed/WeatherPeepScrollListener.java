/*
 * Scroll-event listener that ties the fragment's content animation to peep dragging in portrait. A
 * size change refreshes visibility, and a drag end toggles any running animation. When the next
 * visible peep is known, a peep at another spine position calls fadeOut, and one at the same
 * position toggles a running animation. In landscape the drag callbacks do nothing.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.WeatherFragment;

public final class WeatherPeepScrollListener implements PeepScrollView.PeepScrollerEventListener
{
   public WeatherPeepScrollListener( WeatherFragment fragment )
   {
      this.fragment = fragment;
   }

   @Override
   public final void sizeChanged()
   {
      WeatherFragment.refreshVisibility(this.fragment);
   }
   @Override
   public final void dragBegin()
   {}
   @Override
   public final void dragEnd()
   {
      if( !WeatherFragment.isLandscape(this.fragment) && WeatherFragment.isAnimating(this.fragment) )
         WeatherFragment.toggleAnimation(this.fragment);
   }
   /**
    * The method is synchronized on this listener, so concurrent reports cannot interleave their
    * isAnimating checks and calls.
    */
   @Override
   public final synchronized void dragNextPeepKnown( PeepView peepViewToBecomeVisible, PeepScrollView.MoveDir dir )
   {
      if(!WeatherFragment.isLandscape(this.fragment))
      {
         // Both branches below run the same checks, so the direction does not change the outcome;
         // only a null peep is skipped.
         if( dir == PeepScrollView.MoveDir.LEFT || dir == PeepScrollView.MoveDir.RIGHT )
         {
            if( peepViewToBecomeVisible != null )
            {
               // Example: with the fragment at spine position 2, a peep at position 3 calls
               // fadeOut if nothing is animating, while a peep at position 2 toggles a running
               // animation.
               if( peepViewToBecomeVisible.getPeepSlot().getSpinePos() != WeatherFragment.getSpinePos(this.fragment) )
               {
                  if(!WeatherFragment.isLandscape(this.fragment) && !WeatherFragment.isAnimating(this.fragment))
                  {
                     WeatherFragment.fadeOut(this.fragment);
                  }
               }
               else
               {
                  if(!WeatherFragment.isLandscape(this.fragment) && WeatherFragment.isAnimating(this.fragment))
                  {
                     WeatherFragment.toggleAnimation(this.fragment);
                  }
               }
            }
         }
         else
         if( peepViewToBecomeVisible != null )
         {
            if( peepViewToBecomeVisible.getPeepSlot().getSpinePos() != WeatherFragment.getSpinePos(this.fragment) )
            {
               if(!WeatherFragment.isLandscape(this.fragment) && !WeatherFragment.isAnimating(this.fragment))
               {
                  WeatherFragment.fadeOut(this.fragment);
               }
            }
            else
            {
               if(!WeatherFragment.isLandscape(this.fragment) && WeatherFragment.isAnimating(this.fragment))
               {
                  WeatherFragment.toggleAnimation(this.fragment);
               }
            }
         }
      }
   }
   final WeatherFragment fragment;
}
