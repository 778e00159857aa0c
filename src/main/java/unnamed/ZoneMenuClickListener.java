/*
 * The spinner is made visible before performClick opens its list, and this code never hides it
 * again. Returning true tells the action bar the item was handled, so no other handler runs for
 * it.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;

/**
 * The zone item of the action bar: shows the zone spinner and opens its list.
 */
public final class ZoneMenuClickListener implements MenuItem.OnMenuItemClickListener
{
   public ZoneMenuClickListener( ActionBarMainFragmentActivity activity )
   {
      this.activity = activity;
   }

   @Override
   public final boolean onMenuItemClick( MenuItem item )
   {
      IcsSpinner spinner = ActionBarMainFragmentActivity.getZoneSpinner( this.activity );
      spinner.setVisibility( View.VISIBLE );
      spinner.performClick();
      return true;
   }

   final ActionBarMainFragmentActivity activity;
}
