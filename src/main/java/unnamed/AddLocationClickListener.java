/*
 * Opens LocationSearchActivity for a result when clicked, under request code 1, which keeps its
 * result apart from the code 2 that LocationSearchClickListener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.LocationSearchActivity;

public final class AddLocationClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public AddLocationClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, LocationSearchActivity.class), 1);
    }
}
