/*
 * DragSortListView calls drop() when a dragged row is released. The adapter is fetched from the
 * activity each time, and a null adapter makes the drop a no-op.
 */
package unnamed;

import com.calmelin.swackett.ui.EditionListActivity;
import com.calmelin.swackett.ui.EditionListActivity.EditionWrapper;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Reorders the edition adapter on a drag-sort drop. The order is not stored on the account.
 */
public final class EditionDropListener implements DragSortListView.DropListener {
	public EditionDropListener(EditionListActivity editionListActivity) {
		this.activity = editionListActivity;
	}

	@Override
	public void drop(int from, int to) {
		EditionListAdapter adapter = EditionListActivity.getEditionAdapter(this.activity);
		if (adapter != null) {
			EditionWrapper editionMoved = adapter.getItem(from);
			adapter.remove(editionMoved);
			// to indexes the list after the removal: moving 0 to 2 in A,B,C,D gives B,C,A,D.
			adapter.insert(editionMoved, to);
		}
	}

	final EditionListActivity activity;
}
