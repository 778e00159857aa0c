/*
 * DragSortListView calls remove() with the position of the row taken away. The adapter is read
 * from the activity on each call, and nothing happens while it is null.
 */
package unnamed;

import com.calmelin.swackett.ui.EditionListActivity;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Drops the item at the removed position from the edition adapter only; the account is not
 * changed here.
 */
public final class EditionRemoveListener implements DragSortListView.RemoveListener {
	public EditionRemoveListener(EditionListActivity editionListActivity) {
		this.activity = editionListActivity;
	}

	@Override
	public void remove(int which) {
		EditionListAdapter adapter = EditionListActivity.getEditionAdapter(this.activity);
		if (adapter != null) {
			adapter.remove(adapter.getItem(which));
		}
	}

	final EditionListActivity activity;
}
