/*
 * Receives a loader's bitmap for one slot index of a PeepView. Results for a slot the view no
 * longer shows are dropped. A null pending-loads array resumes the loader, and an error retries
 * the request. Otherwise the bitmap is posted to the view, or the loader is resumed if the view is
 * detached.
 */
package unnamed;

import android.graphics.Bitmap;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.ui.PeepView;

import java.util.LinkedList;

public final class PeepSlotLoadReceiver extends PeepLoaderManager.PeepLoaderReceiver {

    final PeepView peepView;
    private final int slotIndex;
    private final PeepSlot slot;
    private final PeepLoaderManager loaderManager;
    private final LinkedList pendingSlots;
    private final float scale;

    public PeepSlotLoadReceiver(PeepView peepView, int slotIndex, PeepSlot slot, PeepLoaderManager loaderManager, LinkedList pendingSlots, float scale) {
        this.peepView = peepView;
        this.slotIndex = slotIndex;
        this.slot = slot;
        this.loaderManager = loaderManager;
        this.pendingSlots = pendingSlots;
        this.scale = scale;
    }

    @Override
    public final void onLoadedSlot(Bitmap slotImage, String error) {

        int requestId = this.slotIndex == PeepView.getForegroundIndex() ? PeepView.getForegroundRequestId(this.peepView) : PeepView.getBackgroundRequestId(this.peepView);
        // Compared by identity, so a receiver for a replaced slot returns without resuming its
        // loader, even though requestId was already read.
        if (this.slot != PeepView.getPeepSlotOf(this.peepView)) {
            return;
        }

        if (PeepView.getPendingLoads(this.peepView) == null) {
            PeepLoaderManager.getInstance().resumeLoader(requestId);
        } else if (error != null) {
            // The new request reuses this receiver and stores its id in the same foreground or
            // background field; each error triggers another request, and no count is kept here.
            PeepView.getPendingLoads(this.peepView)[this.slotIndex] = false;
            if (this.slotIndex == PeepView.getForegroundIndex()) {
                PeepView.setForegroundRequestId(this.peepView, this.loaderManager.requestPeepBitmap(this.peepView.getContext(), this.pendingSlots, this.scale, this, true));
            } else {
                PeepView.setBackgroundRequestId(this.peepView, this.loaderManager.requestPeepBitmap(this.peepView.getContext(), this.pendingSlots, this.scale, this, true));
            }
        } else {
            // A detached view gets no image view; its loader is resumed instead so the request
            // does not stay waiting.
            if (!PeepView.isAttached(this.peepView)) {
                PeepLoaderManager.getInstance().resumeLoader(requestId);
            } else {
                this.peepView.post(new PeepSlotAddRunnable(this, this.slotIndex, requestId, slotImage));
            }
        }
    }
}
