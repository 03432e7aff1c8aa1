/*
 * Drives the month screen through its own views. It covers today's dates and grid, month paging,
 * taps and long presses on days, the menu, settings changes, the screen-on flags and the azan
 * alarms the screen rewrites. It then checks the grid adapter's layout, its colours and the
 * next-prayer highlight directly. setUp links the fixed database folder to the app's own so the
 * screen finds its data, and tearDown removes the link. Grid items are strings split on "-". As
 * these tests read them, field 0 is the Persian day digit, 6 the Gregorian day, 11 the event
 * marker, 12 to 14 the event texts and 15 to 20 the six prayer times.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import persian.calendar.widget.ancal.AnCal;
import persian.calendar.widget.database.DbFolderLink;
import persian.calendar.widget.pref.InterfaceSettingsDialog;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.Function;
import persian.calendar.widget.util.HegiraCalendar;
import persian.database.AddEmployee;

/** The month screen's jobs through its own views, then the rules of its grid and times. */
@RunWith(RobolectricTestRunner.class)
public class MonthScreenTest {

	private final CalendarTool today = new CalendarTool();

	@Before
	public void setUp() throws Exception {
		DbFolderLink.join();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SimpleCalendarViewActivity.state = Environment.MEDIA_MOUNTED;
		Calendar now = Calendar.getInstance();
		// CalendarTool months are 1-based while Calendar's are 0-based, hence the + 1.
		today.setGregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static SimpleCalendarViewActivity open() {
		return Robolectric.buildActivity(SimpleCalendarViewActivity.class).setup().get();
	}

	private static String text(Activity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/** The grid's cell at a list position, as the adapter draws it. */
	private static Button cell(Activity s, int position) {
		GridView grid = s.findViewById(R.id.calendar);
		// Asks the adapter for a fresh view instead of reading the grid's drawn children, so cells
		// that are off screen can be read too; the button is the row's first child.
		View row = grid.getAdapter().getView(position, null, grid);
		return (Button) ((ViewGroup) row).getChildAt(0);
	}

	private static String item(Activity s, int position) {
		return (String) ((GridView) s.findViewById(R.id.calendar)).getAdapter().getItem(position);
	}

	/**
	 * Listed in alarm id order, so TIMES[id - 1] is the label for azan alarm id, 1 to 6.
	 */
	private static final int[] TIMES = { R.id.mAzanSOb, R.id.mToloe, R.id.mAzanZohr, R.id.mGhoroob, R.id.mMaghreb, R.id.mNimeh };

	/** Job 1: today's three dates, the month's grid, the day's prayer times and events. */
	@Test
	public void showsTodaysMonth() {
		SimpleCalendarViewActivity s = open();
		assertEquals(Function.farsinumber(today.getIranianDay(), 0), text(s, R.id.scurrentDay));
		assertEquals(Function.month_names[today.getIranianMonth() - 1], text(s, R.id.scurrentMonth));
		HegiraCalendar hijri = new HegiraCalendar(AstroLib.calculateJulianDay(today.getGregorianYear(),
				today.getGregorianMonth(), today.getGregorianDay(), 0, 0, 0, 0));
		assertEquals(Function.farsinumber(hijri.getHijriDay(), 0), text(s, R.id.hcurrentDay));
		assertEquals(Function.gregorian_week_names[today.getDayOfWeek()] + "   " + today.getGregorianDay() + "   "
				+ Function.gmonth_names[today.getGregorianMonth() - 1] + "   " + today.getGregorianYear(),
				text(s, R.id.selectedDayMonthYear));

		// SeekNumber is the list position of day 1, so day d sits at SeekNumber + d - 1.
		int first = SimpleCalendarViewActivity.SeekNumber;
		assertEquals("۱", cell(s, first).getText().toString());
		Button todayCell = cell(s, first + today.getIranianDay() - 1);
		assertEquals(Color.DKGRAY, ((ColorDrawable) todayCell.getBackground()).getColor());
		// Each time must be two Persian digits, a colon and two more.
		for (int id : TIMES) assertTrue(text(s, id).matches("[۰-۹]{2}:[۰-۹]{2}"));
		String[] day = item(s, first + today.getIranianDay() - 1).split("-");
		// The events label joins fields 12 to 14; trim drops the spaces that empty fields leave.
		assertEquals((day[12] + " " + day[13] + " " + day[14]).trim(), text(s, R.id.events).trim());
	}

	/** Job 2: the arrows and a swipe change the month; the Persian date brings today back. */
	@Test
	public void arrowsSwipeAndTodayMoveTheMonth() {
		SimpleCalendarViewActivity s = open();
		int month = today.getIranianMonth();
		s.findViewById(R.id.nextMonth).performClick();
		// month is 1-based, so month % 12 is the next month's 0-based index: after month 12 comes
		// index 0. Two steps back then land on index (month + 10) % 12, which is 11 from month 1.
		assertEquals(Function.month_names[month % 12], text(s, R.id.scurrentMonth));
		assertEquals("۱", text(s, R.id.scurrentDay));
		s.findViewById(R.id.prevMonth).performClick();
		s.findViewById(R.id.prevMonth).performClick();
		assertEquals(Function.month_names[(month + 10) % 12], text(s, R.id.scurrentMonth));

		View main = s.findViewById(R.id.linemain);
		long t = SystemClock.uptimeMillis();
		// A quick drag from x 300 to x 100, right to left, moves one month forward, back to
		// today's month at index month - 1.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 2, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 2, 0));
		assertEquals(Function.month_names[month - 1], text(s, R.id.scurrentMonth));

		// Tapping the Persian year label brings today back.
		s.findViewById(R.id.scurrentYear).performClick();
		assertEquals(Function.farsinumber(today.getIranianDay(), 0), text(s, R.id.scurrentDay));
	}

	/** Job 3: a tapped day shows its dates, its prayer times and its events. */
	@Test
	public void tapShowsTheDay() {
		SimpleCalendarViewActivity s = open();
		s.findViewById(R.id.nextMonth).performClick();
		int first = SimpleCalendarViewActivity.SeekNumber;
		String[] day10 = item(s, first + 9).split("-");
		cell(s, first + 9).performClick();
		assertEquals("۱۰", text(s, R.id.scurrentDay));
		assertTrue(text(s, R.id.selectedDayMonthYear).contains("   " + day10[6] + "   "));
		assertEquals(day10[15], text(s, R.id.mAzanSOb));
		assertEquals(day10[20], text(s, R.id.mNimeh));
		assertEquals(day10[12] + " " + day10[13] + " " + day10[14], text(s, R.id.events));
	}

	/** Job 4: a long press opens the editor for that day; what it saves shows on the grid. With
	 * eventstore "1" the day goes to the phone's calendar with its own event text. */
	@Test
	public void longPressEditsTheDayOrHandsItToThePhoneCalendar() {
		SimpleCalendarViewActivity s = open();
		int first = SimpleCalendarViewActivity.SeekNumber;
		// The scan starts at day 1 and stops at the first day whose field 11 is empty, that is, a
		// day without events.
		int pos = first;
		while (!item(s, pos).split("-")[11].isEmpty()) pos++; // a day without events
		cell(s, pos).performLongClick();
		Intent editor = shadowOf(s).getNextStartedActivity();
		assertEquals(AddEmployee.class.getName(), editor.getComponent().getClassName());
		// SDay is the day number: the position minus SeekNumber, plus 1.
		assertEquals(pos - first + 1, editor.getIntExtra("SDay", 0));
		assertEquals(today.getIranianMonth(), editor.getIntExtra("SMah", 0));

		AddEmployee edit = Robolectric.buildActivity(AddEmployee.class, editor).setup().get();
		((EditText) edit.findViewById(R.id.eventSubjectShamsi)).setText("Dentist");
		edit.findViewById(R.id.btnEventSave).performClick();
		// Delivering RESULT_OK back to the month screen makes it redraw, after which the day
		// carries the "*" marker and the saved subject.
		shadowOf(s).receiveResult(editor, Activity.RESULT_OK, null);
		assertEquals("*", item(s, pos).split("-")[11]);
		assertEquals("Dentist", item(s, pos).split("-")[12]);

		// With eventstore "1" the long press builds an insert intent for the phone's calendar
		// instead of opening the editor.
		prefs().edit().putString("eventstore", "1").commit();
		cell(s, pos).performLongClick();
		Intent insert = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Dentist", insert.getStringExtra("title"));
		assertFalse(insert.hasExtra("eventLocation"));
		assertTrue(insert.getBooleanExtra("allDay", false));
		CalendarTool day = new CalendarTool();
		day.setIranianDate(today.getIranianYear(), today.getIranianMonth(), pos - first + 1);
		// beginTime is local midnight of the day's Gregorian date; GregorianCalendar takes a
		// 0-based month, hence the - 1.
		assertEquals(new GregorianCalendar(day.getGregorianYear(), day.getGregorianMonth() - 1,
				day.getGregorianDay()).getTimeInMillis(), insert.getLongExtra("beginTime", 0));
	}

	/** Job 5: MENU opens the ten items, each opens its screen or dialog; BACK hides the menu. */
	@Test
	public void menuOpensEachScreen() throws Exception {
		SimpleCalendarViewActivity s = open();
		Object[] targets = { Setup.class, AlarmClock.class, converter.class, Prefs_small.class, CompassCity.class,
				CalculationSettingsDialog.class, InterfaceSettingsDialog.class, AnCal.class, ContactUsActivity.class,
				helpx.class };
		List<Intent> started = new ArrayList<Intent>();
		// The menu is a table of two rows of five, so item i is at row i / 5 and column i % 5;
		// each click must also close the menu.
		for (int i = 0; i < 10; i++) {
			s.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ViewGroup table = (ViewGroup) menu.getContentView();
			((ViewGroup) table.getChildAt(i / 5)).getChildAt(i % 5).performClick();
			assertFalse(menu.isShowing());
			// These two items open dialogs, not activities, so they add nothing to started.
			if (targets[i] == CalculationSettingsDialog.class || targets[i] == InterfaceSettingsDialog.class) {
				Dialog d = ShadowDialog.getLatestDialog();
				assertEquals(targets[i], d.getClass());
				d.dismiss();
			} else {
				Intent intent = shadowOf(s).getNextStartedActivity();
				assertEquals(((Class<?>) targets[i]).getName(), intent.getComponent().getClassName());
				started.add(intent);
			}
		}
		s.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isShowing());

		// the contact and help screens open
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, started.get(6)).setup().get();
		// started holds eight intents because the two dialogs were skipped, so index 6 is the
		// contact screen (menu item 8) and index 7 is help (item 9).
		assertEquals(ContactUsActivity.ill1, text(contact, R.id.ill1));
		helpx help = Robolectric.buildActivity(helpx.class, started.get(7)).setup().get();
		WebView page = help.findViewById(R.id.webView);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(help.getAssets().open("help.html"));
	}

