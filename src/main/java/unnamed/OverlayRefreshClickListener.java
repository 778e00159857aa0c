/*
 * Forces a data refresh through the shared data manager when the overlay's view is clicked.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.ui.RefreshOverlayView;

public final class OverlayRefreshClickListener
  implements View.OnClickListener
{
  final RefreshOverlayView overlay;

  public OverlayRefreshClickListener(RefreshOverlayView paramRefreshOverlayView)
  {
    
    overlay = paramRefreshOverlayView;
    
    
  }

  public final void onClick(View paramView)
  {
    // The clicked view is ignored, and every click triggers the same refresh.
    SwackettDataManager.getInstance().forceRefresh();
  }
}
