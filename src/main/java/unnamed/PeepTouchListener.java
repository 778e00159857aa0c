/*
 * Touch listener that consumes only move events and lets every other action, such as down and up,
 * pass on to the view's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.PeepView;

public final class PeepTouchListener implements View.OnTouchListener {

    final PeepView peepView;

    public PeepTouchListener(PeepView peepView) {
        this.peepView = peepView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
