/*
 * Overlay view that draws a PeepView's headline labels onto its own canvas. On every draw it reads
 * the labels, scale, orientation, the slot's spine position and the scroll offset from the
 * PeepView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calmelin.swackett.ui.PeepView;

public final class PeepLabelCanvasView extends View {

    final PeepView peepView;

    public PeepLabelCanvasView(PeepView peepView, Context context) {
        super(context);
        this.peepView = peepView;
        this.setWillNotDraw(false);
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // draw the headlines to the canvas
        if (PeepView.isContentLoading(this.peepView) && PeepView.getPeepSlotOf(this.peepView) != null && PeepView.checkFullyLoaded(this.peepView)) {
            // This runs only when the loading flag is set, the slot is non-null and the full-load
            // check passes; any other state leaves the canvas blank.
            PeepView.drawLabelsToCanvas(PeepView.getLabels(this.peepView), canvas, PeepView.getScale(this.peepView), PeepView.isLandscape(this.peepView), PeepView.getPeepSlotOf(this.peepView).getSpinePos(), PeepView.getScrollOffsetOf(this.peepView));
        }
    }
}