	/** Job 6: a changed setting redraws; a changed theme restarts the screen in that theme. */
	@Test
	public void settingRedrawsAndThemeRestarts() {
		SimpleCalendarViewActivity s = open();
		// With "number" set to "2" the day label shows Latin digits, as plain Integer.toString
		// gives them.
		prefs().edit().putString("number", "2").commit();
		assertEquals(Integer.toString(today.getIranianDay()), text(s, R.id.scurrentDay));

		// A theme change restarts the screen through an intent scheduled with AlarmManager;
		// running that intent must give a screen whose cells use the other cell id.
		prefs().edit().putInt("themeIndex", 3).commit();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) s.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
		Intent again = shadowOf(restart.operation).getSavedIntent();
		assertEquals(SimpleCalendarViewActivity.class.getName(), again.getComponent().getClassName());
		SimpleCalendarViewActivity light = Robolectric.buildActivity(SimpleCalendarViewActivity.class, again).setup().get();
		assertEquals(R.id.calendar_day_gridcellz, cell(light, 0).getId());
	}

	/** On battery the screen may turn off and lock; only plugged in is it kept on over the lock. */
	@Test
	public void screenKeptOnOnlyWhilePluggedIn() {
		SimpleCalendarViewActivity s = open();
		int keep = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		assertEquals(0, s.getWindow().getAttributes().flags & keep);
		// AC first, then 0 for unplugged, so the flags are checked both as set and as cleared
		// again.
		for (int plugged : new int[] { BatteryManager.BATTERY_PLUGGED_AC, 0 }) {
			s.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
			// Idling the main looper delivers the broadcast before the flags are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(plugged != 0 ? keep : 0, s.getWindow().getAttributes().flags & keep);
		}
	}

	/** Job 7, with reversed display digits: the six azan alarms get the real prayer times, and
	 * keep today's when the user pages to other months. */
	@Test
	public void drawingRewritesTheAzanAlarms() {
		// With "number" set to "1" each two-digit part is drawn reversed, so the test reverses it
		// back before parsing: a shown 70 stands for 07.
		prefs().edit().putString("number", "1").commit();
		SimpleCalendarViewActivity s = open();
		int[] todays = new int[7];
		for (int id = 1; id <= 6; id++) {
			String[] shown = text(s, TIMES[id - 1]).split(":");
			AzanAlarm alarm = Alarms.getAzanAlarm(s.getContentResolver(), id);
			assertEquals(Integer.parseInt(new StringBuilder(shown[0]).reverse().toString()), alarm.hour);
			assertEquals(Integer.parseInt(new StringBuilder(shown[1]).reverse().toString()), alarm.minutes);
			// Stored as minutes of the day for the comparison after paging, so 05:30 becomes 330.
			todays[id] = alarm.hour * 60 + alarm.minutes;
		}
		// After three months forward the alarms must still hold today's times, not those of the
		// month on screen.
		for (int i = 0; i < 3; i++) s.findViewById(R.id.nextMonth).performClick();
		for (int id = 1; id <= 6; id++) {
			AzanAlarm alarm = Alarms.getAzanAlarm(s.getContentResolver(), id);
			assertEquals(todays[id], alarm.hour * 60 + alarm.minutes);
		}
	}

	/** Builds the screen's grid for a Persian date, as the screen does when it shows that day. */
	private static SimpleCalendarViewActivity.GridCellAdapter grid(SimpleCalendarViewActivity s, int y, int m, int d) {
		// Derives the Gregorian and Hijri dates from the Persian one and passes them to the
		// adapter's constructor; the test below expects SeekNumber to follow the grid just built.
		CalendarTool t = new CalendarTool();
		t.setIranianDate(y, m, d);
		HegiraCalendar h = new HegiraCalendar(AstroLib.calculateJulianDay(t.getGregorianYear(), t.getGregorianMonth(),
				t.getGregorianDay(), 0, 0, 0, 0));
		return s.new GridCellAdapter(s, R.id.calendar_day_gridcell, m, y, d, t.getGregorianMonth(), t.getGregorianYear(),
				t.getGregorianDay(), h.getHijriMonth(), h.getHijriYear(), h.getHijriDay(), h.getHijriMonthName(), t.getDayOfWeek());
	}

	/** Day 1 sits in its weekday's column (Saturday first) for each weekday, whichever day the
	 * grid is drawn for, 28 included (a month starting on Saturday then starts in the first cell). */
	@Test
	public void dayOnePlacedByItsWeekday() {
		SimpleCalendarViewActivity s = open();
		boolean[] seen = new boolean[7];
		for (int m = 1; m <= 12; m++) {
			CalendarTool t = new CalendarTool();
			t.setIranianDate(1404, m, 1);
			// WeekNumberX gives day 1's column, 0 for Saturday up to 6 for Friday.
			int column = Function.WeekNumberX(t.getDayOfWeek());
			seen[column] = true;
			for (int d : new int[] { 1, 28 }) {
				SimpleCalendarViewActivity.GridCellAdapter grid = grid(s, 1404, m, d);
				// Day 1 must sit at that position whether the grid is built for day 1 or for day
				// 28, and the cell before it must be blank.
				assertEquals("month " + m + " day " + d, "۱", grid.getItem(column).split("-")[0]);
				if (column > 0) assertEquals("", grid.getItem(column - 1).split("-")[0]);
			}
		}
		// Across the twelve months of 1404, day 1 must have fallen in all seven columns, so every
		// weekday case was covered.
		for (boolean b : seen) assertTrue(b);
	}

	/** Fridays and holidays are red, other days light; the last column is Friday. */
	@Test
	public void holidaysAndFridaysAreRed() {
		SimpleCalendarViewActivity s = open();
		// 1 Farvardin 1404 is a Friday: 8 Farvardin is a Friday, 12 a holiday, 6 a plain Wednesday
		GridView view = s.findViewById(R.id.calendar);
		SimpleCalendarViewActivity.GridCellAdapter grid = grid(s, 1404, 1, 1);
		// Day d sits at SeekNumber + d - 1, so 6 + 7 is day 8, 6 + 11 is day 12 and 6 + 5 is day
		// 6.
		assertEquals(6, SimpleCalendarViewActivity.SeekNumber);
		int red = Color.RED;
		assertEquals(red, ((Button) ((ViewGroup) grid.getView(6 + 7, null, view)).getChildAt(0)).getCurrentTextColor());
		assertEquals(red, ((Button) ((ViewGroup) grid.getView(6 + 11, null, view)).getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.parseColor("#B5DCFF"),
				((Button) ((ViewGroup) grid.getView(6 + 5, null, view)).getChildAt(0)).getCurrentTextColor());
	}

	/** The next prayer time from now is green, the others are not (digits reversed here; the
	 * clock's zone is set so that it is 14:30 here, when the next time is not the first). */
	@Test
	public void nextPrayerIsGreen() {
		// The default zone is moved so that local time is 14:30, and restored in finally because
		// the default zone is shared by the whole JVM and would leak into other tests.
		TimeZone zone = TimeZone.getDefault();
		// Milliseconds since the epoch divided into minutes, modulo a day, give the minute of the
		// UTC day.
		int minutes = (int) ((new java.util.Date().getTime() / 60000) % 1440);
		int shift = (14 * 60 + 30 - minutes + 1440) % 1440;
		// At 10:00 UTC (600) shift is 270, giving zone GMT+04:30; at 20:00 UTC (1200) it is 1110,
		// folded to -330, giving GMT-05:30.
		if (shift >= 720) shift -= 1440; // -12:00 .. +11:59
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", shift < 0 ? "-" : "+",
				Math.abs(shift) / 60, Math.abs(shift) % 60)));
		try {
			prefs().edit().putString("number", "1").commit();
			SimpleCalendarViewActivity s = open();
			// next starts at 5 and stays there if no shown time is later than now.
			int next = 5;
			Calendar now = Calendar.getInstance();
			for (int i = 0; i < 6; i++) {
				String[] shown = text(s, TIMES[i]).split(":");
				Calendar at = (Calendar) now.clone();
				at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(new StringBuilder(shown[0]).reverse().toString()));
				at.set(Calendar.MINUTE, Integer.parseInt(new StringBuilder(shown[1]).reverse().toString()));
				if (at.after(now)) {
					next = i;
					break;
				}
			}
			// At 14:30 the first time has already passed, so the highlight must fall on a later
			// one.
			assertTrue(next > 0);
			for (int i = 0; i < 6; i++) {
				int colour = ((TextView) s.findViewById(TIMES[i])).getCurrentTextColor();
				// Exactly one label, the next time, is green.
				assertEquals("time " + i, i == next, colour == Color.GREEN);
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
