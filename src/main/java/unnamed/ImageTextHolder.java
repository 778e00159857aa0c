package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a drop-down entry (getDropDownView): the title and the icon.
 */
public final class ImageTextHolder
{
   public ImageTextHolder( byte unused )
   {
   }

   public TextView title;

   public ImageView icon;
}
