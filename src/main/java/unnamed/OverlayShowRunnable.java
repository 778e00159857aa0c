/*
 * Makes the refresh overlay's dismiss button visible when run, then asks the overlay to lay itself
 * out again.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.RefreshOverlayView;

public final class OverlayShowRunnable
  implements Runnable
{
  final RefreshOverlayView overlay;

  public OverlayShowRunnable(RefreshOverlayView paramRefreshOverlayView)
  {
    
    overlay = paramRefreshOverlayView;
    
    
  }

  public final void run() {
    // If the overlay has no dismiss button yet, nothing happens.
    if (RefreshOverlayView.getDismissButton(overlay) != null)

    {
      RefreshOverlayView.getDismissButton(overlay).setVisibility(View.VISIBLE);
      overlay.requestLayout();
    }
    
  }
}
