package unnamed;

import android.preference.PreferenceScreen;

import com.calmelin.swackett.R;
import com.calmelin.swackett.ui.SettingsActivity;

public final class TitleUpdateRunnable
  implements Runnable
{
  final SettingsActivity activity;
  private final String title;
  private final PreferenceScreen screen;

  public TitleUpdateRunnable(SettingsActivity paramSettingsActivity, String paramString, PreferenceScreen paramPreferenceScreen)
  {
   
     activity = paramSettingsActivity;
     
    title = paramString;
    screen = paramPreferenceScreen;
    
  }

  public final void run()
  {
	// This local shadows the field: it holds the ad-free label, while this.title below is the text
	// passed in.
	String title = activity.getResources().getString(R.string.AdsFreeOption);
    // A disabled screen keeps its title; an enabled one shows the ad-free label followed by the
    // given text in parentheses.
    if (this.screen.isEnabled())
      this.screen.setTitle(title + " (" + this.title + ")");
  }
}
