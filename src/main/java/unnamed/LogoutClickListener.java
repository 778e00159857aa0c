/*
 * Logs the user out through the settings manager when its preference is clicked, then closes the
 * settings screen.
 */
package unnamed;

import android.preference.Preference;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.SettingsActivity;

public final class LogoutClickListener
  implements Preference.OnPreferenceClickListener
{
 
  final SettingsActivity activity;

  public LogoutClickListener(SettingsActivity activity)
  {
    
    this.activity = activity;
    
    
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    SwackettSettingsManager.getInstance().logout();
    // The screen closes only after logout has returned.
    activity.finish();
    return true;
  }
}
