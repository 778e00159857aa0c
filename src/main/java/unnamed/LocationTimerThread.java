/*
 * run() only creates and schedules the daemon Timer and then returns, so the thread itself ends at
 * once. The Timer's own thread fires the task a single time.
 */
package unnamed;

import com.calmelin.swackett.SwackettLocationManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The search's time-out. It puts a timer on the manager (cancelLocationRequests cancels it) that
 * fires after pollDelay ms: a search that has found nothing by then is cancelled and the state set
 * to OFF. A search that has found a location keeps its updates.
 */
public final class LocationTimerThread extends Thread {
	public LocationTimerThread(SwackettLocationManager swackettLocationManager) {
		this.manager = swackettLocationManager;
	}

	@Override
	public final void run() {
		final Timer timer = new Timer(true);
		// Stored before scheduling, so cancelLocationRequests can stop the timer even before it
		// fires.
		this.manager.timer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling its own timer from inside the task ends that timer's thread; the
				// state check below runs once, whatever the state is.
				timer.cancel();
				if (manager.getLocationState() == SwackettLocationManager.LocationState.SEARCHING) {
					SwackettLocationManager.setTimedOut(manager);
					manager.cancelLocationRequests();
					SwackettLocationManager.setLocationState(manager, SwackettLocationManager.LocationState.OFF);
					SwackettLocationManager.dispatchStateChanged(manager);
				}
			}
		}, this.manager.pollDelay);
	}

	final SwackettLocationManager manager;
}
