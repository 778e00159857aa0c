/*
 * The spinner position is used as the zone index unchanged, so the spinner's entries must be in
 * zone order. For example, with zone 2 current, picking position 2 does nothing, while picking
 * position 0 calls setCurrentZone(0, true). Clearing the selection is ignored.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;

/**
 * A zone picked in the action bar's zone spinner becomes the current zone.
 */
public final class ZoneSelectedListener implements IcsAdapterView.OnItemSelectedListener
{
   public ZoneSelectedListener( ActionBarMainFragmentActivity activity )
   {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected( IcsAdapterView<?> parent, View view, int position, long id )
   {
      // The zone listeners fire even for an unchanged zone, and their update selects the spinner
      // again, so only a different zone is passed on.
      if ( position != SwackettSettingsManager.getInstance().getCurrentZone() )
      {
         SwackettSettingsManager.getInstance().setCurrentZone( position, true );
      }
   }

   @Override
   public final void onNothingSelected( IcsAdapterView<?> parent )
   {
   }

   final ActionBarMainFragmentActivity activity;
}
