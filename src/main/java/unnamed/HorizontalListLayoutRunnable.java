/*
 * Requests a new layout of the horizontal list when run, so the request can be posted for later.
 */
package unnamed;

import com.calmelin.swackett.ui.HorizontalListView;

public final class HorizontalListLayoutRunnable implements Runnable {
	public HorizontalListLayoutRunnable(HorizontalListView horizontalListView) {
		this.listView = horizontalListView;
	}

	public final void run() {
		this.listView.requestLayout();
	}

	final HorizontalListView listView;
}
