/*
 * Holds the four views of one edition row, found once by EditionListAdapter and kept in the row's
 * tag for reuse.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.jraf.android.backport.switchwidget.Switch;

public final class EditionViewHolder {
    public Switch toggle;
    public TextView title;
    public ImageView thumbnail;
    public Button price;

    private EditionViewHolder() {
    }

    EditionViewHolder(byte b) {
        this();
    }
}
