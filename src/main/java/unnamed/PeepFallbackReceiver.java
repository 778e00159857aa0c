/*
 * Passes a loaded peep bitmap on unchanged. When loading fails, it passes on the bitmap returned
 * by ShareDialogFragment.captureActiveFragment instead. On either path the next receiver is told
 * there was no error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.ui.ShareDialogFragment;

public final class PeepFallbackReceiver extends PeepLoaderManager.PeepLoaderReceiver
{
  final ShareDialogFragment fragment;
  private final PeepLoaderManager.PeepLoaderReceiver receiver;

  public PeepFallbackReceiver(ShareDialogFragment paramShareDialogFragment, PeepLoaderManager.PeepLoaderReceiver paramPeepLoaderReceiver)
  {
   
    this.fragment = paramShareDialogFragment;
    
    this.receiver = paramPeepLoaderReceiver;
  }

  public final void onLoadedSlot(Bitmap image, String error) {

    if ((error == null) && (image != null)) {
      receiver.onLoadedSlot(image, null);
    } else {
      // The original error string is dropped here.
      receiver.onLoadedSlot(ShareDialogFragment.captureActiveFragment(this.fragment), null);
    }
    
  }
}
