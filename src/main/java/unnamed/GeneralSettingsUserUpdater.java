/*
 * Installs a user on the general settings screen and then refreshes its preferences; the user is
 * set first so the refresh reads the new one.
 */
package unnamed;

import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.GeneralSettingsActivity;

public final class GeneralSettingsUserUpdater implements Runnable {
	public GeneralSettingsUserUpdater(GeneralSettingsActivity generalSettingsActivity, SwackettUser swackettUser) {
		this.activity = generalSettingsActivity;
		this.user = swackettUser;
	}

	public final void run() {
		GeneralSettingsActivity.setUser(this.activity, this.user);
		GeneralSettingsActivity.refreshPreferences(this.activity);
	}

	final GeneralSettingsActivity activity;
	private final SwackettUser user;
}
