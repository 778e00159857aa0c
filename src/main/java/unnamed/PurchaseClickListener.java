/*
 * Starts a purchase of the edition named when the row was bound, through the activity's Play Store
 * manager, with request code 1001.
 */
package unnamed;

import android.view.View;

import com.calmelin.swackett.ui.EditionListActivity;

final class PurchaseClickListener implements View.OnClickListener {
    final EditionListAdapter adapter;
    private final String editionName;

    PurchaseClickListener(EditionListAdapter editionListAdapter, String str) {
        this.adapter = editionListAdapter;
        this.editionName = str;
    }

    public final void onClick(View view) {
        EditionListActivity.getPlayStoreManager(this.adapter.activity).requestPurchase(this.editionName, 1001);
    }
}
