package unnamed;

import com.calmelin.swackett.ui.ZoneOverlayView;

public final class ZoneOverlayRunnable implements Runnable 
{
	
	public ZoneOverlayRunnable( ZoneOverlayView view )
	{
      this.view = view;
	}

	/**
	 * Does nothing if the box is already closed, so a late or repeated run leaves it closed.
	 */
	@Override
	public final void run() 
	{
		// Toggles the overlay box closed if it is still expanded.
		if( ZoneOverlayView.isExpanded(this.view) )
			this.view.toggleOverlayBox();
	}
   
   final ZoneOverlayView view;
}
