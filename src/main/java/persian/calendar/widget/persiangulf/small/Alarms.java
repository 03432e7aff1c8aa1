/*
 * Every change to an alarm goes through setAzanAlarm, which recomputes alarmtime, writes the row
 * through the content provider and calls setNextAlert. setNextAlert scans the enabled rows and
 * takes the earliest computed time, unless a pending snooze comes sooner. It keeps a single
 * AlarmManager broadcast pending for that time and publishes the time for display. calculateAlarm
 * is the one place the ring time is derived, both for scheduling and for alarmtime.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.Calendar;

import persian.calendar.widget.persiangulf.small.AzanAlarm.Columns;
import persian.calendar.widget.util.newLog;

/**
 * The azan alarms' store access and scheduling. An alarm rings at its hour:minutes moved by its
 * npminutes (-59 to 59 minutes around the azan), on a day its daysofweek allows. A one-time alarm
 * (no day set) keeps in alarmtime the minute it is due (minutes since the epoch), by which
 * disableExpiredAlarms knows it has passed; other alarms keep 0 there.
 */
public class Alarms {

	/** The broadcast that AlarmManager sends to AlarmReceiver when an alarm is due. */
	public static final String ALARM_ALERT_ACTION = "persian.calendar.widget.persiangulf.small.ALARM_ALERT";
	/** Intent extra: the id of the alarm. */
	public static final String ALARM_ID = "alarm_id";

	/**
	 * The snooze id and time live in this preferences file, separate from the provider rows.
	 */
	private static final String PREFERENCES = "AlarmClock";
	private static final String PREF_SNOOZE_ID = "snooze_id";
	private static final String PREF_SNOOZE_TIME = "snooze_time";

