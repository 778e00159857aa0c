/*
 * Click listener that reaches the activity's zone spinner through a static accessor, shows it and
 * opens it with a simulated click.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;

/**
 * Expander of the peeps entry: opens the zone spinner, as the zone item does.
 */
public final class ActivityClickListener implements View.OnClickListener
{
   public ActivityClickListener( ActionBarMainFragmentActivity activity )
   {
      this.activity = activity;
   }

   @Override
   public final void onClick( View v )
   {
      IcsSpinner spinner = ActionBarMainFragmentActivity.getZoneSpinner( this.activity );
      // The spinner is made visible before performClick, so the dropdown opens from a spinner that
      // is shown.
      spinner.setVisibility( View.VISIBLE );
      spinner.performClick();
   }

   /**
    * The activity whose spinner is opened; it is fixed at construction.
    */
   final ActionBarMainFragmentActivity activity;
}
