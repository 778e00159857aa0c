/*
 * Stores a user on the settings activity and then refreshes its purchase state when run.
 */
package unnamed;

import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.ui.SettingsActivity;

public final class UserApplyRunnable
  implements Runnable
{
  final SettingsActivity activity;
  private final SwackettUser user;

  public UserApplyRunnable(SettingsActivity paramSettingsActivity, SwackettUser paramSwackettUser)
  {
   
	    activity = paramSettingsActivity; 
	    
	    user = paramSwackettUser; 
	  
  }

  public final void run() {
    SettingsActivity.setUser(activity, user);
    // The refresh runs after setUser, so it works from the user just stored.
    SettingsActivity.refreshPurchaseStateOf(activity);
    
  }
}
