/*
 * Passes a loaded peep bitmap and its error, unchanged, to the share listener's shareImage.
 */
package unnamed;

import android.graphics.Bitmap;

import com.calmelin.swackett.PeepLoaderManager;

final class ShareImageReceiver extends PeepLoaderManager.PeepLoaderReceiver
{
  
	final ShareImageClickListener sharer;
  
  
  ShareImageReceiver(ShareImageClickListener shareImageClickListener)
  {
	    
	    
	    
	    sharer = shareImageClickListener;
  }

  public final void onLoadedSlot(Bitmap bitmap, String error)
  {
    
	   
    // shareImage treats a null bitmap or any error as a failure.
    sharer.shareImage(bitmap, error);
      
  }
	
}
