/*
 * Receives a loaded peep bitmap, draws extras onto it in place and passes it to the next receiver.
 * For the main slot it can draw a spine container into the spine region and the left labels. When
 * a right slot is given, it also draws the right labels shifted by 320 scaled units. A missing
 * bitmap or any error is passed on as a failure with no bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.SpineContainerView;

import java.util.ArrayList;

public final class PeepCompositeReceiver extends PeepLoaderManager.PeepLoaderReceiver
{
  private final PeepLoaderManager.PeepLoaderReceiver receiver;
  private final PeepSlot slot;
  private final boolean drawSpine;
  private final Context context;
  private final float scale;
  private final ZoneData zoneData;
  private final boolean drawLabels;
  private final ArrayList labels;
  private final PeepSlot rightSlot;
  private final ArrayList rightLabels;

  public PeepCompositeReceiver(PeepLoaderManager.PeepLoaderReceiver receiver, PeepSlot slot, boolean background, Context app, float scale, ZoneData zoneData, boolean labels, ArrayList labelLeft, PeepSlot rightSlot, ArrayList labelRight)
  {
    
	    this.receiver = receiver;
	    
	    this.slot = slot;
	    
	    this.drawSpine = background;
	    
	    this.context = app;
	    
	    this.scale = scale;
	    
	    this.zoneData = zoneData;
	    
	    this.drawLabels = labels;
	    
	    this.labels = labelLeft;
	    
	    this.rightSlot = rightSlot;
	    
	    this.rightLabels = labelRight;
  }

  public final void onLoadedSlot(Bitmap result, String error) {
    if ((result != null) && (error == null)) {
      // Drawing goes straight onto the loaded bitmap, so the bitmap must be mutable, because
      // Canvas rejects an immutable bitmap.
      Canvas canvas = new Canvas(result);
      if (slot != null) {
        if (drawSpine) {
          SpineContainerView container = new SpineContainerView(context, scale, zoneData);

          // The slot's spine position chooses between the left and the right spine region.
          Rect spineRegion = PeepView.getSpineRegion(slot.getSpinePos() == PeepSlot.SpinePos.LEFT);

          // Saving first lets restore undo the translation, so the labels below start again from
          // the bitmap's origin.
          canvas.save();
          canvas.translate(spineRegion.left * scale, spineRegion.top * scale);

          container.draw(canvas);

          canvas.restore();
        }
        if (drawLabels) {
          PeepView.drawLabelsToCanvas(labels, canvas, scale, true, PeepSlot.SpinePos.NONE, 0);
        }
      }

      if ((rightSlot != null) && (drawLabels)) {
        // With a scale of 2 the right labels start 640 pixels in, and the matching negative shift
        // returns the canvas to its origin.
        canvas.translate(320.0F * scale, 0.0F);
        PeepView.drawLabelsToCanvas(rightLabels, canvas, scale, true, PeepSlot.SpinePos.NONE, 0);
        canvas.translate(-320.0F * scale, 0.0F);
      }

      receiver.onLoadedSlot(result, null);
    } else {
      receiver.onLoadedSlot(null, "fail");
    }
    
  }
}
