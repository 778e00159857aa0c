/*
 * A raw AsyncTask: execute's parameters are ignored and doInBackground returns null. There is no
 * onPostExecute, so nothing runs on the UI thread once binding has been started.
 */
package unnamed;

import android.os.AsyncTask;

import com.calmelin.swackett.PlayStoreManager;

/**
 * Binds the billing service off the UI thread.
 */
public final class PlayStoreLoadTask extends AsyncTask {
    final PlayStoreManager manager;

    public PlayStoreLoadTask(PlayStoreManager playStoreManager) {
        this.manager = playStoreManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        PlayStoreManager.bindBillingService(this.manager);
        return null;
    }
}
