/*
 * Forces a redraw of every home-screen widget this app has placed, by finding its own widget
 * providers and sending each one an explicit update broadcast.
 */
package persian.calendar.widget.flex;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Redraws the app's home-screen widgets.
 */
public class UpdateFunctions {

	/**
	 * Sends each of the app's widget providers its update broadcast with the ids of its widgets.
	 */
	public static void UpdateWidget(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// setPackage limits the lookup to this app's receivers that handle widget updates.
		Intent query = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		for (ResolveInfo provider : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
			ComponentName name = new ComponentName(context, provider.activityInfo.name);
			int[] ids = manager.getAppWidgetIds(name);
			// A provider with no placed widget is skipped.
			if (ids.length == 0) continue;
			// The explicit component means only that provider gets the broadcast, with its own ids
			// in EXTRA_APPWIDGET_IDS.
			Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(name);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			context.sendBroadcast(update);
		}
	}
}
