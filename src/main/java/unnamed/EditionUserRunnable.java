/*
 * Carries a user captured at construction and applies it in run(). setUser has to come before
 * reloadEditions, or the reload would still build from the previous user.
 */
package unnamed;

import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.EditionListActivity;

/**
 * Stores the user on the activity before reloading, so the list is rebuilt from that user.
 */
public final class EditionUserRunnable implements Runnable {
	public EditionUserRunnable(EditionListActivity editionListActivity, SwackettUser swackettUser) {
		this.activity = editionListActivity;
		this.user = swackettUser;
	}

	public final void run() {
		EditionListActivity.setUser(this.activity, this.user);
		EditionListActivity.reloadEditions(this.activity);
	}

	final EditionListActivity activity;
	private final SwackettUser user;
}
