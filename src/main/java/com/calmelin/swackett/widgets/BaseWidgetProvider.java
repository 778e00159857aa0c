/*
 * Handles this app's widget broadcasts. A "force_refresh" extra makes the data manager drop its
 * data and fetch it again. A non-negative "launch_peep" extra resets zone and edition to 0,
 * selects that slot and opens the main activity. Any broadcast without it goes on to the standard
 * AppWidgetProvider dispatch.
 */
package com.calmelin.swackett.widgets;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.ui.ActionBarMainFragmentActivity;

public class BaseWidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if(intent.getBooleanExtra("force_refresh", false)) {
			SwackettDataManager.getInstance().invalidateData();
			SwackettDataManager.getInstance().getData();
		}
		
		// The -1 default means an intent without the extra never launches the activity, so slot 0
		// is still a valid launch value.
		int launchPeepNumber = intent.getIntExtra("launch_peep", -1);
		if(launchPeepNumber >= 0) {
			SwackettSettingsManager.getInstance().setCurrentZone(0, false);
			SwackettSettingsManager.getInstance().setCurrentEdition(0, false);
			SwackettSettingsManager.getInstance().setCurrentSlot(
					launchPeepNumber, false);
			Intent launchIntent = new Intent(context, ActionBarMainFragmentActivity.class);
			// A broadcast receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
			// needed to start one from here.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(launchIntent);
		}
		else
			super.onReceive(context, intent);
	}
}
