/*
 * One poll per run. A pending cancel ends the loop, and an unchanged position reports a stop and
 * ends it too. Any other position reports the new Y and reposts the view's scroller task after the
 * check interval.
 */
package unnamed;

import com.calmelin.swackett.ui.CustomScrollView;
import com.calmelin.swackett.ui.CustomScrollView.OnScrollStoppedListener;

/**
 * Polls the scroll view until it rests at the position given to startScrollerTask, then tells the
 * listener. A cancelled task clears the flag and stops polling.
 */
public final class ScrollStopRunnable implements Runnable
{
   public ScrollStopRunnable( CustomScrollView view )
   {
      this.view = view;
   }

   @Override
   public final void run()
   {
      if( CustomScrollView.isCancelled(this.view) )
      {
         CustomScrollView.clearCancelled(this.view);
         return;
      }

      OnScrollStoppedListener listener = CustomScrollView.getScrollListener(this.view);
      // Compared with the Y recorded by startScrollerTask, which is not changed here: from 120, a
      // view at 300 reports 300 and keeps polling.
      if( this.view.getScrollY() == CustomScrollView.getLastScrollY(this.view) )
      {
         if( listener != null )
            listener.onScrollStopped();
      }
      else
      {
         if( listener != null )
            listener.onScrollNotStopped( this.view.getScrollY() );
         this.view.postDelayed( CustomScrollView.getScrollerTask(this.view), CustomScrollView.getCheckInterval(this.view) );
      }
   }

   final CustomScrollView view;
}
