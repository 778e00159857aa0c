/*
 * Runs on the PeepView's thread after a slot bitmap arrives. It wraps the bitmap in an image view
 * tied to the request id. That view goes into the feed container when the slot is the foreground
 * index and into the background container otherwise. The task then marks the slot loaded and asks
 * the PeepView to show its content.
 */
package unnamed;

import android.graphics.Bitmap;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.ui.PeepView;

final class PeepSlotAddRunnable implements Runnable {

    final PeepSlotLoadReceiver receiver;
    private final int slotIndex;
    private final int loaderId;
    private final Bitmap bitmap;

    PeepSlotAddRunnable(PeepSlotLoadReceiver receiver, int slotIndex, int loaderId, Bitmap bitmap) {
        this.receiver = receiver;
        this.slotIndex = slotIndex;
        this.loaderId = loaderId;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // When the pending-loads array is null at run time, the bitmap goes unused and only the
        // loader for this request is resumed.
        if (PeepView.getPendingLoads(this.receiver.peepView) != null) {
            if (this.slotIndex == PeepView.getForegroundIndex()) {
                PeepView.setForegroundImage(this.receiver.peepView, PeepView.createImageView(this.receiver.peepView, this.loaderId, this.bitmap));
                PeepView.getFeedContainer(this.receiver.peepView).addView(PeepView.getForegroundImage(this.receiver.peepView));
                // The slot is marked after its image view is added, so showContent below sees the
                // new image already in place; slotIndex must be a valid index into this array.
                PeepView.getPendingLoads(this.receiver.peepView)[this.slotIndex] = true;
            } else {
                PeepView.setBackgroundImage(this.receiver.peepView, PeepView.createImageView(this.receiver.peepView, this.loaderId, this.bitmap));
                PeepView.getBackgroundContainer(this.receiver.peepView).addView(PeepView.getBackgroundImage(this.receiver.peepView));
                PeepView.getPendingLoads(this.receiver.peepView)[this.slotIndex] = true;
            }

            PeepView.showContent(this.receiver.peepView);
        } else {
            PeepLoaderManager.getInstance().resumeLoader(this.loaderId);
        }
    }
}
