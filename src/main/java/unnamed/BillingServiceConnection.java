/*
 * Connects the Android service binding to PlayStoreManager through its static setter and getter,
 * since the connection holds only the manager.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.calmelin.swackett.PlayStoreManager;

/**
 * Keeps the billing service on the store manager while it is bound, and tells the manager's
 * callback, when there is one, that the service has loaded.
 */
public final class BillingServiceConnection implements ServiceConnection {
    final PlayStoreManager manager;

    public BillingServiceConnection(PlayStoreManager playStoreManager) {
        this.manager = playStoreManager;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Stored before the callback runs, so onServiceLoaded can use the service at once.
        PlayStoreManager.setBillingService(this.manager, IInAppBillingService.Stub.asInterface(service));
        PlayStoreManager.ServiceCompleteCallback callback = PlayStoreManager.getServiceCallback(this.manager);
        // The callback may be null when no caller is waiting for the service.
        if (callback != null) {
            callback.onServiceLoaded();
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so the manager holds null until the next connection.
        PlayStoreManager.setBillingService(this.manager, null);
    }
}
