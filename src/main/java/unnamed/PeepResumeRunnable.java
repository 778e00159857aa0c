/*
 * Task that first resumes the shared loader for the stored request id and then shows the
 * PeepView's content.
 */
package unnamed;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.ui.PeepView;

public final class PeepResumeRunnable implements Runnable {

    final PeepView peepView;
    private final int loaderId;

    public PeepResumeRunnable(PeepView peepView, int loaderId) {
        this.peepView = peepView;
        this.loaderId = loaderId;
    }

    @Override
    public final void run() {
        PeepLoaderManager.getInstance().resumeLoader(loaderId);
        PeepView.showContent(this.peepView);
    }
}
