/*
 * Runs a home-screen app widget that shows today's Persian, Hijri and Gregorian dates, six daily
 * prayer and sun times, and a countdown to the next of those times. onUpdate and onReceive read
 * preferences into shared static fields and refresh the date fields. They then call
 * updateCalendarm to fill the date views, setWeekDaysx to fill the times and the countdown, and
 * updateAzanm to move the stored azan alarms to today's times. A single Timer, replaced on every
 * newTimer call, repeats that drawing every minute on its own thread, and the two drawing methods
 * share one class lock. Times come from process, which refines each event with two calls to sun
 * and formats it through hms and the digit helpers.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.TimePreference;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * Nearly all state lives in static fields, so every instance the system creates for a broadcast,
 * the Timer task and the static helpers read and write the same values.
 */
public final class dual_clock_medium_bak extends AppWidgetProvider {

	/**
	 * Action of the broadcast that setViewAction attaches to the calendar view; onReceive answers
	 * it by moving the date fields back to today.
	 */
	public static String WIDGET_CLICK_TAGV = "persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM";
	public static Context context = null;
	public static Context contextdb = null;
	public static AppWidgetManager appWidgetManager = null;
	public static RemoteViews updateViews = null;
	public static String pkgName = null;

	/**
	 * Both calendars and the three int fields below are first filled when the class loads, then
	 * refreshed by onUpdate, updateAzanm and todayMonth before each new date is derived.
	 */
	private static Calendar caltoday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance();
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DATE);
	public static boolean align = false;
	/**
	 * Display modes read from preferences: yesno picks the farsiword text mode (0 to 3), nyesno
	 * the digit mode of the number helpers, and hyesno or myesno equal to 1 shows the Hijri or
	 * Gregorian row.
	 */
	public static int yesno = 0;
	public static int nyesno = 0;
	public static int hyesno = 1;
	public static int myesno = 1;

	/**
	 * Whole days added to the Julian day before the Hijri conversion, so a value of -1 shows the
	 * Hijri date one day earlier.
	 */
	public static int hcorrection = 0;
	public static int fobaday = 1;
	public static int yesnodbf = 1;
	public static SharedPreferences prefs = null;
	/**
	 * SeekNumber is the Saturday-first column (0 to 6) of day 1 of the current Persian month, and
	 * WeekNumber is today's column; both are set in updateCalendarm.
	 */
	public static int SeekNumber, WeekNumber = 0;
	public static String[] Pweek_names = { "شـنـبـه", "يك شنبه", "دو شنبه",
			"سه شنبه", "چهار شنبه", "پنج شنبه", "جمـعـه" };
	/**
	 * week_names, gregorian_week_names and arabic_week_names are index-aligned and indexed by
	 * DayOfWeek, so index 0 is Monday and index 6 is Sunday; Pweek_names starts at Saturday
	 * instead.
	 */
	public static String[] week_names = { "دو شنبه", "سه شنبه", "چهار شنبه",
			"پنج شنبه", "جمـعـه", "شـنـبـه", "يك شنبه" };
	public static String[] gregorian_week_names = { "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
	public static String[] arabic_week_names = { "الإثنان", "الثلاثاء", "الأربعاء",
			"الخميس", "الجمعة", "السبت", "الأحد" };
	/**
	 * Indexed by PMonth - 1, so PMonth must be 1 to 12.
	 */
	public static String[] month_names = { "فروردين", "ارديبهشت", "خرداد", "تير", "مرداد",
			"شهريور", "مهر", "آبان", "آذر", "دي", "بهمن", "اسفند" };
	public static String[] gmonth_names = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
	/**
	 * Copies of the time strings that setWeekDaysx last drew, formatted in the digit mode of that
	 * moment.
	 */
	public static String Ghoroobx, NextAzanSObx, Maghrebx, AzanSObx, Toloex,
			Nimehx, AzanZohrx;

	static DBAdapter dbAdapter = new DBAdapter();

	static CalendarTool pcal = new CalendarTool();
	/**
	 * Computed at class load with hcorrection still 0; each date refresh recomputes it.
	 */
	private static double jd = AstroLib.calculateJulianDay(iCurrentYear,
			iCurrentMonth, iCurrentDay, 0, 0, 0, 0.0) + hcorrection;
	private static int PDay = 0;
	private static int PMonth = 0;

	private static int PYear = 0;
	private static int GDay = 0;
	private static int GMonth = 0;

	private static int GYear = 0;
	private static int HDay = 0;
	private static int HMonth = 0;

	private static int HYear = 0;
	private static String hijrimah = "";
	private static int DayOfWeek = 0;
	private static int PThisDay = 0;
	private static int PThisMonth = 0;
	private static int PThisYear = 0;
	/**
	 * Scratch copy of one stored alarm: updatePrefs fills these fields and saveAlarm reads them
	 * back, so the two must run as a pair for the same alarm.
	 */
	private static int mId, mHour, mMinutes, mNpminutes, mTimesofazan,
			mDaysofweek, mAlarmtime;
	private static int mEnabled, mAlarmrepeat, mFade, mFstart, mFend,
			mFtimesec, mVibrate;
	private static String mMessage;
	private static String mAlert;
	private static AzanAlarm mOriginalAlarm;
	/**
	 * Current Persian day, month and month length, kept in step with PDay, PMonth and plenmonth at
	 * each refresh.
	 */
	public static int rozejari = 0;
	public static int mahejari = 0;
	public static int tolejari = 0;
	/**
	 * 0 leaves the computed times as they are; 1 and 2 select the clock shift that hms applies
	 * when manual coordinates are in use.
	 */
	public static int azanmethod = 0;
	public static int align1 = 0;
	static PersianReshape fars = new PersianReshape();
	/**
	 * Also written as a side effect of every plenmonthX call.
	 */
	public static int plenmonth;
	private int month;
	private int day;
	private int year;
	private DateFormatSymbols weekDays = new DateFormatSymbols();
	/**
	 * Results of process, already formatted with the current nyesno digit mode.
	 */
	public static String AzanSOb, Toloe, AzanZohr, Ghoroob, Maghreb, Nimeh;
	static Time time = new Time();
	/**
	 * Fixed location of the app database; onUpdate copies the bundled copy here only when this
	 * file is missing.
	 */
	static final File dbFile = new File(
			"/data/data/persian.calendar.widget.persiangulf.small/databases/",
			"perscal1.db");
	/**
	 * Unpadded Persian numerals for 0 to 59; the number helpers index it directly, so larger
	 * values do not fit.
	 */
	static final String digitUnicodess[] = { "۰", "۱", "۲", "۳", "۴", "۵", "۶",
			"۷", "۸", "۹", "۱۰", "۱۱", "۱۲", "۱۳", "۱۴", "۱۵", "۱۶", "۱۷", "۱۸",
			"۱۹", "۲۰", "۲۱", "۲۲", "۲۳", "۲۴", "۲۵", "۲۶", "۲۷", "۲۸", "۲۹", "۳۰",
			"۳۱", "۳۲", "۳۳", "۳۴", "۳۵", "۳۶", "۳۷", "۳۸", "۳۹", "۴۰", "۴۱", "۴۲",
			"۴۳", "۴۴", "۴۵", "۴۶", "۴۷", "۴۸", "۴۹", "۵۰", "۵۱", "۵۲", "۵۳", "۵۴",
			"۵۵", "۵۶", "۵۷", "۵۸", "۵۹" };

	/**
	 * Two-digit, zero-padded Persian numerals for 0 to 59, used for clock times by farsinumbers.
	 */
	static final String digitUnicodes2[] = { "۰۰", "۰۱", "۰۲", "۰۳", "۰۴", "۰۵",
			"۰۶", "۰۷", "۰۸", "۰۹", "۱۰", "۱۱", "۱۲", "۱۳", "۱۴", "۱۵",
			"۱۶", "۱۷", "۱۸", "۱۹", "۲۰", "۲۱", "۲۲", "۲۳", "۲۴", "۲۵",
			"۲۶", "۲۷", "۲۸", "۲۹", "۳۰", "۳۱", "۳۲", "۳۳", "۳۴", "۳۵",
			"۳۶", "۳۷", "۳۸", "۳۹", "۴۰", "۴۱", "۴۲", "۴۳", "۴۴", "۴۵",
			"۴۶", "۴۷", "۴۸", "۴۹", "۵۰", "۵۱", "۵۲", "۵۳", "۵۴", "۵۵",
			"۵۶", "۵۷", "۵۸", "۵۹" };
	public static String state = Environment.getExternalStorageState();

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "1");
		String miladi = prefs.getString("miladi", "1");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		String mokhtas1 = prefs.getString("shahr",
				"35.67-51.43-Tehran              ");
		int seekBarPreference = prefs.getInt("seekBarPreference", 1);
		String adjusttime = prefs.getString("adjust", "1");
		String method = prefs.getString("calcul", "0");

		// getString returns the default only when a key is absent, and a stored value that is not
		// an integer makes parseInt throw NumberFormatException out of onUpdate.
		if (language != null)
			yesno = Integer.parseInt(language);
		if (number != null)
			nyesno = Integer.parseInt(number);
		if (hijri != null)
			hyesno = Integer.parseInt(hijri);
		if (miladi != null)
			myesno = Integer.parseInt(miladi);
		if (hijricorrection != null)
			hcorrection = Integer.parseInt(hijricorrection);
		fobaday = seekBarPreference;
		if (method != null)
			azanmethod = Integer.parseInt(method);
		latx = prefs.getFloat("latitude", 35.67f);
		lonx = prefs.getFloat("longitude", 51.43f);
		gpss = prefs.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;

		// With gps on, the city string supplies the coordinates: the default "35.67-51.43-Tehran"
		// splits on "-" into lat 35.67 and lon 51.43, and the name part is not read.
		if (mokhtas1 != null && gps1 == 1) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if (gps1 < 1 && latx > 0 && lonx > 0) {
			lat = latx;
			lon = lonx;
		}
		if (adjusttime != null)
			adjust = Integer.parseInt(adjusttime);

		aligns = prefs.getBoolean("align", true);
		align1 = aligns ? 1 : 0;
		// caltoday takes the current time and calCalendar is set from it, so the year, month and
		// day below all come from one instant.
		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());

		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DATE);
		// A single setGregorianDate call yields the Persian date, the Gregorian echo and
		// DayOfWeek, so all shown dates describe the same day.
		pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
		PDay = pcal.getIranianDay();
		PMonth = pcal.getIranianMonth();
		PYear = pcal.getIranianYear();
		GDay = pcal.getGregorianDay();
		GMonth = pcal.getGregorianMonth();
		GYear = pcal.getGregorianYear();
		DayOfWeek = pcal.getDayOfWeek();
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();
		mahejari = PMonth;
		rozejari = PDay;
		// Julian day at 0 h of today's Gregorian date plus hcorrection days; HegiraCalendar
		// converts it into the Hijri year, month, day and month name.
		jd = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,
				iCurrentDay, 0, 0, 0, 0.0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		// length of the current Persian month
		plenmonth = plenmonthX(PMonth, PYear);

		month = PMonth;
		year = PYear;
		day = PDay;
		tolejari = plenmonth;
		// The bundled database is copied only when missing. An IOException is ignored, so the
		// next update tries again.
		if (!dbFile.exists()) {

				contextdb = context;

				DataBaseHelper myDbHelper = new DataBaseHelper(context);

				myDbHelper = new DataBaseHelper(context);
				try {

					myDbHelper.copyDataBaseFromAssets();

				} catch (IOException ioe) {

				}
		}

		// A fresh RemoteViews is built from medium_widget, so no view state from earlier updates
		// carries over.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.medium_widget);
		setViewAction(context, updateViews, dual_clock_medium_bak.WIDGET_CLICK_TAGV,
				R.id.taghvim1_sm);
		// Draws the dates and pushes them, then updateAzanm moves the stored alarms; the timer
		// started next adds the prayer times one millisecond later.
		updateCalendarm(context, updateViews, new ComponentName(context,
				dual_clock_medium_bak.class));
		updateAzanm(context);

		// Every call starts a Timer thread that redraws the prayer times every 60 s, from 1 ms on,
		// in place of the one before.
		newTimer().scheduleAtFixedRate(new MyTime(context, updateViews,
				new ComponentName(context, dual_clock_medium_bak.class), appWidgetManager), 1, 60000);


		// The superclass call comes after this provider's own drawing.
		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	/**
	 * Redraws the dates and moves the alarms without starting a timer; the widget ids it reads do
	 * not change what it draws.
	 */
	public static void setLatestTimetablem(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int widgetsIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, dual_clock_medium_bak.class));

		RemoteViews rv = new RemoteViews(context.getPackageName(),

				R.layout.medium_widget);
		updateCalendarm(context, rv, new ComponentName(context,
				dual_clock_medium_bak.class));
		updateAzanm(context);
	}

	/**
	 * Refreshes the widget on date, time, locale and screen changes and on a
	 * click of the calendar view.
	 * 
	 * @param context
	 * @param intent
	 */
	public void onReceive(Context context, Intent intent) {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.medium_widget);

		ComponentName me = new ComponentName(context,
				dual_clock_medium_bak.class);
		String action = intent.getAction();
		// SCREEN_ON uses period / 3, so after the screen turns on the times refresh every 20 s
		// instead of every 60 s.
		long period = 60000, delay = 1;
		if ("android.intent.action.DATE_CHANGED".equals(action)) {
			// Each handled system action first replaces the running timer and then redraws. This
			// first updateCalendarm still uses the date fields from before updateAzanm calls
			// todayMonth.
			newTimer().scheduleAtFixedRate(new MyTime(context, rv,
					new ComponentName(context, dual_clock_medium_bak.class),
					appWidgetManager), delay, period);

			updateCalendarm(context, rv, new ComponentName(context,
					dual_clock_medium_bak.class));
			updateAzanm(context);
		} else if ("android.intent.action.DATE_CHANGED".equals(action)) {
			newTimer().scheduleAtFixedRate(new MyTime(context, rv,
					new ComponentName(context, dual_clock_medium_bak.class),
					appWidgetManager), delay, period);

			updateCalendarm(context, rv, new ComponentName(context,
					dual_clock_medium_bak.class));
			updateAzanm(context);

		} else if ("android.intent.action.TIME_SET".equals(action)) {
			newTimer().scheduleAtFixedRate(new MyTime(context, rv,

					new ComponentName(context, dual_clock_medium_bak.class),
					appWidgetManager), delay, period);
			updateCalendarm(context, rv, new ComponentName(context,
					dual_clock_medium_bak.class));
			updateAzanm(context);
		} else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
			newTimer().scheduleAtFixedRate(new MyTime(context, rv,

					new ComponentName(context, dual_clock_medium_bak.class),
					appWidgetManager), delay, period);
			updateCalendarm(context, rv, new ComponentName(context,
					dual_clock_medium_bak.class));
			updateAzanm(context);
		} else if ("android.intent.action.SCREEN_ON".equals(action)) {
			newTimer().scheduleAtFixedRate(new MyTime(context, rv,

					new ComponentName(context, dual_clock_medium_bak.class),
					appWidgetManager), delay, period/3);
			updateCalendarm(context, rv, new ComponentName(context,
					dual_clock_medium_bak.class));
			updateAzanm(context);
		} else if (action.equals(WIDGET_CLICK_TAGV)) {
			todayMonth();

		} else {
		
		// Every other action, the widget update broadcast among them, goes to
		// AppWidgetProvider.onReceive, which is what calls onUpdate and onDisabled; the early
		// return skips the redraw below.
		super.onReceive(context, intent);
		return;
	}
	 // setWeekDaysx only sets the time and countdown views on rv, and the updateCalendarm call
	 // after it pushes them, together with the dates as refreshed by updateAzanm.
	 setWeekDaysx(rv);

	updateCalendarm(context, rv, me);

	}

	/**
	 * Sets a broadcast with the given action as the click action of a view.
	 * 
	 * @param rv
	 * @param action
	 * @param idView
	 */
	private void setViewAction(Context cont, RemoteViews rv, String action,
			int idView) {
		// An explicit intent to this provider carries the action, so the click comes back through
		// onReceive; request code 0 and flags 0 are used.
		Intent intent = new Intent(cont, dual_clock_medium_bak.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0,
				intent, 0);
		rv.setOnClickPendingIntent(idView, pendingIntent);
	}

	/**
	 * Static and synchronized, so the Timer thread and the broadcast thread never draw at once. It
	 * re-reads every preference but never recomputes the Persian and Gregorian date, which must
	 * already be current in the static fields.
	 */
	public static synchronized void updateCalendarm(Context cont, RemoteViews rv,
			ComponentName cn) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(cont);
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "1");
		String miladi = prefs.getString("miladi", "1");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		String mokhtas1 = prefs.getString("shahr",
				"35.67-51.43-Tehran              ");
		int seekBarPreference = prefs.getInt("seekBarPreference", 1);
		String adjusttime = prefs.getString("adjust", "1");
		String method = prefs.getString("calcul", "0");

		if (language != null)
			yesno = Integer.parseInt(language);
		if (number != null)
			nyesno = Integer.parseInt(number);
		if (hijri != null)
			hyesno = Integer.parseInt(hijri);
		if (miladi != null)
			myesno = Integer.parseInt(miladi);
		if (hijricorrection != null)
			hcorrection = Integer.parseInt(hijricorrection);
		fobaday = seekBarPreference;
		if (method != null)
			azanmethod = Integer.parseInt(method);
		latx = prefs.getFloat("latitude", 35.67f);
		lonx = prefs.getFloat("longitude", 51.43f);
		gpss = prefs.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;

		if (mokhtas1 != null && gps1 == 1) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if (gps1 < 1 && latx > 0 && lonx > 0) {
			lat = latx;
			lon = lonx;
		}
		if (adjusttime != null)
			adjust = Integer.parseInt(adjusttime);

		aligns = prefs.getBoolean("align", true);
		align1 = aligns ? 1 : 0;

		// The two alternative layouts are looked up by resource name at run time.
		int lay1 = cont.getResources().getIdentifier("lay1m", "id",
				cont.getPackageName());
		int lay2 = cont.getResources().getIdentifier("lay2m", "id",
				cont.getPackageName());

		try {
			// Trace: PDay 10 on a Wednesday (DayOfWeek 2) gives WeekNumber 4 and baghi 10 % 7 - 1
			// = 2, so SeekNumber is 2 (Monday), the weekday of day 1. For PDay 14 baghi is -1, and
			// WeekNumber + 1 can reach 7, which the final % 7 turns into 0.
			WeekNumber = WeekNumberX(DayOfWeek);

			int baghi = 0;
			if (PDay > 7) {
				baghi = PDay % 7 - 1;
			} else {
				baghi = PDay - 1;
			}

			SeekNumber = WeekNumber - baghi;
			if (SeekNumber < 0) {
				SeekNumber = SeekNumber + 7;
			}
			SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0

			plenmonth = plenmonthX(PMonth, PYear);
			tolejari = plenmonth;

			// The Hijri date is rebuilt from the stored Gregorian fields, so a changed
			// hijricorrection shows on the next draw without a date refresh.
			jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0.0)
					+ hcorrection;

			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah = hicriCalendar.getHijriMonthName();

			// align on shows lay2 with the _smx views and hides lay1; align off does the reverse
			// with the _sm views. Each branch writes only its own set.
			if (align1 == 1) {
				rv.setViewVisibility(lay1, View.INVISIBLE);
				rv.setViewVisibility(lay2, View.VISIBLE);

				// A hidden calendar row gets empty texts, so no older values stay on screen.
				if (hyesno == 1) {
					rv.setTextViewText(R.id.salhejri_smx, farsinumbersal(
							HYear, nyesno));
					rv.setTextViewText(R.id.rozhejri_smx,
							farsinumber(HDay, nyesno));
					rv.setTextViewText(R.id.haftehhejri_smx,
							farsiword(arabic_week_names[DayOfWeek], yesno));
					rv.setTextViewText(R.id.mahhejri_smx,
							farsiword(hijrimah, yesno));
				} else {
					rv.setTextViewText(R.id.salhejri_smx, "");
					rv.setTextViewText(R.id.mahhejri_smx, "");
					rv.setTextViewText(R.id.rozhejri_smx, "");
					rv.setTextViewText(R.id.haftehhejri_smx, "");
				}
				if (myesno == 1) {
					rv.setTextViewText(R.id.salmiladi_smx,
							Integer.toString(GYear));
					// GMonth is 1-based, so the name index is GMonth - 1.
					rv.setTextViewText(R.id.mahmiladi_smx,
							gmonth_names[GMonth - 1]);
					rv.setTextViewText(R.id.rozmiladi_smx,
							Integer.toString(GDay));
					rv.setTextViewText(R.id.haftehmiladi_smx,
							gregorian_week_names[DayOfWeek]);
				} else {
					rv.setTextViewText(R.id.salmiladi_smx, "");
					rv.setTextViewText(R.id.mahmiladi_smx, "");
					rv.setTextViewText(R.id.rozmiladi_smx, "");
					rv.setTextViewText(R.id.haftehmiladi_smx, "");
				}

				// The Persian date row is written in both layouts whatever the hyesno and myesno
				// settings.
				rv.setTextViewText(R.id.ayam1_smx,
						farsinumbersal(PYear, nyesno));
				rv.setTextViewText(R.id.ayam3_smx, farsinumber(PDay, nyesno));
				rv.setTextViewText(R.id.ayam2_smx,
						farsiword(month_names[PMonth - 1] + " ماه", yesno));
				rv.setTextViewText(R.id.ayam4_smx,
						farsiword(week_names[DayOfWeek], yesno));

			} else {
				rv.setViewVisibility(lay1, View.VISIBLE);
				rv.setViewVisibility(lay2, View.INVISIBLE);

				if (hyesno == 1) {
					rv.setTextViewText(R.id.salhejri_sm, farsinumbersal(HYear,
							nyesno));
					rv.setTextViewText(R.id.rozhejri_sm, farsinumber(HDay, nyesno));
					rv.setTextViewText(R.id.haftehhejri_sm,
							farsiword(arabic_week_names[DayOfWeek], yesno));
					rv.setTextViewText(R.id.mahhejri_sm,
							farsiword(hijrimah, yesno));
				} else {
					rv.setTextViewText(R.id.salhejri_sm, "");
					rv.setTextViewText(R.id.mahhejri_sm, "");
					rv.setTextViewText(R.id.rozhejri_sm, "");
					rv.setTextViewText(R.id.haftehhejri_sm, "");
				}
				if (myesno == 1) {
					rv.setTextViewText(R.id.salmiladi_sm,
							Integer.toString(GYear));
					rv.setTextViewText(R.id.mahmiladi_sm,
							gmonth_names[GMonth - 1]);
					rv.setTextViewText(R.id.rozmiladi_sm,
							Integer.toString(GDay));
					rv.setTextViewText(R.id.haftehmiladi_sm,
							gregorian_week_names[DayOfWeek]);
				} else {
					rv.setTextViewText(R.id.salmiladi_sm, "");
					rv.setTextViewText(R.id.mahmiladi_sm, "");
					rv.setTextViewText(R.id.rozmiladi_sm, "");
					rv.setTextViewText(R.id.haftehmiladi_sm, "");
				}

				rv.setTextViewText(R.id.ayam1_sm, farsinumbersal(PYear, nyesno));
				rv.setTextViewText(R.id.ayam3_sm, farsinumber(PDay, nyesno));
				rv.setTextViewText(R.id.ayam2_sm,
						farsiword(month_names[PMonth - 1] + " ماه", yesno));
				rv.setTextViewText(R.id.ayam4_sm,
						farsiword(week_names[DayOfWeek], yesno));

			}

			mahejari = PMonth;
			rozejari = PDay;
			tolejari = plenmonth;

			// Clicking the calendar view opens SimpleCalendarViewActivity, with request code 0 and
			// no flags.
			Intent i = new Intent(cont, SimpleCalendarViewActivity.class);
			PendingIntent pi = PendingIntent.getActivity(cont, 0, i, 0);
			rv.setOnClickPendingIntent(R.id.taghvim1_sm, pi);
		}

		catch (Exception e) {

		}

		// Runs after the catch as well, so the labels and every view set before a failure in the
		// try block still reach the widget.
		setWeekDays(cont, rv);
		// Updating by ComponentName replaces the views of every instance of this provider with rv.
		AppWidgetManager.getInstance(cont).updateAppWidget(cn, rv);
	}

	/**
	 * Writes the six time labels in the current text mode; the values beside them come from
	 * setWeekDaysx.
	 */
	private static void setWeekDays(Context cont, RemoteViews rv) {

		rv.setTextViewText(R.id.tAzanSOb,
				farsiword("اذان صبح", yesno));
		rv.setTextViewText(R.id.tToloe,
				farsiword("طلوع آفتاب", yesno));
		rv.setTextViewText(R.id.tAzanZohr,
				farsiword("اذان ظهر", yesno));
		rv.setTextViewText(R.id.tGhoroob,
				farsiword("غروب آفتاب", yesno));
		rv.setTextViewText(R.id.tMaghreb,
				farsiword("اذان مغرب", yesno));
		rv.setTextViewText(R.id.tNimeh,
				farsiword("نيمه شب", yesno));

	}

	/**
	 * Fills the six time views and the countdown on rv without pushing them, so a later
	 * updateCalendarm on the same rv has to publish them.
	 */
	private static synchronized void setWeekDaysx(RemoteViews rv) {

		// process stores its six results in static fields, and they are read right after it, all
		// under this method's lock.
		process(PDay, PMonth, lon, lat);

		rv.setTextViewText(R.id.mAzanSOb, AzanSOb);
		rv.setTextViewText(R.id.mToloe, Toloe);
		rv.setTextViewText(R.id.mAzanZohr, AzanZohr);
		rv.setTextViewText(R.id.mGhoroob, Ghoroob);
		rv.setTextViewText(R.id.mMaghreb, Maghreb);
		rv.setTextViewText(R.id.mNimeh, Nimeh);

		AzanSObx = AzanSOb;
		Toloex = Toloe;
		AzanZohrx = AzanZohr;
		Ghoroobx = Ghoroob;
		Maghrebx = Maghreb;
		Nimehx = Nimeh;

		// Number modes 1 and 3 reverse the shown digits, so the times are parsed from a mode 0 run.
		azanTimeProcessor.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0);
		// Dawn azan, sunrise, noon, sunset, maghreb and midnight, in that order; the index into
		// this array decides which view turns green in the switch below.
		String[] vaghtx = { ProcessAzanTime.AzanSOb, ProcessAzanTime.Toloe, ProcessAzanTime.AzanZohr,
				ProcessAzanTime.Ghoroob, ProcessAzanTime.Maghreb, ProcessAzanTime.Nimeh };

		int nextIndex = 0;

		// find the next prayer time still ahead of now
		Calendar calx = Calendar.getInstance();
		long milliseconds1 = calx.getTimeInMillis();

		// The first entry still later than now is taken, and passed ones are skipped. Only the
		// midnight entry moves to tomorrow once passed, so after maghreb the search stops at index
		// 5.
		for (short i = 0; i <= 5; i++) {
			calx.set(Calendar.HOUR_OF_DAY, TimePreference.getHour(vaghtx[i]));
			calx.set(Calendar.MINUTE, TimePreference
					.getMinute(vaghtx[i]));
			calx.set(Calendar.SECOND, 0);
			calx.set(Calendar.MILLISECOND, 0);
			if ((i == 5) && (calx.getTimeInMillis() < System.currentTimeMillis())) {
				calx.add(Calendar.DAY_OF_YEAR, 1);
			}

			if (calx.getTimeInMillis() > System.currentTimeMillis()) {
				milliseconds1 = calx.getTimeInMillis();
				nextIndex = i;
				break;
			}
		}
		// Every time view is reset to white before one is marked green, so the mark from the
		// previous tick does not remain.
		rv.setTextColor(R.id.mAzanSOb, Color.WHITE);
		rv.setTextColor(R.id.mToloe, Color.WHITE);
		rv.setTextColor(R.id.mAzanZohr, Color.WHITE);
		rv.setTextColor(R.id.mGhoroob, Color.WHITE);
		rv.setTextColor(R.id.mMaghreb, Color.WHITE);
		rv.setTextColor(R.id.mNimeh, Color.WHITE);

		long milliseconds2 = System.currentTimeMillis();

		// Trace: next time 12:05 and now 11:42:30 gives left 1,350,000 ms, so days 0, hours 0 and
		// mins 22. The seconds left over are dropped, so the shown minutes round down.
		long left = milliseconds1 - milliseconds2;
		int days = (int) Math.floor(left / (1000 * 60 * 60 * 24));
		left = left - (days * (1000L * 60 * 60 * 24));
		int hours = (int) Math.floor(left / (1000 * 60 * 60));
		left = left - (hours * (1000 * 60 * 60));
		int mins = (int) Math.floor(left / (1000 * 60));
		left = left - (mins * (1000 * 60));

		// With hours and minutes both 0 the next time is under a minute away, and the countdown
		// text turns green.
		final boolean lastMinute = hours == 0 & mins == 0;
		if (lastMinute)
			rv.setTextColor(R.id.events, Color.GREEN);
		else
			rv.setTextColor(R.id.events, Color.WHITE);
		String tatime = "";
		switch (nextIndex) {
		case 0:
			rv.setTextColor(R.id.mAzanSOb, Color.GREEN);
			tatime = farsiword("  تا اذان صبح  ", yesno);
			break;
		case 1:
			rv.setTextColor(R.id.mToloe, Color.GREEN);
			tatime = farsiword("  تا طلوع آفتاب  ", yesno);
			break;
		case 2:
			rv.setTextColor(R.id.mAzanZohr, Color.GREEN);
			tatime = farsiword("  تا اذان ظهر  ", yesno);
			break;
		case 3:
			rv.setTextColor(R.id.mGhoroob, Color.GREEN);
			tatime = farsiword("  تا غروب آفتاب  ", yesno);
			break;
		case 4:
			rv.setTextColor(R.id.mMaghreb, Color.GREEN);
			tatime = farsiword("  تا اذان مغرب  ", yesno);
			break;
		case 5:
			rv.setTextColor(R.id.mNimeh, Color.GREEN);
			tatime = farsiword("  تا نيمه شب شرعي  ", yesno);
			break;
		}

		// Reads hours and minutes as, for example, 0:22 followed by the label of the next time;
		// the days part is not shown.
		rv.setTextViewText(R.id.events, farsinumber(hours, nyesno) + ":"
				+ farsinumber(mins, nyesno) + tatime);

	}

	/**
	 * Instance method that mostly writes static fields: it moves the Persian, Gregorian and Hijri
	 * date fields to today using the hcorrection last read from preferences.
	 */
	public void todayMonth() {

		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());

		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DATE);
		pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
		PDay = pcal.getIranianDay();
		PMonth = pcal.getIranianMonth();
		PYear = pcal.getIranianYear();
		GDay = pcal.getGregorianDay();
		GMonth = pcal.getGregorianMonth();
		GYear = pcal.getGregorianYear();
		DayOfWeek = pcal.getDayOfWeek();
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();
		jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0.0)
				+ hcorrection;

		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		month = PMonth;
		year = PYear;
		day = PDay;
	}

	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	/** The last widget is gone: its countdown timer stops. */
	public void onDisabled(Context context) {
		if (timer != null)
			timer.cancel();
		super.onDisabled(context);
	}

	/** The countdown timer that runs now; a new one stops it first, so one runs at a time. */
	private static Timer timer;

	/**
	 * Timer.cancel lets a running tick finish but stops later ones, and the new Timer starts its
	 * own thread.
	 */
	private static Timer newTimer() {
		if (timer != null)
			timer.cancel();
		return timer = new Timer();
	}

	/**
	 * Set at the start of updateAzanm and used by saveAlarm, so saveAlarm needs updateAzanm to
	 * have run first.
	 */
	private static Context contextx = null;
	/**
	 * Hours that hms adds to the computed times of Persian months 1 to 6.
	 */
	public static int adjust = 1;

	/**
	 * Coordinates used by process; they keep their last values whenever no preference source
	 * applies.
	 */
	public static double lat = 35.67;
	public static double lon = 51.43;
	static ProcessAzanTime azanTimeProcessor = new ProcessAzanTime();

	/**
	 * Hour and minute of each of the six times, parsed in updateAzanm and written into the stored
	 * alarms.
	 */
	public static int MAzanSOb;
	public static int HAzanSOb;
	public static int MToloe;
	public static int HToloe;
	public static int MAzanZohr;
	public static int HAzanZohr;
	public static int MGhoroob;
	public static int HGhoroob;
	public static int MMaghreb;
	public static int HMaghreb;
	public static int MNimeh = 0;
	public static int HNimeh;

	/**
	 * Manual coordinates as read by onUpdate and updateCalendarm; hms reads these static fields to
	 * decide whether to shift times.
	 */
	public static double latx;
	public static int gps1;
	public static String[] azanTimes = new String[6];
	public static double lonx = 0.0;
	public static boolean gpss;
	public static boolean aligns = true;
	private static Calendar cal = Calendar.getInstance();
	private static int yearNow = cal.get(Calendar.YEAR);
	private static int monthNow = cal.get(Calendar.MONTH);
	private static int today = cal.get(Calendar.DATE);
	private static MonthDisplayHelper mdh = new MonthDisplayHelper(yearNow,
			monthNow);

	/**
	 * Reads only the preferences it needs, refreshes the date to today, computes the times in
	 * digit mode 0 and writes each into its stored alarm.
	 */
	private static void updateAzanm(Context ctxt) {
		contextx = ctxt;
		Calendar cal = Calendar.getInstance();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctxt);
		String alarmtime = prefs.getString("alarm_time", "12:00");
		String adjusttime = prefs.getString("adjust", "1");

		if (adjusttime != null)
			adjust = Integer.parseInt(adjusttime);

		String mokhtas1 = prefs.getString("shahr",
				"35.67-51.43-Tehran              ");
		// These locals hide the static latx and lonx, so the manual coordinates read here do not
		// reach hms.
		double latx = prefs.getFloat("latitude", 35.67f);
		double lonx = prefs.getFloat("longitude", 51.43f);
		boolean useGps = prefs.getBoolean("gps", true);
		gps1 = useGps ? 1 : 0;

		if (mokhtas1 != null && gps1 == 1) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if (gps1 < 1 && latx > 0 && lonx > 0) {
			lat = latx;
			lon = lonx;
		}

		String method = prefs.getString("calcul", "0");
		if (method != null)
			azanmethod = Integer.parseInt(method);

		String number = prefs.getString("number", "0");
		if (number != null)
			nyesno = Integer.parseInt(number);
		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());

		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DATE);
		// The whole shown date moves to today, not only the day and month the times need, so a
		// redraw after a date change shows the new weekday, Gregorian and Hijri dates too.
		new dual_clock_medium_bak().todayMonth();

		azanTimeProcessor.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust,
				azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them

		// Each time must be "H:M" in Western digits, or parseInt throws NumberFormatException.
		azanTimes[0] = ProcessAzanTime.AzanSOb;
		String[] SAzanSOb = azanTimes[0].split(":");
		HAzanSOb = Integer.parseInt(SAzanSOb[0]);
		MAzanSOb = Integer.parseInt(SAzanSOb[1]);
		azanTimes[1] = ProcessAzanTime.Toloe;
		String[] SToloe = azanTimes[1].split(":");
		HToloe = Integer.parseInt(SToloe[0]);
		MToloe = Integer.parseInt(SToloe[1]);
		azanTimes[2] = ProcessAzanTime.AzanZohr;
		String[] SAzanZohr = azanTimes[2].split(":");
		HAzanZohr = Integer.parseInt(SAzanZohr[0]);
		MAzanZohr = Integer.parseInt(SAzanZohr[1]);
		azanTimes[3] = ProcessAzanTime.Ghoroob;
		String[] SGhoroob = azanTimes[3].split(":");
		HGhoroob = Integer.parseInt(SGhoroob[0]);
		MGhoroob = Integer.parseInt(SGhoroob[1]);
		azanTimes[4] = ProcessAzanTime.Maghreb;
		String[] SMaghreb = azanTimes[4].split(":");
		HMaghreb = Integer.parseInt(SMaghreb[0]);
		MMaghreb = Integer.parseInt(SMaghreb[1]);
		azanTimes[5] = ProcessAzanTime.Nimeh;
		String[] SNimeh = azanTimes[5].split(":");
		HNimeh = Integer.parseInt(SNimeh[0]);
		MNimeh = Integer.parseInt(SNimeh[1]);

		// move each stored azan alarm (ids 1-6) to today's computed time
		mId = 1;
		// Ids 1 to 6 follow the order dawn azan, sunrise, noon, sunset, maghreb, midnight. An id
		// with no stored alarm is skipped, and updatePrefs must precede saveAlarm because
		// saveAlarm copies the fields it filled.
		AzanAlarm alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanSOb, MAzanSOb);
		}

		mId = 2;
		alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HToloe, MToloe);
		}

		mId = 3;
		alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanZohr, MAzanZohr);
		}

		mId = 4;
		alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HGhoroob, MGhoroob);
		}

		mId = 5;
		alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HMaghreb, MMaghreb);
		}

		mId = 6;
		alarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (alarm != null) {
			mOriginalAlarm = alarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HNimeh, MNimeh);
		}

		// The Alarms helpers are called once, after all six alarms have been rewritten.
		Alarms.disableExpiredAlarms(ctxt);
		Alarms.setNextAlert(ctxt);

	}

	/**
	 * Copies every field of the stored alarm into the m-prefixed statics, mId included.
	 */
	private static void updatePrefs(AzanAlarm calarm) {
		mId = calarm.id;
		mHour = calarm.hour;
		mMinutes = calarm.minutes;
		mNpminutes = calarm.npminutes;
		mTimesofazan = calarm.timesofazan;
		mDaysofweek = calarm.daysofweek;
		mAlarmtime = calarm.alarmtime;
		mEnabled = calarm.enabled;
		mAlarmrepeat = calarm.alarmrepeat;
		mFade = calarm.fade;
		mFstart = calarm.fstart;
		mFend = calarm.fend;
		mFtimesec = calarm.ftimesec;
		mVibrate = calarm.vibrate;
		mMessage = calarm.message;
		mAlert = calarm.alert;

	}

	/**
	 * Builds a new alarm that keeps all stored settings but takes the given hour and minute, then
	 * passes it with a fresh Alarm to Alarms.setAzanAlarm and returns that call's result.
	 */
	private static long saveAlarm(int hour, int minutes) {
		AzanAlarm newAzanAlarm = new AzanAlarm();
		Alarm alarm = new Alarm();
		newAzanAlarm.id = mId;
		newAzanAlarm.hour = hour;
		newAzanAlarm.minutes = minutes;
		newAzanAlarm.npminutes = mNpminutes;
		newAzanAlarm.timesofazan = mTimesofazan;
		newAzanAlarm.daysofweek = mDaysofweek;
		newAzanAlarm.alarmtime = mAlarmtime;
		newAzanAlarm.enabled = mEnabled;
		newAzanAlarm.alarmrepeat = mAlarmrepeat;
		newAzanAlarm.fade = mFade;
		newAzanAlarm.fstart = mFstart;
		newAzanAlarm.fend = mFend;
		newAzanAlarm.ftimesec = mFtimesec;
		newAzanAlarm.vibrate = mVibrate;
		newAzanAlarm.message = mMessage;
		newAzanAlarm.alert = mAlert;
		return Alarms.setAzanAlarm(contextx, newAzanAlarm, alarm);
	}

	/**
	 * Mode 0 returns text unchanged, 1 reverses its characters, 2 reshapes it with PersianReshape,
	 * and 3 reverses and then reshapes; any other mode gives an empty string.
	 */
	public static String farsiword(String text, int xyesno) {

		StringBuffer result = new StringBuffer();
		switch (xyesno) {
		case 0:
			result.append(text);
			break;
		case 1:
			result.append(reverseMe(text));
			break;
		case 2:
			result.append(PersianReshape.reshape(text));
			break;
		case 3:
			result.append(PersianReshape.reshape(reverseMe(text)));
			break;
		}
		return result.toString();
	}

	/**
	 * value must be 0..59, the size of digitUnicodess, or an ArrayIndexOutOfBoundsException follows.
	 * Modes 1 and 3 give the same reversed digits and mode 2 gives Western digits. Any other mode
	 * gives an empty string.
	 */
	public static String farsinumber(int value, int xnyesno) {
		StringBuffer result = new StringBuffer();

		if (xnyesno == 0) {
			result.append(digitUnicodess[value]);
		} else if (xnyesno == 1 || xnyesno == 3) {
			result.append(reverseMe(digitUnicodess[value]));
		} else if (xnyesno == 2) {
			result.append(Integer.toString(value));
		}
		return result.toString();
	}

	/**
	 * Splits value into four digits: 1402 gives hali1 1, hali3 4, hali5 0 and hali6 2, so each
	 * digit is looked up separately. A three-digit value gets a leading zero digit, and values
	 * from 10000 on give a two-character first entry.
	 */
	public static String farsinumbersal(int value, int xnyesno) {
		StringBuffer result = new StringBuffer();
		int hali1 = 0;
		int hali2 = 0;
		int hali3 = 0;
		int hali4 = 0;
		int hali5 = 0;
		int hali6 = 0;
		// split the four-digit year into its digits
		hali1 = value / 1000;
		hali2 = value % 1000;
		hali3 = hali2 / 100;
		hali4 = hali2 % 100;
		hali5 = hali4 / 10;
		hali6 = hali4 % 10;

		if (xnyesno == 0) {
			result.append(digitUnicodess[hali1] + digitUnicodess[hali3]
					+ digitUnicodess[hali5] + digitUnicodess[hali6]);
		} else if (xnyesno == 1 || xnyesno == 3) {
			result.append(reverseMe(digitUnicodess[hali1]
					+ digitUnicodess[hali3] + digitUnicodess[hali5]
					+ digitUnicodess[hali6]));
		} else if (xnyesno == 2) {
			result.append(Integer.toString(value));
		}
		return result.toString();
	}

	/**
	 * Expects "H:M" with both parts in 0..59, the range of digitUnicodes2. Mode 0 gives padded
	 * Persian digits, 1 reverses each part, 2 returns value unchanged, and 3 puts the minutes before
	 * the hours. Any other mode returns an empty string.
	 */
	public static String farsinumbers(String value, int xnyesno) {
		StringBuffer result = new StringBuffer();
		// Both parts go through parseInt, so padded ("05") and unpadded ("5") forms are accepted
		// alike.
		String[] spilited = value.split(":");
		int spilited0 = Integer.parseInt(spilited[0]);
		int spilited1 = Integer.parseInt(spilited[1]);
		if (xnyesno == 0) {
			result.append(digitUnicodes2[spilited0] + ":"
					+ digitUnicodes2[spilited1]);
		} else if (xnyesno == 1) {
			result.append(reverseMe(digitUnicodes2[spilited0]) + ":"
					+ reverseMe(digitUnicodes2[spilited1]));
		} else if (xnyesno == 2) {
			result.append(value);
		} else if (xnyesno == 3) {
			result.append(digitUnicodes2[spilited1] + ":"
					+ digitUnicodes2[spilited0]);
		}
		return result.toString();
	}

	/**
	 * Reverses char by char, so "AB:" becomes ":BA".
	 */
	static String reverseMe(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length() - 1; i >= 0; i--) {
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Turns a Monday-first index into a Saturday-first one: Monday 0 becomes 2, Saturday 5 becomes
	 * 0 and Sunday 6 becomes 1. Any value outside 0 to 6 is returned unchanged.
	 */
	public static int WeekNumberX(int day) {
		switch (day) {
		case 0:
			day = 2;
			break;
		case 1:
			day = 3;
			break;
		case 2:
			day = 4;
			break;
		case 3:
			day = 5;
			break;
		case 4:
			day = 6;
			break;
		case 5:
			day = 0;
			break;
		case 6:
			day = 1;
			break;
		}
		return day;
	}

	/**
	 * Months 1 to 6 have 31 days, 7 to 11 have 30, and 12 has 30 in a leap year according to
	 * pcal.IsLeap, otherwise 29. A month outside 1 to 12 returns the previous plenmonth.
	 */
	public static int plenmonthX(int pmonth, int pyear) {

		switch (pmonth) {
		case 1:
			plenmonth = 31;
			break;
		case 2:
			plenmonth = 31;
			break;
		case 3:
			plenmonth = 31;
			break;
		case 4:
			plenmonth = 31;
			break;
		case 5:
			plenmonth = 31;
			break;
		case 6:
			plenmonth = 31;
			break;
		case 7:
			plenmonth = 30;
			break;
		case 8:
			plenmonth = 30;
			break;
		case 9:
			plenmonth = 30;
			break;
		case 10:
			plenmonth = 30;
			break;
		case 11:
			plenmonth = 30;
			break;
		case 12:
			if (pcal.IsLeap(pyear))
				plenmonth = 30;
			else
				plenmonth = 29;
			break;

		}
		return plenmonth;

	}

	public static String getTileCal(int x, int xxnyesno) {
		// Values below 1 give an empty cell instead of a number.
		return x < 1 ? "" : farsinumber(x, xxnyesno);
	}

	/**
	 * Runs on the Timer's own thread. Each tick draws the times and the calendar into a fresh
	 * RemoteViews, so the views pushed to every instance of this provider do not grow.
	 */
	private class MyTime extends TimerTask {
		/**
		 * Holds the context and component name for every tick; rvx is replaced at the start of
		 * each run.
		 */
		RemoteViews rvx;
		ComponentName cnx;
		Context contx;
		AppWidgetManager appWidgetManager;

		public MyTime(Context cont, RemoteViews rv, ComponentName cn,
				AppWidgetManager appWidgetManager) {
			this.rvx = rv;
			this.cnx = cn;
			this.contx = cont;

		}

		/**
		 * Times are set first and updateCalendarm pushes them with the dates. An exception thrown
		 * out of run ends the Timer's thread, and the ticks stop until a new timer is started.
		 */
		public void run() {
			rvx = new RemoteViews(contx.getPackageName(), R.layout.medium_widget);
			setWeekDaysx(rvx);
			updateCalendarm(contx, rvx, cnx);

		}
	}

	/**
	 * Each event starts from a guessed hour (4.0, 6.0, 12.0, 18.0 or 18.5). sun gives the solar
	 * values at that hour, loc2hor turns them into an hour angle, and the result is fed back into
	 * sun once more.
	 */
	public static void process(int oPDay, int oPMonth, double longi,
			double latit) {
		String matn1 = null;
		String[] matn2 = null;

		// dawn: sun 18 degrees below the horizon, refined twice
		matn1 = sun(oPMonth, oPDay, 4.0, longi);
		matn2 = matn1.split("_");
		double zr = Double.parseDouble(matn2[0]);
		double delta = Double.parseDouble(matn2[1]);

		// Morning events subtract the hour angle from zr and evening events add it; rRound keeps
		// every result within 0 to 24.
		double ha = loc2hor(108.0, delta, latit);

		double t1 = rRound(zr - ha, 24.0);

		// The second pass recomputes the sun at the first estimate t1, so the declination matches
		// the event's own hour.
		matn1 = sun(oPMonth, oPDay, t1, longi);
		matn2 = matn1.split("_");
		zr = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);

		ha = loc2hor(108.0, delta, latit);
		t1 = rRound(zr - ha, 24.0);
		AzanSOb = hms(t1, oPMonth);

		// sunrise
		matn1 = sun(oPMonth, oPDay, 6.0, longi);
		matn2 = matn1.split("_");
		zr = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);

		ha = loc2hor(90.833, delta, latit);

		double t2 = rRound(zr - ha, 24.0);

		matn1 = sun(oPMonth, oPDay, t2, longi);
		matn2 = matn1.split("_");
		zr = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);

		ha = loc2hor(90.833, delta, latit);
		t2 = rRound(zr - ha, 24.0);

		Toloe = hms(t2, oPMonth);
		double zr1 = 0.0;
		// noon
		zr = 12.0;
		// Noon has no hour angle, so two sun calls, each starting from the last zr, give its time.
		zr1 = Double.parseDouble(sun(oPMonth, oPDay, zr, longi).split("_")[0]);
		zr1 = Double.parseDouble(sun(oPMonth, oPDay, zr1, longi).split("_")[0]);
		AzanZohr = hms(zr1, oPMonth);

		// sunset
		matn1 = sun(oPMonth, oPDay, 18.0, longi);
		matn2 = matn1.split("_");
		zr1 = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);
		ha = loc2hor(90.833, delta, latit);
		double t3 = rRound(zr1 + ha, 24.0);

		matn1 = sun(oPMonth, oPDay, t3, longi);
		matn2 = matn1.split("_");
		zr1 = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);

		ha = loc2hor(90.833, delta, latit);
		t3 = rRound(zr1 + ha, 24.0);

		Ghoroob = hms(t3, oPMonth);

		// maghreb: sun 4.3 degrees below the horizon
		matn1 = sun(oPMonth, oPDay, 18.5, longi);
		matn2 = matn1.split("_");
		zr1 = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);
		ha = loc2hor(94.3, delta, latit);
		double t4 = rRound(zr1 + ha, 24.0);

		matn1 = sun(oPMonth, oPDay, t4, longi);
		matn2 = matn1.split("_");
		zr1 = Double.parseDouble(matn2[0]);
		delta = Double.parseDouble(matn2[1]);

		ha = loc2hor(94.3, delta, latit);
		t4 = rRound(zr1 + ha, 24.0);
		Maghreb = hms(t4, oPMonth);
		// midnight: halfway between sunset and next dawn
		double t5;
		// Tomorrow's dawn is taken as today's t1 + 24. With sunset t3 = 18.0 and dawn t1 = 4.5
		// this gives t5 = (28.5 - 18) / 2 + 18 = 23.25, which hms shows as 23:15 before any
		// adjust.
		if (oPMonth < 7.0) {
			t1 = t1 + 24;
			t5 = (t1 - t3) / 2 + t3;

		} else {
			t1 = t1 + 24;
			t5 = (t1 - t3) / 2 + t3;

		}
		Nimeh = hms(t5, oPMonth);
	}

	/**
	 * Returns zr and the declination joined by "_" for process to split; Double's string form
	 * always uses '.', so parseDouble reads it back whatever the locale.
	 */
	private static String sun(double m, double d, double h, double lg) {
		double mm, l, v, u, lst, alpha, delta, ha, zr, e, ep, ed;
		double omega, theta;

		// Day number within the Persian year plus the hour as a fraction: month 7 day 1 gives 6 *
		// 30 + 6 + 1 = 187, the same as 6 * 31 + 1, because the first six months have 31 days.
		if (m < 7.0) {
			d = ((m - 1.0) * 31.0) + d + h / 24.0;

		} else {
			d = ((m - 1.0) * 30.0) + 6.0 + d + h / 24.0;
		}
		mm = 74.2023 + 0.98560026 * d;
		l = -2.75043 + 0.98564735 * d;
		lst = 8.3162159 + 0.065709824 * Math.floor(d) + 24.06570984
				* mod2(d, 1) + lg / 15;
		e = 0.0167065;
		omega = 4.85131 - 0.052954 * d;
		ep = 23.4384717 + 0.00256 * cosd(omega);
		ed = 57.29577951308232 * e;

		// solve Kepler's equation iteratively
		u = mm;
		// Four Newton steps on u, starting from mm.
		for (int i = 1; i <= 4; i++) {
			u = u - (u - sind(u) * ed - mm) / (1.0 - cosd(u) * e);

		}
		v = 2.0 * atand(tand(u / 2.0) * Math.sqrt((1.0 + e) / (1.0 - e)));

		theta = l + v - mm - 0.00569 - 0.00479 * sind(omega);
		delta = asind(sind(ep) * sind(theta));
		alpha = 57.29577951308232 * ATan2(cosd(theta), cosd(ep) * sind(theta));

		if (alpha >= 360.0) {
			alpha = alpha - 360.0;
		}

		ha = lst - alpha / 15.0;
		// The hour taken from h is wrapped back into 0 to 24 by rRound.
		zr = rRound(h - ha, 24.0);

		return zr + "_" + delta;

	}

	/**
	 * Wraps X into the range 0 up to a: rRound(-1.5, 24) gives 22.5, and rRound(25, 24) gives 1.
	 */
	private static double rRound(double X, double a) {
		double tmp = mod2(X, a);
		if (tmp < 0) {
			tmp = tmp + a;
		}
		return tmp;

	}

	/**
	 * Truncating remainder that keeps the sign of a: mod2(187.25, 1) gives 0.25 and mod2(-1.5, 24)
	 * gives -1.5.
	 */
	private static double mod2(double a, double b) {
		double aziyat;
		aziyat = a / b;
		aziyat = a - (int) aziyat * b;
		return aziyat;

	}

	/**
	 * The d-suffixed helpers take or return degrees where Math works in radians.
	 */
	private static double cosd(double X) {

		return Math.cos(0.017453292519943295 * X); /*
												 * (Math. pi/180)=0.017453292519943295
												 */
	}

	private static double acosd(double X) {

		return Math.acos(X) * 180 / 3.141592653589793; /*
														 * 180/pi=57.29577951308232
														 */
	}

	private static double sind(double X) {

		return Math.sin(0.017453292519943295 * X);
	}

	private static double tand(double X) {
		return Math.tan(0.017453292519943295 * X);
	}

	private static double atand(double X) {
		return Math.atan(X) * 180 / 3.141592653589793;
	}

	/**
	 * Approximates arcsine through atan in radians; the 1.01 keeps the square root positive at X =
	 * ±1.
	 */
	private double ASin(double X) {
		return Math.atan(X / Math.sqrt(-X * X + 1.01));
	}

	private static double asind(double X) {
		return Math.asin(X) * 180.0 / 3.141592653589793;
	}

	private double ACos(double X) {
		return Math.atan(-X / Math.sqrt(-X * X + 1.01)) + 2 * Math.atan(1);
	}

	/**
	 * X is the first argument, and the result is the quadrant-aware angle of the point (X, Y) in
	 * radians: a negative X with a positive Y gives pi - atan(|Y| / |X|).
	 */
	private static double ATan2(double X, double Y) {
		double xATan2;
		if (X == 0.0) {
			if (Y == 0.0) {
				xATan2 = 1 / 0; // Error
			} else if (Y > 0.0) {
				xATan2 = 1.5707963267948966; /* pi/2 */
			} else {

				xATan2 = -1.5707963267948966; /* -pi/2 */
			}
		} else if (X > 0.0) {
			if (Y == 0.0) {
				xATan2 = 0.0;
			} else {
				xATan2 = Math.atan(Y / X);
			}

		} else if (Y == 0.0) {
			xATan2 = 3.141592653589793; /* pi */
		} else {
			xATan2 = (3.141592653589793 - Math.atan(Math.abs(Y) / Math
					.abs(X))) * Sgn(Y); /* pi */
		}
		return xATan2;
	}

	private static int Sgn(double xsgn) {
		return (xsgn > 0.0) ? 1 : (xsgn < 0.0) ? -1 : 0;
	}

	/**
	 * Hour angle in hours for zenith z, declination d and latitude p. z = 90 with d = 0 gives
	 * acos(0) = 90 degrees, that is 6 h. A cosine ratio beyond ±1 makes acos return NaN.
	 */
	private static double loc2hor(double z, double d, double p) {
		return acosd((cosd(z) - sind(d) * sind(p)) / cosd(d) / cosd(p)) / 15.0;

	}

	/**
	 * Turns decimal hours into an "HH:MM" string in the current digit mode. adjtime receives the
	 * Persian month, and months 1 to 6 get adjust hours added.
	 */
	private static String hms(double X, double adjtime) {
		int hh, mm, ss;
		double h, m, s;
		X = X * 3600.0;
		h = X / 3600.0;
		hh = (int) h;
		X = X - hh * 3600;
		m = X / 60.0;
		mm = (int) m;
		X = X - mm * 60;
		s = X;
		ss = (int) s;
		// Seconds from 30 up round the minute up: 5 h 45 min 40 s becomes 05:46, and 59 minutes
		// carry into the next hour.
		if (ss >= 30) {
			if (mm < 59) {
				mm++;
			} else {
				hh++;
				mm = 0;
			}

		}
		if (adjtime < 7.0) {
			hh = hh + adjust;
		}
		// A single subtraction of 24 wraps hours such as 24:15 (23:15 plus adjust 1) to 00:15.
		if (hh > 23) {
			hh = hh - 24;
		}
		
		// Applies only with gps off, both manual coordinates positive and a method of 1 or 2.
		if (gps1 < 1 && latx > 0 && lonx > 0 && azanmethod > 0) {
			Calendar now = new GregorianCalendar();
			TimeZone tz = now.getTimeZone();
			int tzOffset = tz.getOffset(now.getTimeInMillis());

			/* convert to hours */
			double gmtOffset = tzOffset / 3.6E06;
			double tehran = 0.00;
			double plusMinusGMT = 0.00;
			if (azanmethod == 1) {
				tehran = 3.4286666666666665;
				plusMinusGMT = gmtOffset;
			}

			if (azanmethod == 2) {
				tehran = 3.4286666666666665;
				// Method 2 uses the longitude in hours instead: 45 degrees gives 3.0.
				plusMinusGMT = (lonx * 24) / 360;
			}

			Log.v("gmtOffset", gmtOffset + "");
			Log.v("tehran", tehran + "");
			Log.v("plusMinusGMT", plusMinusGMT + "");
			double enheraf = 0.00;
			if (gmtOffset < 0.00) {
				enheraf = Math.abs((plusMinusGMT * -1.00) + tehran);

			} else {
				if (plusMinusGMT < tehran) {
					enheraf = (tehran - plusMinusGMT) * -1.00;
				} else {
					enheraf = (plusMinusGMT - tehran) * 1.00;
				}
			}
			// The shift is split into whole hours and minutes, both truncated toward zero, so -0.5
			// gives 0 hours and -30 minutes.
			int sahih = (int) enheraf;
			int ashar = (int) ((enheraf - sahih) * 60);

		    	Time timeex = new Time();

				timeex.hour = hh;
				timeex.minute = mm;

				timeex.hour = timeex.hour + sahih;
				timeex.minute = timeex.minute + ashar;

				// carry minute and hour overflow
				timeex.normalize(true);
				hh = timeex.hour;
				mm = timeex.minute;
			}
		

		String s1 = "";
		// Both branches pad hours 0 to 9 with a leading zero, as the minutes are padded below.
		if (hh < 1) {
			s1 = "0";
		} else if (hh < 10 && hh > 0) {
			s1 = "0";
		}
		s1 = s1 + hh;
		s1 = s1 + ":";

		if (mm < 10) {
			s1 = s1 + "0";
		}
		s1 = s1 + mm;
		return farsinumbers(s1, nyesno);
	}

}
