/*
 * One step of a peep task. run() either passes one layer's URL to the image loader, whose
 * LayerLoadListener then continues the task, or advances the manager's queue.
 */
package unnamed;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.models.PeepLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asks the image loader for one layer's image on the UI thread, as long as its task is still the
 * loader's current one; otherwise, or when the request throws, the next task is started.
 */
public final class ImageLoadTask implements Runnable
{
   public ImageLoadTask( PeepLoaderManager manager, PeepLoaderManager.PeepLoaderTask task, ImageLoader imageCache, PeepLayer layer, DisplayImageOptions options, LayerLoadListener listener )
   {
      this.manager = manager;
      this.task = task;
      this.imageCache = imageCache;
      this.layer = layer;
      this.options = options;
      this.listener = listener;
   }

   @Override
   public final void run()
   {
      try
      {
         // An identity comparison: a task replaced since this runnable was built is never loaded.
         if( this.task != PeepLoaderManager.getCurrentTask(this.manager) )
         {
            // Thrown only to reach the catch below, so a stale task and a failed request both
            // advance the queue the same way.
            throw new RuntimeException("Not active task");
         }
         this.imageCache.loadImage( this.layer.getArticleURL(), this.options, this.listener );
      }
      catch( Exception e )
      {
         // Only Exceptions are caught. The listener is not called on this path, so the manager
         // starts the next task itself.
         PeepLoaderManager.startNextTaskOf(this.manager);
      }
   }

   final PeepLoaderManager manager;
   private final PeepLoaderManager.PeepLoaderTask task;
   private final ImageLoader imageCache;
   private final PeepLayer layer;
   private final DisplayImageOptions options;
   private final LayerLoadListener listener;
}
