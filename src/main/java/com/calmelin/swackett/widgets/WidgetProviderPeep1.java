/*
 * Widget provider for the Peep1 widgets: each update starts WidgetUpdateServicePeep1 and passes it
 * the widget ids to redraw.
 */
package com.calmelin.swackett.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class WidgetProviderPeep1 extends BaseWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Drawing is left to WidgetUpdateServicePeep1; the ids go along so it updates only these
		// widgets.
		Intent widgetIntent = new Intent(context.getApplicationContext(), WidgetUpdateServicePeep1.class);
		// The standard ids key, so the service reads them under the same name.
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// Started from the application context, which lives longer than the update broadcast.
		context.startService(widgetIntent);
	}
}
