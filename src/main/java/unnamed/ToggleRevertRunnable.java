/*
 * Posted by EditionToggleListener to set a switch back to checked after the user tried to turn off
 * the last enabled edition. It then redraws the switch and clears any animation on it.
 */
package unnamed;

import android.widget.CompoundButton;

final class ToggleRevertRunnable implements Runnable {
    final EditionToggleListener listener;
    private final CompoundButton button;

    ToggleRevertRunnable(EditionToggleListener editionToggleListener, CompoundButton compoundButton) {
        this.listener = editionToggleListener;
        this.button = compoundButton;
    }

    public final void run() {
        this.button.setChecked(true);
        this.button.invalidate();
        this.button.clearAnimation();
        this.button.refreshDrawableState();
    }
}
