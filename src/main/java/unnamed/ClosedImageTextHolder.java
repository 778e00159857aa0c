/*
 * Holds the two child views of one row, so they are found once per inflated row; the adapter sets
 * and reads the public fields directly.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a closed entry (getView): the title and the icon. A type of its own, so a row made
 * by getDropDownView is never recycled here.
 */
public final class ClosedImageTextHolder
{
   public ClosedImageTextHolder( byte unused )
   {
   }

   public TextView title;

   public ImageView icon;
}
