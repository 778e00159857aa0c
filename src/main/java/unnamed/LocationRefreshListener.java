/*
 * Each network fix first sets FOUND and tells the state listeners, then forwards the location, so
 * listeners see FOUND before the location arrives. FOUND also keeps LocationTimerThread's time-out
 * from cancelling the search. The status and enable or disable callbacks are empty, so turning the
 * provider off leaves the state unchanged.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.calmelin.swackett.SwackettLocationManager;

/**
 * Updates from the network provider: a fix sets the FOUND state, tells the state listeners and goes
 * to the manager's receivedListener.
 */
public final class LocationRefreshListener implements LocationListener {
	public LocationRefreshListener(SwackettLocationManager swackettLocationManager) {
		this.manager = swackettLocationManager;
	}

	public final void onLocationChanged(Location location) {
		SwackettLocationManager.setLocationState(this.manager, SwackettLocationManager.LocationState.FOUND);
		SwackettLocationManager.dispatchStateChanged(this.manager);
		this.manager.receivedListener.locationReceived(location);
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onProviderDisabled(String provider) {
	}

	final SwackettLocationManager manager;
}
