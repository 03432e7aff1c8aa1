/*
 * For each updated widget, this starts CountdownService at once with the UPDATE action and the
 * widget id. It also schedules the same service intent every minute from a minute from now.
 * Deleting a widget cancels that alarm. Both paths build the PendingIntent through
 * makeControlPendingIntent, so the cancel matches what was scheduled.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The medium widget's provider. CountdownService draws each widget; this starts it for every
 * widget and has AlarmManager start it again each minute, so the countdown to the next prayer time
 * stays current.
 */
public final class dual_clock_medium extends AppWidgetProvider {

	/**
	 * One minute in milliseconds. It is both the first delay and the repeat interval.
	 */
	private static final long MINUTE = 60000;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int appWidgetId : appWidgetIds) {
			PendingIntent redraw = makeControlPendingIntent(context, CountdownService.UPDATE, appWidgetId);
			context.startService(makeControlIntent(context, CountdownService.UPDATE, appWidgetId));
			// RTC does not wake the device, so an alarm due during sleep waits until it wakes.
			// setRepeating replaces any earlier alarm for an equal PendingIntent instead of adding
			// a second one.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + MINUTE, MINUTE, redraw);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int appWidgetId : appWidgetIds) {
			// cancel matches on request code and intent. It must therefore use the same action and
			// widget id as onUpdate.
			alarmManager.cancel(makeControlPendingIntent(context, CountdownService.UPDATE, appWidgetId));
		}
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * A PendingIntent that starts CountdownService with the action for one widget. The widget id is
	 * the request code, so each widget has its own.
	 */
	public static PendingIntent makeControlPendingIntent(Context context, String action, int appWidgetId) {
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per widget id and refreshes its extras
		// instead of making another.
		return PendingIntent.getService(context, appWidgetId, makeControlIntent(context, action, appWidgetId),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static Intent makeControlIntent(Context context, String action, int appWidgetId) {
		Intent intent = new Intent(context, CountdownService.class);
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return intent;
	}
}
