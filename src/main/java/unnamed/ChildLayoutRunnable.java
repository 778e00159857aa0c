/*
 * Wraps one view so that a layout request on it can be posted and run later instead of at once.
 */
package unnamed;

import android.view.View;

final class ChildLayoutRunnable
  implements Runnable
{
  final ChildViewAddedListener listener;

  private final View view;

  ChildLayoutRunnable(ChildViewAddedListener listener, View view)
  {
    
    this.listener = listener;

    this.view = view;
    
  }

  public final void run()
  {
    view.requestLayout();
  }
}
