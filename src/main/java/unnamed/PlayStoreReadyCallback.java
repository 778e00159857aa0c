/*
 * Flags an upgrade as requested on the settings activity once the Play Store service has finished
 * loading.
 */
package unnamed;

import com.calmelin.swackett.PlayStoreManager;
import com.calmelin.swackett.ui.SettingsActivity;

public final class PlayStoreReadyCallback extends PlayStoreManager.ServiceCompleteCallback
{

  
final SettingsActivity settings;

  public PlayStoreReadyCallback(SettingsActivity paramSettingsActivity)
  {
    
    settings = paramSettingsActivity;
    
 
  }

  public final void onServiceLoaded()
  {
	  
  
    SettingsActivity.markUpgradeRequested(settings);
    
  }
}
