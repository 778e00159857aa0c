/*
 * Gesture listener for a TimelineView: a confirmed single tap toggles the view's flip state,
 * updates the view, copies the state into its data source, and plays a flip animation on the view
 * flipper.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmelin.swackett.ui.TimelineView;
import com.tekle.oss.android.animation.AnimationFactory;
import com.tekle.oss.android.animation.AnimationFactory.FlipDirection;

public final class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener
{
   public TimelineGestureListener( TimelineView view )
   {
      this.view = view;
   }
   
   @Override
   public final boolean onDown( MotionEvent e )
   {
      // Returning true from onDown lets the GestureDetector go on to report onSingleTapConfirmed
      // for this gesture.
      return true;
   }
      
      /*
       * Switch front and back timeline drawings.
       */
   @Override
   public final boolean onSingleTapConfirmed( MotionEvent e )
   {
      TimelineView.setFlipState(this.view, !TimelineView.isFlipState(this.view));
      
      this.view.updateUI();
      if( TimelineView.getDataSource( this.view ) != null )
      {
         // The data source keeps the inverse of the view's state; applyTimelineFlipState reads it
         // back negated.
         TimelineView.getDataSource( this.view ).setFlipState( !TimelineView.isFlipState( this.view ) );
      }
      
      // The state was toggled above, so a tap that turns the flip on plays LEFT_RIGHT and one that
      // turns it off plays RIGHT_LEFT.
      if( TimelineView.isFlipState( this.view ) )
         AnimationFactory.flipTransition( TimelineView.getViewFlipper( this.view ), FlipDirection.LEFT_RIGHT );
      else
         AnimationFactory.flipTransition( TimelineView.getViewFlipper( this.view ), FlipDirection.RIGHT_LEFT );
      
      return true;
   }
   
   final TimelineView view;
}
