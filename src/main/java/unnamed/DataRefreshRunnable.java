/*
 * run() does no loading itself: each call builds a Handler on the main looper and posts a Runnable
 * that calls manager.getData(), so the load happens later on the main thread, in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calmelin.swackett.SwackettDataManager;

/**
 * The retry after a failed data load. The manager's scheduler thread runs it; it hands getData on to
 * the main thread, where every load runs, so nothing is sent when the data has loaded meanwhile or
 * the user has logged out.
 */
public final class DataRefreshRunnable implements Runnable {
	public DataRefreshRunnable(SwackettDataManager swackettDataManager) {
		this.manager = swackettDataManager;
	}

	public final void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				manager.getData();
			}
		});
	}

	final SwackettDataManager manager;
}
