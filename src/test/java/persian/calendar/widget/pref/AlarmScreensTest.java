/*
 * Drives the alarm list and the alarm editor in Robolectric as a user would, then checks the
 * outcome in two places: the alarm row read back through Alarms.getAzanAlarm and the next alarm
 * held by AlarmManager's shadow. In the editor test, each preference click starts another screen.
 * The test builds that screen from the started Intent and completes it there, and only the back
 * press on the editor writes the alarm row. Both tests use the application's content resolver and
 * alarm service, so checking the state before an action is what ties a later result to that
 * action.
 */
package persian.calendar.widget.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import kankan.wheel.widget.WheelView;
import persian.calendar.widget.persiangulf.small.AlarmClock;
import persian.calendar.widget.persiangulf.small.Alarms;
import persian.calendar.widget.persiangulf.small.AzanAlarm;
import persian.calendar.widget.persiangulf.small.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

	/**
	 * Both the content resolver used by Alarms and the alarm service come from this application,
	 * so the screens and the asserts see the same stored alarms.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The shadow records alarms set on the real service, so a test can see whether one was
	 * scheduled without any time passing.
	 */
	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * The row view is built through the adapter and the id is taken from it, so item-click
	 * listeners that read the view or the id get real values rather than null or the position.
	 */
	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Clicks the editor's preference of that key and returns the screen it opens, if any. */
	private static Intent click(SetAlarm editor, String key) {
		ListView list = editor.getListView();
		// The loop does not stop at a match, so a key found on several rows is clicked on each,
		// and a key not found clicks nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				clickRow(list, i);
			}
		}
		// getNextStartedActivity hands out the oldest started Intent not yet taken and removes it,
		// so each call consumes one screen start.
		return shadowOf(editor).getNextStartedActivity();
	}

	@Test
	public void listShowsSixAlarmsAndSwitchingOneOnSchedulesIt() {
		AlarmClock screen = Robolectric.buildActivity(AlarmClock.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.alarms_list);
		// All six rows are built by the adapter, whether or not any alarm is enabled.
		assertEquals(6, list.getAdapter().getCount());
		String[] names = context.getResources().getStringArray(R.array.alarm_set);
		// Row positions start at 0 while alarm ids start at 1: the row at position 2 is labelled
		// names[2] and toggles alarm id 3.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(names[2], ((TextView) row.findViewById(R.id.label)).getText().toString());

		// Nothing is scheduled before the switch is clicked, so the non-null result after the
		// click is caused by it.
		assertNull(alarmManager().peekNextScheduledAlarm());
		row.findViewById(R.id.clock_onoff).performClick();
		assertEquals(1, Alarms.getAzanAlarm(context.getContentResolver(), 3).enabled);
		assertNotNull(alarmManager().peekNextScheduledAlarm());

		clickRow(list, 4);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(SetAlarm.class.getName(), edit.getComponent().getClassName());
		// The row at position 4 opens the editor for alarm id 5, with the same offset of one as
		// the switch above; -1 would mean the extra is missing.
		assertEquals(5, edit.getIntExtra(Alarms.ALARM_ID, -1));
	}

	@Test
	public void offsetFromTheWheelAndFadeAreSaved() {
		// The editor works on alarm id 2, which is the row read back at the end.
		SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
				new Intent(context, SetAlarm.class).putExtra(Alarms.ALARM_ID, 2)).setup().get();

		PasswActivity wheel = Robolectric.buildActivity(PasswActivity.class, click(editor, "time"))
				.setup().get();
		((WheelView) wheel.findViewById(R.id.passw_1)).setCurrentItem(59 - 5);
		wheel.findViewById(R.id.btn_mix).performClick();
		assertTrue(wheel.isFinishing());
		// mTimenpPref is static on SetAlarm, so its summary can be read without going through the
		// editor instance.
		assertEquals("-05", SetAlarm.mTimenpPref.getSummary().toString());

		FadeActivity fade = Robolectric.buildActivity(FadeActivity.class, click(editor, "fade"))
				.setup().get();
		// The first row of the fade settings opens the volume dialog, whose fields are filled
		// before it is confirmed.
		clickRow((ListView) fade.findViewById(R.id.settings_list), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.volume_start)).setText("10");
		((EditText) dialog.findViewById(R.id.volume_end)).setText("80");
		((EditText) dialog.findViewById(R.id.volume_duration)).setText("30");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is run so that the dialog's positive result is handled before settings_ok
		// closes the fade screen; otherwise the three values might not be stored yet.
		shadowOf(Looper.getMainLooper()).idle();
		fade.findViewById(R.id.settings_ok).performClick();

		// The "on" preference opens no screen, so its returned Intent is ignored; the click only
		// sets enabled to 1.
		click(editor, "on");
		// The row is written only here, by the back press, so every assert below reads what the
		// editor saved on leaving.
		editor.onBackPressed();
		AzanAlarm saved = Alarms.getAzanAlarm(context.getContentResolver(), 2);
		assertEquals(1, saved.enabled);
		assertEquals(-5, saved.npminutes);
		assertEquals(1, saved.fade);
		assertEquals(10, saved.fstart);
		assertEquals(80, saved.fend);
		assertEquals(30, saved.ftimesec);
		// An enabled alarm is scheduled when it is saved, which is why a pending alarm exists even
		// though no list switch was touched.
		assertNotNull(alarmManager().peekNextScheduledAlarm());
	}
}
