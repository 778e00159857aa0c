/*
 * Opens the edition viewer for the list row at the position fixed when the listener was built,
 * using an edition name taken from that row's wrapper.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.EditionListActivity;
import com.calmelin.swackett.ui.EditionListActivity.EditionWrapper;

public final class EditionItemClickListener implements View.OnClickListener {
    final EditionListActivity activity;
    private int position;

    public EditionItemClickListener(EditionListActivity editionListActivity, int position) {
        this.activity = editionListActivity;
        this.position = position;
    }

    public final void onClick(View view) {
        String editionName = null;
        EditionWrapper item = EditionListActivity.getEditionAdapter(this.activity).getItem(this.position);
        if (item.licensedEdition != null) {
            editionName = item.licensedEdition.getEditionName();
        }
        // When both parts are set, the available edition's name replaces the licensed one. When
        // neither is set the name stays null and nothing opens.
        if (item.availableEdition != null) {
            editionName = item.availableEdition.editionName;
        }
        if (editionName != null) {
            EditionListActivity.startEditionViewer(this.activity, editionName);
        }
    }
}
