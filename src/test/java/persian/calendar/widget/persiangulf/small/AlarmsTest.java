/*
 * Exercises the azan alarms through Alarms and AlarmReceiver. Enabling an alarm writes its row and
 * schedules only the nearest enabled alarm with AlarmManager. The receiver then plays the alert,
 * vibrates and opens AlarmAlert, and one-time alarms that are spent or expired get disabled. Each
 * test starts from a fresh database whose six alarms are off.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	private static final String SOUND = "content://media/internal/audio/media/7";

	private Context context;
	private ShadowAlarmManager alarmManager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Gives every data source media info, so the shadow player can prepare and start any alert
		// unless a test adds an exception for it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Enables alarm id at now + minutesAhead, written as that time minus npminutes. */
	private long enable(int id, int minutesAhead, int npminutes, int days) {
		// Stores now + minutesAhead - npminutes, and the alarm is expected to ring npminutes after
		// that: with 5 and -10 it stores now + 15 and rings at now + 5.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesAhead - npminutes);
		AzanAlarm alarm = Alarms.getAzanAlarm(context.getContentResolver(), id);
		alarm.hour = at.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = at.get(Calendar.MINUTE);
		alarm.npminutes = npminutes;
		alarm.daysofweek = days;
		alarm.enabled = 1;
		// days 0 makes a one-time alarm; 0x7f sets all seven day bits.
		alarm.alert = SOUND;
		return Alarms.setAzanAlarm(context, alarm, new Alarm());
	}

	/**
	 * Zeroes seconds and milliseconds, because scheduled trigger times are whole minutes.
	 */
	private static long minuteFromNow(int minutes, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void enabledAlarmIsScheduledAndRings() throws Exception {
		for (int id = 1; id <= 6; id++) {
			assertEquals(0, Alarms.getAzanAlarm(context.getContentResolver(), id).enabled);
		}
		enable(5, 30, 0, 0x7f);
		// Alarm 3 rings at 5 minutes, before alarm 5 at 30, so alarm 3 is the one scheduled.
		long time = enable(3, 5, -10, 0);
		assertEquals(minuteFromNow(5, 0), time);
		ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
		assertEquals(time, scheduled.triggerAtTime);

		// It rings: the intent AlarmManager holds reaches the receiver.
		new AlarmReceiver().onReceive(context, shadowOf(scheduled.operation).getSavedIntent());
		assertTrue(AlarmReceiver.sPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(SOUND), shadowOf(AlarmReceiver.sPlayer).getDataSource());
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), shown.getComponent().getClassName());
		// This one-time alarm is spent; the other one is next.
		assertEquals(0, Alarms.getAzanAlarm(context.getContentResolver(), 3).enabled);
		// After ringing, the one-time alarm is off and AlarmManager holds exactly one alarm, the
		// next one, at 30 minutes.
		assertEquals(minuteFromNow(30, 0), alarmManager.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(1, alarmManager.getScheduledAlarms().size());

		// Its message screen dismisses it.
		AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, shown).setup().get();
		alert.findViewById(R.id.dismiss).performClick();
		assertNull(AlarmReceiver.sPlayer);
		assertTrue(alert.isFinishing());
	}

	@Test
	public void daysExpiryAndCancel() throws Exception {
		// Only the day two days after the alarm's next time is allowed: it rings then.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 60);
		later.add(Calendar.DAY_OF_YEAR, 2);
		// DAY_OF_WEEK % 7 maps Saturday to bit 0 and Sunday to 1, up to Friday at 6, so only the
		// day two days on is allowed: today and tomorrow are skipped, giving now + 60 minutes + 2
		// days.
		long time = enable(1, 60, 0, 1 << (later.get(Calendar.DAY_OF_WEEK) % 7));
		assertEquals(minuteFromNow(60, 2), time);
		assertEquals(time, alarmManager.peekNextScheduledAlarm().triggerAtTime);

		// A one-time alarm whose minute passed (the phone was off) is turned off; others stay on.
		enable(2, 10, 5, 0);
		AzanAlarm oneTime = Alarms.getAzanAlarm(context.getContentResolver(), 2);
		// alarmtime is the ringing minute counted in minutes since the epoch: now + 10, not the
		// stored now + 5.
		assertEquals(minuteFromNow(10, 0) / 60000, oneTime.alarmtime);
		// Moved to another time, it is due at that time.
		enable(2, 20, 5, 0);
		assertEquals(minuteFromNow(20, 0) / 60000, Alarms.getAzanAlarm(context.getContentResolver(), 2).alarmtime);
		// Writing a past minute straight into the row mimics an alarm missed while the phone was
		// off; only the one-time alarm 2 gets turned off.
		oneTime.alarmtime = (int) (minuteFromNow(-1, 0) / 60000);
		context.getContentResolver().update(ContentUris.withAppendedId(
				AzanAlarm.Columns.CONTENT_URI, 2), Alarms.createContentValues(oneTime), null, null);
		Alarms.disableExpiredAlarms(context);
		assertEquals(0, Alarms.getAzanAlarm(context.getContentResolver(), 2).enabled);
		assertEquals(1, Alarms.getAzanAlarm(context.getContentResolver(), 1).enabled);

		// With none enabled nothing is scheduled.
		AzanAlarm last = Alarms.getAzanAlarm(context.getContentResolver(), 1);
		last.enabled = 0;
		Alarms.setAzanAlarm(context, last, new Alarm());
		// Alarms 2 to 6 are off by now, so disabling alarm 1 leaves nothing to schedule.
		assertNull(alarmManager.peekNextScheduledAlarm());

		// An alert that cannot be played falls back to the ring of the app.
		ShadowMediaPlayer.addException(DataSource.toDataSource(SOUND), new IOException("gone"));
		enable(4, 5, 0, 0x7f);
		new AlarmReceiver().onReceive(context, new Intent().putExtra(Alarms.ALARM_ID, 4));
		// Loading the alert URI now throws, so the receiver must switch to the app's fallbackring
		// resource.
		assertEquals(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
				+ R.raw.fallbackring), shadowOf(AlarmReceiver.sPlayer).getDataSource());
		// Stopping clears the static player so it does not carry into another test.
		AlarmReceiver.stop(context);
	}
}
