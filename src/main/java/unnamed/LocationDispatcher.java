/*
 * The fan-out point for locations. The provider listeners call the manager's receivedListener, and
 * this one forwards the same Location object to each registered listener in list order, on the
 * calling thread.
 */
package unnamed;

import android.location.Location;

import com.calmelin.swackett.SwackettLocationManager;

/**
 * The manager's own receivedListener: hands each location on to every registered
 * LocationReceivedListener.
 */
public final class LocationDispatcher implements SwackettLocationManager.LocationReceivedListener {
	public LocationDispatcher(SwackettLocationManager swackettLocationManager) {
		this.manager = swackettLocationManager;
	}

	public final void locationReceived(Location location) {
		// Entries may be null (reclaimed listeners), so each one is checked before use.
		for (SwackettLocationManager.LocationReceivedListener listener : SwackettLocationManager.getLocationReceivedListeners(this.manager)) {
			if (listener != null) {
				listener.locationReceived(location);
			}
		}
	}

	final SwackettLocationManager manager;
}
