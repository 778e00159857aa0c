package unnamed;

import android.view.View;

final class ChildLayoutRunnable
  implements Runnable
{
  final ChildViewAddedListener listener;

  private final View view;

  ChildLayoutRunnable(ChildViewAddedListener paramChildViewAddedListener, View paramView)
  {
    
    listener = paramChildViewAddedListener;

    view = paramView;
    
  }

  /**
   * Re-lays out the parent that received the new child, one message later.
   */
  public final void run()
  {
    view.requestLayout();
  }
}
