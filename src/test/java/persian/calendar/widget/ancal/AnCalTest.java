/*
 * Drives the appointment screen end to end. It fills in the subject, date and time through the
 * screen's own dialogs, saves, then checks the agenda row and the scheduled alarm. It then checks
 * the notification the receiver posts when that alarm's intent is delivered, and the cleanup after
 * the row is deleted. The steps must run in this order because each check reads the state the step
 * before it left.
 */
package persian.calendar.widget.ancal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import persian.calendar.widget.persiangulf.small.R;

@RunWith(RobolectricTestRunner.class)
public class AnCalTest {

	@Test
	public void addsRemindsAndDeletes() {
		AnCal screen = Robolectric.buildActivity(AnCal.class).setup().get();
		((EditText) screen.findViewById(R.id.edAppointmentSubject)).setText("Call mother");
		screen.findViewById(R.id.btnAppointmentStartDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, Calendar.MARCH, 21);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog's button posted, so the picked date
		// reaches the screen before the next button is used.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btnAppointmentStartTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btnAppointmentSave).performClick();

		LinearLayout list = screen.findViewById(R.id.llayAgendaData);
		LinearLayout row = (LinearLayout) list.getChildAt(0);
		// The agenda shows the Persian date, so 21 March 2030 is written 1409/01/01, followed by
		// the time and the subject.
		assertEquals("1409/01/01 09:05  Call mother", ((TextView) row.getChildAt(0)).getText().toString());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(2030, due.get(Calendar.YEAR));
		assertEquals(21, due.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, due.get(Calendar.MINUTE));

		// the alarm falls due: a notification with the reminder's text and sound
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// The intent stored in the alarm's PendingIntent is handed straight to the receiver, as
		// AlarmManager would deliver it at the due time.
		new AnCalReceiver().onReceive(screen, fired);
		NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Call mother", shadowOf(shown).getContentText().toString());
		assertTrue(shown.sound.toString().endsWith("/" + R.raw.ancalalarm));

		((LinearLayout) list.getChildAt(0)).getChildAt(1).performClick();
		// Clicking the row's second child deleted it; the row, the alarm and the notification must
		// all be gone.
		assertEquals(0, list.getChildCount());
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
