/*
 * Draws a loaded peep bitmap onto a shared canvas, shifted right by 320 scaled units and resized
 * to that width, then hands the canvas's target bitmap to the next receiver. A null canvas, a null
 * bitmap or any error passes a failure on instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.ui.ShareDialogFragment;

public final class PeepSlotTranslateReceiver extends PeepLoaderManager.PeepLoaderReceiver
{
  private final Canvas canvas;
  private final PeepLoaderManager.PeepLoaderReceiver receiver;
  private final float scale;
  private final Bitmap bitmap;

  public PeepSlotTranslateReceiver(Canvas canvas, PeepLoaderManager.PeepLoaderReceiver receiver, float scale, Bitmap bitmap)
  {
    
	    this.canvas = canvas;
	    
	    this.receiver = receiver;
	    
	    this.scale = scale;
	    
	    this.bitmap = bitmap;
  }

  public final void onLoadedSlot(Bitmap result, String error)
  {
    if ((canvas != null) && (result != null) && (error == null)) {


      canvas.translate(320.0F * scale, 0.0F);

      // The factor fits the loaded width into 320 scaled units: a scale of 1.5 and a 960-pixel
      // bitmap give 480 / 960 = 0.5.
      float xFactor = 320.0F * scale * 1.0F / (result.getWidth() * 1.0F);

      canvas.scale(xFactor, xFactor);
      canvas.drawBitmap(result, 0.0F, 0.0F, ShareDialogFragment.getSharedPaint());

      canvas.scale(1.0F / xFactor, 1.0F / xFactor);

      receiver.onLoadedSlot(bitmap, null);


    }
    else
    {
      receiver.onLoadedSlot(null, "fail");
    }

  }
}
