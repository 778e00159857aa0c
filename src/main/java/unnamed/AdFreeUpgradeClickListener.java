/*
 * Starts the ad-free upgrade purchase through the settings activity's Play Store manager when its
 * preference is clicked.
 */
package unnamed;

import android.preference.Preference;

import com.calmelin.swackett.ui.SettingsActivity;

public final class AdFreeUpgradeClickListener
  implements Preference.OnPreferenceClickListener
{
  final SettingsActivity activity;

  public AdFreeUpgradeClickListener(SettingsActivity paramSettingsActivity)
  {
   
	    
        activity = paramSettingsActivity;
        
        
  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    // PurchaseQueryTask matches this same product identifier to show the ad-free price.
    SettingsActivity.getPlayStoreManager(activity).requestPurchase("com.calmelin.swackett.iphone.upgrade.adfree", 1001);
    
    // Returning true marks the click as handled.
    return true;
  }
}
