/*
 * Asks the settings activity's Play Store manager to query restorable purchases when its
 * preference is clicked.
 */
package unnamed;

import android.preference.Preference;

import com.calmelin.swackett.ui.SettingsActivity;

public final class RestorePurchasesClickListener
  implements Preference.OnPreferenceClickListener
{
  final SettingsActivity activity;

  public RestorePurchasesClickListener(SettingsActivity paramSettingsActivity)
  {
    
    
    activity = paramSettingsActivity;
    
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    SettingsActivity.getPlayStoreManager(activity).queryRestorePurchases();
    // Returning true marks the click as handled.
    return true;
  }
}
