/*
 * Draws a loaded peep bitmap onto a shared canvas, resized to 320 scaled units wide, and uses the
 * mode to decide what to pass on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.ui.ShareDialogFragment;

public final class ScaledPeepDrawReceiver extends PeepLoaderManager.PeepLoaderReceiver
{
  private final Canvas canvas;
  private final int mode;
  private final PeepLoaderManager.PeepLoaderReceiver receiver;
  private final float scale;
  private final Bitmap bitmap;

  public ScaledPeepDrawReceiver(Canvas canvas, int mode, PeepLoaderManager.PeepLoaderReceiver receiver, float scale, Bitmap bitmap)
  {
    
	   
	    this.canvas = canvas;
	    
	    this.mode = mode;
	    
	    this.receiver = receiver;
	    
	    this.scale = scale;
	    
	    this.bitmap = bitmap;
  }

  public final void onLoadedSlot(Bitmap result, String error)
  {
    if ((canvas != null) && (result != null) && (error == null)) {


      // A scale of 2 with a 1280-pixel bitmap gives 640 / 1280 = 0.5.
      float xFactor = 320.0F * scale * 1.0F / (result.getWidth() * 1.0F);

      canvas.scale(xFactor, xFactor);
      canvas.drawBitmap(result, 0.0F, 0.0F,ShareDialogFragment.getSharedPaint());

      // Undoing the scale keeps later drawing on the shared canvas at its earlier size.
      canvas.scale(1.0F / xFactor, 1.0F / xFactor);

      // Mode 2 draws without passing anything on; every other mode passes on the canvas's target
      // bitmap.
      if (mode != 2) {
        receiver.onLoadedSlot(bitmap, null);
      }

    }
    else if (mode == 1) {
      // A failure is reported only in mode 1, and the other modes stay silent.
      receiver.onLoadedSlot(null, "fail");
    }
      
  }
}
