/*
 * Scales each child as it is added to a ScalingLayout, using the layout's current scale factor,
 * then posts a layout request for the parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.calmelin.swackett.ui.ScalingLayout;

public final class ChildViewAddedListener
  implements ViewGroup.OnHierarchyChangeListener
{
  final ScalingLayout layout;
  

  public ChildViewAddedListener(ScalingLayout layout)
  {
    
    
    this.layout = layout;
    
  }

  public final void onChildViewAdded(View parent, View child)
  {
    ScalingLayout.applyScale(layout, child, layout.scaleFactor);
    
    // Posting defers the layout request until after this callback has returned.
    parent.post(new ChildLayoutRunnable(this, parent));
  }

  public final void onChildViewRemoved(View parent, View child)
  {
  }
}
