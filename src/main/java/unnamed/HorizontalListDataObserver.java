/*
 * Reacts to adapter changes by telling the horizontal list, then redrawing it and laying it out
 * again.
 */
package unnamed;

import android.database.DataSetObserver;

import com.calmelin.swackett.ui.HorizontalListView;

public final class HorizontalListDataObserver extends DataSetObserver {
	public HorizontalListDataObserver(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	public final void onChanged() {
		super.onChanged();
		// Locks the list as HorizontalListGestureListener does when it moves mNextX, so the data
		// reset and a scroll step do not interleave.
		synchronized (this.listView) {
			HorizontalListView.onDataChanged(this.listView);
		}
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	public final void onInvalidated() {
		super.onInvalidated();
		HorizontalListView.onDataInvalidated(this.listView);
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	final HorizontalListView listView;
}