	/** The row of that id, or null. */
	public static AzanAlarm getAzanAlarm(ContentResolver contentResolver, int alarmId) {
		Cursor cursor = contentResolver.query(
				ContentUris.withAppendedId(Columns.CONTENT_URI, alarmId),
				Columns.ALARM_QUERY_COLUMNS, null, null, null);
		AzanAlarm alarm = null;
		// A null cursor and a missing row both give null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new AzanAlarm(cursor);
			}
			cursor.close();
		}
		return alarm;
	}

	/**
	 * Writes the row of azanAlarm.id, schedules the next alert and returns when this alarm rings
	 * next (millis). The Alarm is the callers' companion object; the row carries every value.
	 */
	public static long setAzanAlarm(Context context, AzanAlarm azanAlarm, Alarm alarm) {
		// The time is worked out before the write, so the alarmtime below and the returned value
		// come from the same moment.
		long time = calculateAlarm(azanAlarm).getTimeInMillis();
		// Only an enabled one-time alarm keeps a due minute; an off or repeating alarm stores 0,
		// which disableExpiredAlarms skips.
		if (azanAlarm.enabled == 0 || new Alarm.DaysOfWeek(azanAlarm.daysofweek).isRepeatSet()) {
			azanAlarm.alarmtime = 0;
		} else {
			// Minutes since the epoch; for example, 1,700,000,040,000 ms gives 28,333,334.
			azanAlarm.alarmtime = (int) (time / 60000);
		}
		context.getContentResolver().update(
				ContentUris.withAppendedId(Columns.CONTENT_URI, azanAlarm.id),
				createContentValues(azanAlarm), null, null);
		// Rescheduling follows every write, because this alarm may now be the earliest or may no
		// longer be enabled.
		setNextAlert(context);
		return time;
	}

	static ContentValues createContentValues(AzanAlarm alarm) {
		ContentValues values = new ContentValues();
		// _id is written too: for updates it equals the id in the URL, and for the default rows it
		// sets ids 1 to 6.
		values.put(Columns._ID, alarm.id);
		values.put(Columns.HOUR, alarm.hour);
		values.put(Columns.MINUTES, alarm.minutes);
		values.put(Columns.DAYS_OF_WEEK, alarm.daysofweek);
		values.put(Columns.TIMES_OF_AZAN, alarm.timesofazan);
		values.put(Columns.NPMINUTES, alarm.npminutes);
		values.put(Columns.ALARM_TIME, alarm.alarmtime);
		values.put(Columns.ENABLED, alarm.enabled);
		values.put(Columns.ALARMREPEAT, alarm.alarmrepeat);
		values.put(Columns.FADE, alarm.fade);
		values.put(Columns.FSTART, alarm.fstart);
		values.put(Columns.FEND, alarm.fend);
		values.put(Columns.FTIMESEC, alarm.ftimesec);
		values.put(Columns.VIBRATE, alarm.vibrate);
		values.put(Columns.MESSAGE, alarm.message);
		values.put(Columns.ALERT, alarm.alert);
		return values;
	}

	/** Turns off the enabled one-time alarms whose time has passed. */
	public static void disableExpiredAlarms(Context context) {
		Cursor cur = context.getContentResolver().query(Columns.CONTENT_URI,
				Columns.ALARM_QUERY_COLUMNS, Columns.WHERE_ENABLED, null, null);
		long now = System.currentTimeMillis();
		while (cur.moveToNext()) {
			AzanAlarm alarm = new AzanAlarm(cur);
			// 60000L makes the product a long, since minutes times 60000 would overflow int
			// arithmetic; an alarmtime of 0 marks a repeating or already cleared alarm.
			if (alarm.alarmtime != 0 && alarm.alarmtime * 60000L < now) {
				newLog.v("Disabling expired alarm " + alarm.id);
				alarm.enabled = 0;
				alarm.alarmtime = 0;
				// Only the expired row is rewritten; setNextAlert is not called here.
				context.getContentResolver().update(
						ContentUris.withAppendedId(Columns.CONTENT_URI, alarm.id),
						createContentValues(alarm), null, null);
			}
		}
		cur.close();
	}

	/**
	 * Sets AlarmManager for the earliest of the enabled alarms and a pending snooze; cancels it when
	 * there is neither.
	 */
	public static void setNextAlert(Context context) {
		// -1 together with Long.MAX_VALUE means no alarm found yet, since any enabled alarm's time
		// is below that value.
		int nextId = -1;
		long nextTime = Long.MAX_VALUE;
		Cursor cur = context.getContentResolver().query(Columns.CONTENT_URI,
				Columns.ALARM_QUERY_COLUMNS, Columns.WHERE_ENABLED, null, null);
		while (cur.moveToNext()) {
			AzanAlarm alarm = new AzanAlarm(cur);
			// This is each candidate's next ring after now, so a time earlier today has already
			// moved to tomorrow.
			long time = calculateAlarm(alarm).getTimeInMillis();
			// Strict less-than keeps the first row read when two times tie.
			if (time < nextTime) {
				nextId = alarm.id;
				nextTime = time;
			}
		}
		cur.close();

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		int snoozeId = prefs.getInt(PREF_SNOOZE_ID, -1);
		long snoozeTime = prefs.getLong(PREF_SNOOZE_TIME, -1);
		// A snooze counts only if it is still in the future and earlier than the next alarm; a
		// stale snooze is ignored but stays stored.
		if (snoozeId != -1 && snoozeTime > System.currentTimeMillis() && snoozeTime < nextTime) {
			nextId = snoozeId;
			nextTime = snoozeTime;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (nextId != -1) {
			Intent intent = alertIntent(context).putExtra(ALARM_ID, nextId);
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending alert, so only
			// the chosen alarm's broadcast stays set.
			am.set(AlarmManager.RTC_WAKEUP, nextTime, PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT));
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(nextTime);
			saveNextAlarm(context, DateFormat.format("E HH:mm", c).toString());
		} else {
			// An intent with the same action and class matches the one set above, because extras
			// are not compared, so this cancels it.
			am.cancel(PendingIntent.getBroadcast(context, 0, alertIntent(context),
					PendingIntent.FLAG_CANCEL_CURRENT));
			saveNextAlarm(context, "");
		}
	}

	private static Intent alertIntent(Context context) {
		return new Intent(ALARM_ALERT_ACTION).setClass(context, AlarmReceiver.class);
	}

	/** Where the month screen reads the next alarm. */
	private static void saveNextAlarm(Context context, String timeString) {
		// The text is "E HH:mm", such as "Sat 05:30", or empty when no alarm is set.
		Settings.System.putString(context.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED, timeString);
	}

	/** Keeps a snooze of alarm id until time (millis); id -1 clears it. */
	public static void saveSnoozeAlert(Context context, int id, long time) {
		SharedPreferences.Editor ed = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		if (id == -1) {
			ed.remove(PREF_SNOOZE_ID).remove(PREF_SNOOZE_TIME);
		} else {
			ed.putInt(PREF_SNOOZE_ID, id).putLong(PREF_SNOOZE_TIME, time);
		}
		// commit writes synchronously, so setNextAlert below reads the new snooze.
		ed.commit();
		setNextAlert(context);
	}

	/** The next time (after now) the alarm rings. */
	static Calendar calculateAlarm(AzanAlarm alarm) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		// For example, hour 5, minutes 10 and npminutes -15 give 04:55 today; at 06:00 that has
		// passed, so the time moves to tomorrow and then on to the first allowed day.
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding rather than setting lets a negative offset cross back into the previous hour or
		// day; 00:10 with -15 gives 23:55 of the day before.
		c.add(Calendar.MINUTE, alarm.npminutes);
		// Using <= means a ring time equal to now also moves to the next day.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Allowed days are counted from the day already reached; with no day set, getNextAlarm
		// adds 0.
		c.add(Calendar.DAY_OF_YEAR, new Alarm.DaysOfWeek(alarm.daysofweek).getNextAlarm(c));
		return c;
	}

	/** The azan time moved by npMinutes, then the repeat days, e.g. "05:37 Every day". */
	public static String formatTime(Context context, int hour, int minutes,
			Alarm.DaysOfWeek daysOfWeek, int npMinutes) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		// This applies the same offset as calculateAlarm, so the list shows the actual ring time;
		// 05:10 with -15 shows "04:55".
		c.add(Calendar.MINUTE, npMinutes);
		String time = DateFormat.format("HH:mm", c).toString();
		// Passing false leaves the text empty when no repeat day is set, so only the time shows.
		String days = daysOfWeek.toString(context, false);
		return days.length() == 0 ? time : time + " " + days;
	}
}
