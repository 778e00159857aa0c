/*
 * Touch handler that passes each event to the TimelineView's gesture detector and returns its
 * result, so an event is consumed only when the detector handles it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.TimelineView;

public final class TimelineTouchListener implements View.OnTouchListener
{
   
   public TimelineTouchListener( TimelineView view )
   {
      this.view = view;
      
   }
   
   @Override
   public final boolean onTouch( View v, MotionEvent event )
   {
      return TimelineView.getGestureDetector( view ).onTouchEvent( event );
   }
   
   final TimelineView view;
}
