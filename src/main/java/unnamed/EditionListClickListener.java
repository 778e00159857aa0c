/*
 * Opens the edition list screen when its preference is clicked, and hands it the editions the
 * activity reports as purchasable but not yet licensed.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.calmelin.swackett.ui.EditionListActivity;
import com.calmelin.swackett.ui.SettingsActivity;

public final class EditionListClickListener
  implements Preference.OnPreferenceClickListener
{
  
  final SettingsActivity activity;

  public EditionListClickListener(SettingsActivity activity)
  {
    
    this.activity = activity;
    
    
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    
    
  
	    Intent intent = new Intent(activity, EditionListActivity.class);
	    
	    intent.putExtra("PURCHASABLE_EDITIONS", activity.getAvailableUnlicensedEditions());
	    activity.startActivity(intent);
	    // Returning true after the screen is started marks the click as consumed.
	    return true;
    
  }
}
