/*
 * Hands the data manager's current data to the forecast fragment; the data is read when the task
 * runs, not when the task is built.
 */
package unnamed;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.ui.ForecastFragment;

public final class ForecastDataRunnable implements Runnable {
	public ForecastDataRunnable(ForecastFragment forecastFragment, SwackettDataManager dataManager) {
		this.fragment = forecastFragment;
		this.manager = dataManager;
	}

	public final void run() {
		this.fragment.consumeSwackettData(this.manager.getData());
	}

	final ForecastFragment fragment;
	private final SwackettDataManager manager;
}
