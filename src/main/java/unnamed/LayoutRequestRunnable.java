/*
 * Requests a new layout of a ScalingLayout when run, so the request can be posted and run later.
 */
package unnamed;

import com.calmelin.swackett.ui.ScalingLayout;

public final class LayoutRequestRunnable
  implements Runnable
{
  final ScalingLayout layout;

  public LayoutRequestRunnable(ScalingLayout layout)
  {
        
    this.layout = layout;
    
  }

  public final void run()
  {
    

    layout.requestLayout();
    
  }
}
