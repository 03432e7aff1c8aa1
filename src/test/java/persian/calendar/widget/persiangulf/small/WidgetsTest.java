/*
 * Creates each widget provider on the shadow home screen, then clicks its views and reads back
 * texts, colours and visibility. The checks cover the date shown, day and month stepping, month
 * grids, prayer times, the screens the buttons open and the countdown. setUp sets plain digits and
 * a 3-day step, installs the asset database and inserts EVENT on today's Persian date, and
 * tearDown removes the folder link. Expected values are recomputed from CalendarTool, Function and
 * ProcessAzanTime, so the tests follow the real date. Clicks and broadcasts are followed by idling
 * the main looper, and started services are run by hand.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.database.DbFolderLink;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.Function;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * Each widget added to the home screen as a launcher adds it, then used through its views. Digit
 * mode "2" (plain digits) keeps the expected texts readable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WidgetsTest {

	private static final String EVENT = "Widget test day";
	/**
	 * The text colour that marks one prayer time; checkPrayerTimes requires exactly one of the six
	 * to carry it.
	 */
	private static final int GREEN = 0xff00ff00;

	private Application app;
	private ShadowAppWidgetManager home;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
		// seekBarPreference 3 is the step of next and previous, so checkSteps expects today plus
		// or minus 3.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("number", "2")
				.putInt("seekBarPreference", 3).commit();
		DbFolderLink.join();
		// The asset copy comes before the insert so the row goes into the file the widgets will
		// read.
		new DataBaseHelper(app).copyDataBaseFromAssets();
		CalendarTool today = today(0);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DbFolderLink.FIXED, "perscal1.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The event is tied to today's Persian month and day, so every widget drawn today should
		// list it; flag and kind stay 0.
		db.execSQL("INSERT INTO etlex_a (mah, roz, sharh, flag, kind) VALUES (?, ?, ?, 0, 0)",
				new Object[] { today.getIranianMonth(), today.getIranianDay(), EVENT });
		db.close();
	}

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	/**
	 * A positive count steps forward with nextDay and a negative one back with previousDay; 0
	 * gives today. Example: today(-3) calls previousDay(3).
	 */
	private static CalendarTool today(int days) {
		Calendar now = Calendar.getInstance();
		CalendarTool day = new CalendarTool();
		// Calendar months count from 0, hence the + 1 before handing the date to CalendarTool.
		day.setGregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		if (days > 0) day.nextDay(days);
		if (days < 0) day.previousDay(-days);
		return day;
	}

	private String text(int widget, int view) {
		// Reads the widget's views as last sent to the home screen, so it reflects the latest
		// redraw.
		return ((TextView) home.getViewFor(widget).findViewById(view)).getText().toString();
	}

	private void click(int widget, int view) {
		home.getViewFor(widget).findViewById(view).performClick();
		// The click may post work to the main looper; idling runs it so the new views are in place
		// before the next read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that clicking the view opens. */
	private Class<?> opens(int widget, int view) {
		click(widget, view);
		// Takes the next started activity, so this must follow a click that starts one; otherwise
		// the intent is null and getComponent throws.
		return classOf(shadowOf(app).getNextStartedActivity());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// A missing class becomes an AssertionError, so the test fails rather than needing to
			// declare the checked exception.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the service that the last click or update started, as the phone would. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		// Fails unless the started service is CountdownService; startCommand(0, 1) delivers it
		// with flags 0 and start id 1.
		assertEquals(CountdownService.class, classOf(started));
		Robolectric.buildService(CountdownService.class, started).create().startCommand(0, 1);
	}

	/** Next, previous and today step the shown Persian day by the seek bar's 3 days. */
	private void checkSteps(int widget, int dayView, int next, int previous, int todayButton) {
		// Only the day of month is compared, so a step across a month end still checks the right
		// number. Two previous clicks are needed to go from +3 to -3, and todays must bring back
		// today.
		assertEquals(String.valueOf(today(0).getIranianDay()), text(widget, dayView));
		click(widget, next);
		assertEquals(String.valueOf(today(3).getIranianDay()), text(widget, dayView));
		click(widget, previous);
		click(widget, previous);
		assertEquals(String.valueOf(today(-3).getIranianDay()), text(widget, dayView));
		click(widget, todayButton);
		assertEquals(String.valueOf(today(0).getIranianDay()), text(widget, dayView));
	}

	@Test
	public void smallWidget() {
		int widget = home.createWidget(dual_clock_small.class, R.layout.small_widget);
		CalendarTool today = today(0);
		assertEquals(String.valueOf(today.getIranianYear()), text(widget, R.id.ayam1_sx));
		// Months from CalendarTool run from 1 while the names array starts at 0, hence the - 1.
		assertEquals(Function.month_names[today.getIranianMonth() - 1] + " ماه", text(widget, R.id.ayam2_sx));
		assertEquals(String.valueOf(today.getGregorianDay()), text(widget, R.id.rozmiladi_sx));
		// The Hijri day is only checked to be non-empty.
		assertTrue(text(widget, R.id.rozhejri_sx).length() > 0);
		checkSteps(widget, R.id.ayam3_sx, R.id.nexts, R.id.previouss, R.id.todays);
		assertEquals(Prefs_small.class, opens(widget, R.id.settingss));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.rescans));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_s));

		// With the Gregorian date off in the settings, the next redraw leaves it out.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("miladi", "0").commit();
		// The setting only takes effect on a redraw, so todays is clicked to draw again with
		// miladi at 0.
		click(widget, R.id.todays);
		assertEquals("", text(widget, R.id.rozmiladi_sx));
	}

	@Test
	public void small1Widget() {
		int widget = home.createWidget(dual_clock_small1.class, R.layout.small_widget1);
		assertEquals(String.valueOf(today(0).getIranianYear()), text(widget, R.id.ayam1_s1x));
		checkSteps(widget, R.id.ayam3_s1x, R.id.nexts1, R.id.previouss1, R.id.todays1);
		assertEquals(Prefs_small.class, opens(widget, R.id.settingss1));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.rescans1));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_s1));
	}

	@Test
	public void small2Widget() {
		int widget = home.createWidget(dual_clock_small2.class, R.layout.small_widget2);
		assertEquals(String.valueOf(today(0).getIranianDay()), text(widget, R.id.ayam3_s2x));
		// getDayOfWeek indexes week_names directly, with no shift.
		assertEquals(Function.week_names[today(0).getDayOfWeek()], text(widget, R.id.ayam4_s2x));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_s2));
	}

	/** The grid cell of a Persian day of the shown month: day 1 sits in its weekday's column. */
	private String cell(int widget, String prefix, int year, int month, int day) {
		CalendarTool first = new CalendarTool();
		first.setIranianDate(year, month, 1);
		// WeekNumberX gives the cell of day 1, and day d follows d - 1 cells later. Example: day 1
		// in cell 3 puts day 8 at index 10.
		int index = Function.WeekNumberX(first.getDayOfWeek()) + day - 1;
		// The id is the prefix plus row and column: index 10 gives row 1, column 3, so "date13".
		// trim ignores surrounding spaces in the cell text.
		return text(widget, app.getResources().getIdentifier(prefix + index / 7 + index % 7, "id", app.getPackageName())).trim();
	}

	private void checkPrayerTimes(int widget) {
		CalendarTool today = today(0);
		// ProcessAzanTimex stores its results in static fields, read just below. The fixed
		// arguments must match what the widget uses, or the texts differ.
		new ProcessAzanTime().ProcessAzanTimex(today.getIranianDay(), today.getIranianMonth(), 51.43, 35.67, 1, 0, 1, 2);
		assertEquals(ProcessAzanTime.AzanSOb, text(widget, R.id.mAzanSOb));
		assertEquals(ProcessAzanTime.AzanZohr, text(widget, R.id.mAzanZohr));
		assertEquals(ProcessAzanTime.Nimeh, text(widget, R.id.mNimeh));
		int green = 0;
		for (int id : new int[] { R.id.mAzanSOb, R.id.mToloe, R.id.mAzanZohr, R.id.mGhoroob, R.id.mMaghreb, R.id.mNimeh }) {
			if (((TextView) home.getViewFor(widget).findViewById(id)).getCurrentTextColor() == GREEN) green++;
		}
		// Whatever the hour, exactly one time may be highlighted.
		assertEquals(1, green);
	}

	@Test
	public void largeWidget() {
		int widget = home.createWidget(dual_clock_large.class, R.layout.large_widget);
		CalendarTool today = today(0);
		int year = today.getIranianYear(), month = today.getIranianMonth();
		assertEquals(String.valueOf(today.getIranianDay()), text(widget, R.id.ayam3_slx));
		assertEquals("1", cell(widget, "date", year, month, 1));
		assertEquals(String.valueOf(today.getIranianDay()), cell(widget, "date", year, month, today.getIranianDay()));
		// Today's cell in the nate grid must show "*".
		assertEquals("*", cell(widget, "nate", year, month, today.getIranianDay()));
		// The event inserted in setUp must appear in the events text.
		assertTrue(text(widget, R.id.events).contains(EVENT));
		checkPrayerTimes(widget);

		click(widget, R.id.nexts);
		// Month 12 wraps to month 1 of the next year: month 12 gives nextMonth 1 and year + 1,
		// while month 5 gives 6 in the same year.
		int nextMonth = month % 12 + 1, nextYear = month == 12 ? year + 1 : year;
		assertEquals(Function.month_names[nextMonth - 1] + " ماه", text(widget, R.id.ayam2_slx));
		// Putting the last day of the next month in its computed cell checks the month length and
		// the start column together.
		assertEquals(String.valueOf(Function.plenmonthX(nextMonth, nextYear)),
				cell(widget, "date", nextYear, nextMonth, Function.plenmonthX(nextMonth, nextYear)));
		click(widget, R.id.previouss);
		click(widget, R.id.previouss);
		// One month back: (month + 10) % 12 + 1 turns month 1 into 12 and month 5 into 4. Two
		// previous clicks were needed from the month after.
		int previousMonth = (month + 10) % 12 + 1;
		assertEquals(Function.month_names[previousMonth - 1] + " ماه", text(widget, R.id.ayam2_slx));
		click(widget, R.id.todays);
		assertEquals(String.valueOf(today.getIranianDay()), text(widget, R.id.ayam3_slx));
		assertEquals(Prefs_small.class, opens(widget, R.id.settingss));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.rescans));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_sl));
	}

	@Test
	public void oldLargeWidget() {
		int widget = home.createWidget(old_dual_clock_large.class, R.layout.large_widget);
		CalendarTool today = today(0);
		assertEquals(String.valueOf(today.getIranianDay()), text(widget, R.id.ayam3_slx));
		assertEquals("1", cell(widget, "date", today.getIranianYear(), today.getIranianMonth(), 1));
		checkPrayerTimes(widget);
		// Its next button and its fourth grid row step ahead by the seek bar's days.
		click(widget, R.id.nexts);
		assertEquals(String.valueOf(today(3).getIranianDay()), text(widget, R.id.ayam3_slx));
		// Next already put the widget at today + 3, so date33 must step another 3 to reach today +
		// 6.
		click(widget, R.id.date33);
		assertEquals(String.valueOf(today(6).getIranianDay()), text(widget, R.id.ayam3_slx));
		click(widget, R.id.todays);
		assertEquals(String.valueOf(today.getIranianDay()), text(widget, R.id.ayam3_slx));
		assertEquals(Prefs_small.class, opens(widget, R.id.settingss));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_sl));
	}

	/**
	 * The home screen rebuilds a widget from the last views it got (the phone turns, the launcher
	 * restarts): the step buttons still answer after a step, and after the redraw at midnight.
	 */
	@Test
	public void stepButtonsWorkInAWidgetRebuiltFromItsLastViews() {
		// Each row holds the widget id, its step button, its today button and the view to read.
		// The new large widget steps by month, so its row reads the month-name view.
		int[][] widgets = { { home.createWidget(dual_clock_small.class, R.layout.small_widget), R.id.nexts, R.id.todays, R.id.ayam3_sx },
				{ home.createWidget(dual_clock_small1.class, R.layout.small_widget1), R.id.nexts1, R.id.todays1, R.id.ayam3_s1x },
				{ home.createWidget(old_dual_clock_large.class, R.layout.large_widget), R.id.nexts, R.id.todays, R.id.ayam3_slx },
				{ home.createWidget(dual_clock_large.class, R.layout.large_widget), R.id.nexts, R.id.todays, R.id.ayam2_slx } };
		int month = today(0).getIranianMonth();
		String day6 = String.valueOf(today(6).getIranianDay()), day0 = String.valueOf(today(0).getIranianDay());
		// After two next clicks the day widgets show today + 6 (3 + 3), and the new large widget
		// is two months ahead. month_names[(month + 1) % 12] is that month in 0-based terms: month
		// 11 gives index 0, month 1.
		String[] twoSteps = { day6, day6, day6, Function.month_names[(month + 1) % 12] + " ماه" };
		String[] backToday = { day0, day0, day0, Function.month_names[month - 1] + " ماه" };
		for (int i = 0; i < widgets.length; i++) {
			click(widgets[i][0], widgets[i][1]);
			// Rebuilding between the clicks makes the second click come from the views last sent
			// rather than those the widget was created with.
			home.reconstructWidgetViewAsIfPhoneWasRotated(widgets[i][0]);
			click(widgets[i][0], widgets[i][1]);
			assertEquals(twoSteps[i], text(widgets[i][0], widgets[i][3]));
		}
		// The old large widget's fourth grid row steps too.
		home.reconstructWidgetViewAsIfPhoneWasRotated(widgets[2][0]);
		// Row 2 is at today + 6, so date33 must add 3 more to reach today + 9.
		click(widgets[2][0], R.id.date33);
		assertEquals(String.valueOf(today(9).getIranianDay()), text(widgets[2][0], R.id.ayam3_slx));

		// ACTION_DATE_CHANGED triggers the midnight redraw. Each widget is then rebuilt from its
		// views and its today button must still bring back today.
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < widgets.length; i++) {
			home.reconstructWidgetViewAsIfPhoneWasRotated(widgets[i][0]);
			click(widgets[i][0], widgets[i][2]);
			assertEquals(backToday[i], text(widgets[i][0], widgets[i][3]));
		}
	}

	/**
	 * On a Friday that is the 14th, 21st or 28th, the month began on a Saturday: day 1 belongs in
	 * the first cell, not on a blank first row.
	 */
	@Test
	public void largeWidgetsPlaceDay1OfASaturdayMonthInTheFirstCell() {
		// The loop advances day to the first Friday (day of week 4) after today that is day 14, 21
		// or 28. days grows with every step, so day always equals today(days); if today + 1
		// already fits, days stays 1.
		int days = 1;
		for (CalendarTool day = today(1); day.getDayOfWeek() != 4 || day.getIranianDay() % 7 != 0
				|| day.getIranianDay() == 7; day.nextDay(1)) {
			days++;
		}
		// With the step set to days, one next click on the old widget lands exactly on that
		// Friday.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("seekBarPreference", days).commit();
		int oldWidget = home.createWidget(old_dual_clock_large.class, R.layout.large_widget);
		click(oldWidget, R.id.nexts);
		assertEquals("1", text(oldWidget, R.id.date00).trim());

		int widget = home.createWidget(dual_clock_large.class, R.layout.large_widget);
		// The new large widget is moved by its WIDGET_CLICK_DATE broadcast, which must also land
		// on today + days.
		app.sendBroadcast(new Intent(app, dual_clock_large.class).setAction(dual_clock_large.WIDGET_CLICK_DATE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(today(days).getIranianDay()), text(widget, R.id.ayam3_slx));
		assertEquals("1", text(widget, R.id.date00).trim());
	}

	@Test
	public void mediumWidgetSwitchesBetweenCountdownAndOccasions() {
		int widget = home.createWidget(dual_clock_medium.class, R.layout.medium_widget);
		runStartedService();
		ShadowAlarmManager.ScheduledAlarm redraw = shadowOf((AlarmManager) app.getSystemService(
				android.content.Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The redraw alarm repeats every 60000 ms, one minute.
		assertEquals(60000, redraw.interval);
		assertEquals(String.valueOf(today(0).getIranianDay()), text(widget, R.id.ayam3_smx));
		checkPrayerTimes(widget);
		View view = home.getViewFor(widget);
		assertEquals(View.VISIBLE, view.findViewById(R.id.line6).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.line5).getVisibility());
		// Only one of line6, the countdown, and line5, the occasions, shows at a time. The
		// countdown reads digits, a colon, digits, spaces, then تا and the rest.
		assertTrue(text(widget, R.id.event).matches("\\d+:\\d+\\s+تا .*"));

		// Clicking the countdown switches to the occasions, which appear once the started service
		// has redrawn.
		click(widget, R.id.event);
		runStartedService();
		assertEquals(View.GONE, view.findViewById(R.id.line6).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.line5).getVisibility());
		assertTrue(text(widget, R.id.monasebatm).contains(EVENT));

		// imagemonasebatm switches back to the countdown, again through the service.
		click(widget, R.id.imagemonasebatm);
		runStartedService();
		assertEquals(View.VISIBLE, view.findViewById(R.id.line6).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.line5).getVisibility());
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_sm));

		// Numbers 1 and 3 show the same countdown, in reversed digits.
		Matcher plain = Pattern.compile("(\\d+):(\\d+)(.*)", Pattern.DOTALL).matcher(text(widget, R.id.event));
		// The plain-digit countdown is split into its two numbers and the rest; DOTALL lets the
		// rest span lines.
		assertTrue(plain.matches());
		for (String mode : new String[] { "1", "3" }) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("number", mode).commit();
			// onUpdate is called directly so the widget redraws with the new digit mode, and the
			// service it starts is then run.
			new dual_clock_medium().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widget });
			runStartedService();
			// Each number must come out as farsinumber(n, 1) while the text after them stays the
			// same.
			assertEquals(Function.farsinumber(Integer.parseInt(plain.group(1)), 1) + ":"
					+ Function.farsinumber(Integer.parseInt(plain.group(2)), 1) + plain.group(3), text(widget, R.id.event));
		}
	}

	@Test
	public void olderMediumWidget() throws InterruptedException {
		int widget = home.createWidget(dual_clock_medium_bak.class, R.layout.medium_widget);
		assertEquals(String.valueOf(today(0).getIranianDay()), text(widget, R.id.ayam3_smx));
		// Its timer writes the countdown a moment after the update, then each minute.
		for (int wait = 0; wait < 100 && text(widget, R.id.events).isEmpty(); wait++) Thread.sleep(20);
		// The loop above polls up to 100 times at 20 ms, two seconds in all, for the timer to fill
		// events.
		assertTrue(text(widget, R.id.events).matches("\\d+:\\d+\\s+تا .*"));
		assertEquals(SimpleCalendarViewActivity.class, opens(widget, R.id.taghvim1_sm));

		// Each periodic update starts its countdown timer in place of the last one.
		int timers = timerThreads();
		// Timer threads are counted by name before three updates in a row. Threads left running by
		// earlier updates would raise the count, so it is polled until it falls back to the
		// starting value.
		for (int update = 0; update < 3; update++) {
			new dual_clock_medium_bak().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widget });
		}
		for (int wait = 0; wait < 100 && timerThreads() > timers; wait++) Thread.sleep(20);
		assertTrue(timerThreads() <= timers);
	}

	private static int timerThreads() {
		int timers = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" plus a number unless given a name.
			if (thread.getName().startsWith("Timer-")) timers++;
		}
		return timers;
	}

	/**
	 * At boot the enabled noon azan alarm moves to today's noon time, read right even with the
	 * reversed digit mode "1", and is scheduled; this also holds in a fresh process, where no
	 * widget has drawn yet.
	 */
	@Test
	public void bootSchedulesTheNextEnabledAzanAlarm() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("number", "1").commit();
		// Alarm 3 is the noon azan alarm of the method comment; it is enabled with npminutes 0
		// before the boot.
		AzanAlarm noon = Alarms.getAzanAlarm(app.getContentResolver(), 3);
		noon.enabled = 1;
		noon.npminutes = 0;
		noon.daysofweek = 0x7f;
		Alarms.setAzanAlarm(app, noon, new Alarm());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The start-up service that the boot also starts does the same work, then stops.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PersianCalendarService.class, classOf(started));
		PersianCalendarService startup = Robolectric.buildService(PersianCalendarService.class, started).create()
				.startCommand(0, 1).get();
		// The start-up service must stop itself after its one command.
		assertTrue(shadowOf(startup).isStoppedBySelf());

		CalendarTool today = today(0);
		new ProcessAzanTime().ProcessAzanTimex(today.getIranianDay(), today.getIranianMonth(), 51.43, 35.67, 1, 0, 1, 2);
		// The expected noon time is split at ':' into hour and minute. Digit mode 1 must not
		// change the numbers stored in the alarm.
		String[] time = ProcessAzanTime.AzanZohr.split(":");
		noon = Alarms.getAzanAlarm(app.getContentResolver(), 3);
		assertEquals(Integer.parseInt(time[0]), noon.hour);
		assertEquals(Integer.parseInt(time[1]), noon.minutes);
		Calendar at = Calendar.getInstance();
		// The next scheduled alarm must fire at that hour and minute on the device clock.
		at.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE))
				.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(noon.hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(noon.minutes, at.get(Calendar.MINUTE));
	}
}
