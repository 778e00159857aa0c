package unnamed;

import com.calmelin.swackett.SwackettDataManager;

/**
 * The retry after a failed data load, run on the manager's scheduler thread. It goes through
 * getData, so nothing is sent when the data has loaded meanwhile or the user has logged out.
 */
public final class DataRefreshRunnable implements Runnable {
	public DataRefreshRunnable(SwackettDataManager swackettDataManager) {
		this.manager = swackettDataManager;
	}

	public final void run() {
		this.manager.getData();
	}

	final SwackettDataManager manager;
}
