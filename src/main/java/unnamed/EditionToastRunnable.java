/*
 * Runs with the error text from a load, or null when there was none. A null error skips the toast,
 * but the list is reloaded in both cases.
 */
package unnamed;

import android.widget.Toast;

import com.calmelin.swackett.ui.EditionListActivity;

/**
 * After a data load: shows the load error, if any, and rebuilds the list in place of the loading
 * row.
 */
public final class EditionToastRunnable implements Runnable {
	public EditionToastRunnable(EditionListActivity editionListActivity, String error) {
		this.activity = editionListActivity;
		this.error = error;
	}

	public final void run() {
		if (this.error != null) {
			Toast.makeText(this.activity, this.error, Toast.LENGTH_LONG).show();
		}
		EditionListActivity.reloadEditions(this.activity);
	}

	final EditionListActivity activity;
	private final String error;
}
