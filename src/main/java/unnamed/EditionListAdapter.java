/*
 * Shows EditionWrapper items in R.layout.edition rows and fills each row in one of three ways. The
 * easter egg entry and each licensed edition get an on/off switch, and an available edition gets a
 * price button that starts a purchase. Row views are looked up once and kept in an
 * EditionViewHolder stored in the row's tag. The switch listeners reach the activity through this
 * adapter's activity field, and EditionToggleListener also calls getEnabledEditionCount.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSecureManager;
import com.calmelin.swackett.models.SwackettEdition;
import com.calmelin.swackett.ui.EditionListActivity;
import com.calmelin.swackett.ui.EditionListActivity.EditionWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.jraf.android.backport.switchwidget.Switch;

public final class EditionListAdapter extends ArrayAdapter<EditionWrapper> {
    final EditionListActivity activity;

    public EditionListAdapter(EditionListActivity editionListActivity, List list) {
        super(editionListActivity, R.layout.edition, R.id.title, list);
        this.activity = editionListActivity;
    }

    // Counts the licensed editions that are enabled, not counting the easter egg entry
    public final int getEnabledEditionCount() {
        int count = 0;
        // Example: rows [easter egg, enabled licensed, disabled licensed, available only] give 1,
        // since only the second passes all three checks.
        for (int position = 0; position < getCount(); position++) {
            if (!getItem(position).isEasterEgg) {
                if (getItem(position).licensedEdition != null) {
                    if (getItem(position).licensedEdition.getEnabled()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * ArrayAdapter inflates a new row when view is null and reuses view otherwise. It also writes
     * the item's toString into R.id.title, which the first three branches below replace.
     */
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        // A row that differs from the passed view was just inflated, so only then are its views
        // looked up and stored. A reused row already carries a holder in its tag.
        if (row != view && row != null) {
            EditionViewHolder newHolder = new EditionViewHolder((byte) 0);
            newHolder.toggle = (Switch) row.findViewById(R.id.toggle);
            newHolder.price = (Button) row.findViewById(R.id.price);
            newHolder.title = (TextView) row.findViewById(R.id.title);
            newHolder.thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
            row.setTag(newHolder);
        }
        EditionWrapper item = getItem(position);
        EditionViewHolder holder = (EditionViewHolder) row.getTag();
        String thumbUrl;
        if (item.isEasterEgg) {
            holder.title.setText(R.string.easter_egg_title);
            holder.thumbnail.setImageResource(R.drawable.ic_edition_placholder);
            // A recycled row may be a price row, or still carry another row's listener.
            holder.toggle.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.toggle.setOnCheckedChangeListener(null);
            // The switch shows on only when the stored value is exactly 1.
            holder.toggle.setChecked(EditionListActivity.getUser(this.activity).getUseEasterEggs() == 1);
            holder.toggle.setTag(item);
            holder.toggle.setOnCheckedChangeListener(new EasterEggToggleListener(this));
            return row;
        } else if (item.licensedEdition != null) {
            String title = item.licensedEdition.getTitle();
            holder.title.setText(title);
            // Stays empty unless an edition from SwackettSecureManager has the same name, compared
            // ignoring case; the first match supplies the thumbnail URL.
            thumbUrl = "";
            String editionName = item.licensedEdition.getEditionName();
            List<SwackettEdition> editions = SwackettSecureManager.getInstance().getEditions();
            if (editions != null) {
                for (SwackettEdition swackettEdition : editions) {
                    if (editionName.equalsIgnoreCase(swackettEdition.getName())) {
                        thumbUrl = swackettEdition.getThumbUrl();
                        break;
                    }
                }
            }
            if (!thumbUrl.equals("")) {
                // Licensed thumbnails are cached in memory and on disc, and are decoded at a
                // power-of-two sample size.
                SwackettApplication.getImageCache(getContext()).displayImage(thumbUrl, holder.thumbnail, new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build());
            } else {
                // A recycled row drops the image of the edition it showed before, and any load
                // still on its way to it.
                SwackettApplication.getImageCache(getContext()).cancelDisplayTask(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }
            holder.toggle.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(item.licensedEdition.getEnabled());
            // EditionToggleListener reads the wrapper back from this tag to know which edition was
            // switched.
            holder.toggle.setTag(item);
            holder.toggle.setOnCheckedChangeListener(new EditionToggleListener(this));
            return row;
        } else if (item.availableEdition == null) {
            return row;
        } else {
            // The title and thumbnail come from the edition found for this entry, while the price
            // text and purchase name come from the entry itself.
            SwackettEdition edition = item.availableEdition.findEdition();
            holder.title.setText(edition.getTitle());
            thumbUrl = edition.getThumbUrl();
            if (!thumbUrl.equals("")) {
                // Thumbnails of available editions are cached on disc only.
                SwackettApplication.getImageCache(getContext()).displayImage(thumbUrl, holder.thumbnail, new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build());
            }
            // The price button replaces the switch.
            holder.toggle.setVisibility(View.GONE);
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(item.availableEdition.editionPrice);
            // A new listener is set on every bind, so the button always buys the edition of the
            // row it currently shows.
            holder.price.setOnClickListener(new PurchaseClickListener(this, item.availableEdition.editionName));
            return row;
        }
    }
}
