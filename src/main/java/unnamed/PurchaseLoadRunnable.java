/*
 * Marks the upgrade as handled, then starts a background product query for the settings activity.
 */
package unnamed;

import com.calmelin.swackett.ui.SettingsActivity;

public final class PurchaseLoadRunnable
  implements Runnable
{
  final SettingsActivity activity;

  public PurchaseLoadRunnable(SettingsActivity paramSettingsActivity)
  {
    
   
	    activity = paramSettingsActivity; 
	    
  }

  public final void run() {
	 
    SettingsActivity.markUpgradeHandled(activity);
    
    // The byte argument only selects the reachable constructor, and the task takes no parameters.
    new PurchaseQueryTask(activity, (byte)0).execute(new String[0]);
    
  }
}
