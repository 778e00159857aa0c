/*
 * Task that sets the given user on the purchase settings activity and then calls its noOp method,
 * in that order.
 */
package unnamed;

import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.PurchaseSettingsActivity;

public final class PurchaseUserRunnable implements Runnable {

    final PurchaseSettingsActivity activity;
    private final SwackettUser user;

    public PurchaseUserRunnable(PurchaseSettingsActivity activity, SwackettUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void run() {
        PurchaseSettingsActivity.setUser(this.activity, this.user);
        this.activity.noOp();
    }
}
