/*
 * Each layer load gets its own listener, bound to one task and one layer. On success the manager
 * draws the bitmap and returns whether it did; a drawn layer triggers loadCurrentLayerOf for the
 * next one. Failure and cancellation both go through endTask, with different error texts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.models.PeepLayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Draws one loaded layer image into the composite and moves on to the next layer. A failed or
 * cancelled load of the current task ends that task with an error, which its receiver answers by
 * requesting the composite again.
 */
public final class LayerLoadListener implements ImageLoadingListener
{
   public LayerLoadListener( PeepLoaderManager manager, PeepLoaderManager.PeepLoaderTask task, PeepLayer layer )
   {
      this.manager = manager;
      this.task = task;
      this.layer = layer;
   }

   @Override
   public final void onLoadingStarted( String imageUri, View view )
   {}

   @Override
   public final void onLoadingFailed( String imageUri, View view, FailReason failReason )
   {
      // The reason type becomes the error text; String.valueOf turns a null type into "null"
      // instead of throwing.
      endTask( String.valueOf(failReason.getType()) );
   }

   @Override
   public final void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
   {
      // A bitmap for a task or layer that is no longer current is dropped.
      if( PeepLoaderManager.drawLayerBitmapOf(this.manager, this.task, this.layer, loadedImage) )
      {
         // The manager decides which layer is now current, so this listener never names the next
         // layer itself.
         PeepLoaderManager.loadCurrentLayerOf(this.manager);
      }
   }

   @Override
   public final void onLoadingCancelled( String imageUri, View view )
   {
      endTask("cancelled");
   }

   /**
    * The shared end for both failure callbacks. It acts only while this task is still the
    * manager's current one, so a late failure from an earlier task is ignored.
    */
   private void endTask( String error )
   {
      // The current task is cleared first, so reporting the error can start the next one.
      if( this.task == PeepLoaderManager.getCurrentTask(this.manager) )
      {
         PeepLoaderManager.clearCurrentTask(this.manager);
         PeepLoaderManager.reportTaskError(this.manager, this.task, error);
      }
   }

   final PeepLoaderManager manager;
   private final PeepLoaderManager.PeepLoaderTask task;
   private final PeepLayer layer;
}
