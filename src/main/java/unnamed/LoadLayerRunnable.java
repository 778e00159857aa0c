/*
 * run() looks up the current layer when it runs, not when it was built, so it always continues
 * whichever task is current at that moment.
 */
package unnamed;

import com.calmelin.swackett.PeepLoaderManager;

/**
 * Starts loading the current task's layers away from the caller's thread.
 */
public final class LoadLayerRunnable implements Runnable
{
   public LoadLayerRunnable( PeepLoaderManager manager )
   {
      this.manager = manager;
   }

   @Override
   public final void run()
   {
      PeepLoaderManager.loadCurrentLayerOf(this.manager);
   }

   final PeepLoaderManager manager;
}
