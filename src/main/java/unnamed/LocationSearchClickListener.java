/*
 * Opens LocationSearchActivity for a result under request code 2, which keeps its result apart
 * from the code 1 that AddLocationClickListener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calmelin.swackett.ui.EntryActivity;
import com.calmelin.swackett.ui.LocationSearchActivity;

public final class LocationSearchClickListener implements View.OnClickListener {
    final EntryActivity activity;

    public LocationSearchClickListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    public final void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, LocationSearchActivity.class), 2);
    }
}
