/*
 * Installs a user on the location list screen and refreshes it; the user is set first so the
 * refresh shows that user's locations.
 */
package unnamed;

import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.LocationListActivity;

public final class LocationListRefreshRunnable implements Runnable {
	public LocationListRefreshRunnable(LocationListActivity locationListActivity, SwackettUser swackettUser) {
		this.activity = locationListActivity;
		this.user = swackettUser;
	}

	public final void run() {
		LocationListActivity.setUser(this.activity, this.user);
		LocationListActivity.refresh(this.activity);
	}

	final LocationListActivity activity;
	private final SwackettUser user;
}
