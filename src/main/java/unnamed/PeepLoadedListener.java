/*
 * Load callback that calls the scroll view's restart-flag reset when the loaded PeepView is the
 * scroll view's current active view. Loads of any other view are ignored.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepScrollView;
import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.PeepViewLoadListener;

public final class PeepLoadedListener implements PeepViewLoadListener {

    final PeepScrollView scrollView;

    public PeepLoadedListener(PeepScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onPeepLoad(PeepView peep) {
        if (peep == this.scrollView.getActivePeepView()) {
            PeepScrollView.restartFlagReset(this.scrollView);
        }
    }
}
