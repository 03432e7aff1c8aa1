/*
 * Drives a home-screen widget that shows one selected date in the Persian, Gregorian and Hijri
 * calendars, with a month grid, event text from a database and six computed daily times. All state
 * sits in static fields, because the system builds a fresh provider instance for each broadcast.
 * onUpdate and updateCalendarl reload the preferences into those statics. The step methods
 * (nextDay, previousMonth, todayMonth) move the shared pcal cursor and copy its fields out.
 * updateCalendarl fills the header, then printMonthGrid lays out the grid from SeekNumber and
 * plenmonth, calls whats to map each grid row to its dates, and calls process for the times.
 * updateAzanl recomputes today's times and moves the six stored alarms to match.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.pref.TimePreference;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;

public final class old_dual_clock_large extends AppWidgetProvider {
	/**
	 * These action strings serve twice: setViewAction puts them on click intents, and onReceive
	 * compares the incoming action against them. All the PendingIntents use request code 0, so the
	 * action is what keeps one button's intent apart from another's, and views that share an
	 * action share one PendingIntent.
	 */
	public static String		WIDGET_CLICK_NEXT	= "persian.calendar.widget.persiangulf.small.ACTION_NEXT_MONTH";

	public static String		WIDGET_CLICK_PREV	= "persian.calendar.widget.persiangulf.small.ACTION_PREV_MONTH";

	public static String		WIDGET_CLICK_TODY	= "persian.calendar.widget.persiangulf.small.ACTION_CURRENT_MONTH";

	public static String		WIDGET_CLICK_SETT	= "persian.calendar.widget.persiangulf.small.ACTION_SETT_MONTH";

	public static String		WIDGET_CLICK_SCAN	= "persian.calendar.widget.persiangulf.small.ACTION_SCAN_MONTH";

	public static String		WIDGET_CLICK_TAGV	= "persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM";

	public static String		WIDGET_CLICK_DATE	= "persian.calendar.widget.persiangulf.small.ACTION_GOTO_DATE";

	public static Context		context					= null;

	/**
	 * Set only when onUpdate copies the database file.
	 */
	public static Context		contextdb				= null;

	public static AppWidgetManager	appWidgetManager		= null;

	public static PowerManager	pm						= null;

	public static RemoteViews	updateViews				= null;

	public static String		pkgName					= null;

	public static boolean		disabled				= true;

	/**
	 * These two calendars are reused rather than recreated; each path that needs today resets them
	 * from System.currentTimeMillis first.
	 */
	private static Calendar		caltoday				= Calendar.getInstance();

	private static Calendar		calCalendar			= Calendar.getInstance();

	private static int			iCurrentYear			= calCalendar.get(Calendar.YEAR);

	/**
	 * Calendar.MONTH is zero-based, so one is added; pcal.setGregorianDate and
	 * AstroLib.calculateJulianDay receive the 1-based month.
	 */
	private static int			iCurrentMonth			= calCalendar.get(Calendar.MONTH) + 1;

	private static int			iCurrentDay			= calCalendar.get(Calendar.DAY_OF_MONTH);

	public static boolean		align						= false;

	/**
	 * The color fields hold packed ARGB ints read from preferences in onUpdate and
	 * updateCalendarl; the zero start values last only until the first of those runs.
	 */
	public static int			DaysColor					= 0;

	public static int			ToDaysColor				= 0;

	public static int			HolyDaysColor			= 0;

	public static int			EventsColor			= 0;

	public static int			SelectedDaysColor		= 0;

	/**
	 * yesno picks the farsiword mode for every text: 0 as is, 1 reversed, 2 reshaped, 3 reversed
	 * then reshaped. nyesno picks the digit mode used by farsinumber, farsinumbersal and
	 * farsinumbers.
	 */
	public static int			yesno = 0;

	public static int			nyesno = 0;

	/**
	 * hyesno and myesno equal to 1 fill the Hijri and Gregorian header fields; any other value
	 * blanks them.
	 */
	public static int			hyesno = 1;

	public static int			myesno = 1;

	/**
	 * A whole-day offset added to each Julian day before HegiraCalendar converts it, so a value of
	 * 1 shows, for each date, the Hijri date computed for the following day.
	 */
	public static int			hcorrection = 0;

	/**
	 * The step size handed to pcal.nextDay when the next button or a grid cell is tapped. It comes
	 * from the seekbar preference, default 1.
	 */
	public static int			fobaday = 1;

	/**
	 * Together with dbFile existing, this gates the database lookup in printMonthGrid; nothing in
	 * this class assigns it after the declaration.
	 */
	public static int			yesnodbf = 1;

	public static int			aq1;

	public static int			aq2;

	public static int			aq3 = 0;

	public static SharedPreferences	prefs = null;

	/**
	 * 43 slots, one more than a 6 by 7 grid; printMonthGrid clears slots 1 to 42 and writes day
	 * numbers from slot SeekNumber + 1 onward.
	 */
	public static int[]			kia = new int[43];

	public static int			reza = 0;

	/**
	 * Written as a side effect by every plenmonthX call, so it holds the length of whichever month
	 * was asked about last.
	 */
	public static int			plenmonth;

	/**
	 * The grid column, 0 to 6, of day 1 of the shown Persian month, and also the table row where
	 * day 1 starts.
	 */
	public static int			SeekNumber;

	/**
	 * One row per grid slot, six columns as whats and printMonthGrid use them: 0 month, 1 day, 2
	 * event text, 3 holiday flag, 5 year. "9" is the filler, so a row nobody wrote has flag 9 and
	 * counts as no holiday.
	 */
	public static String[][]	shamsi = new String[43][6];

	public static String[][]	milady = new String[43][6];

	public static String[][]	hejry = new String[43][6];

	/**
	 * The x fields hold the Gregorian and Hijri dates of day 1 of the shown Persian month and the
	 * xx fields those of its last day. The xxx fields hold the date of the day before the last
	 * Hijri month begins. whats sets them, and printMonthGrid passes the x and xx months to the
	 * database search.
	 */
	public static int			xGDay;

	public static int			xGMonth;

	public static int			xGYear;

	public static int			xHDay;

	public static int			xHMonth;

	public static int			xHYear;

	public static int			xxGDay;

	public static int			xxGMonth;

	public static int			xxGYear;

	public static int			xxHDay;

	public static int			xxHMonth;

	public static int			xxHYear;

	public static int			xxxGDay;

	public static int			xxxGMonth;

	public static int			xxxGYear;

	public static int			xxxHMonth;

	public static int			xxxHYear;

	public static int			xxxHDay = 0;

	/**
	 * Grid column of the shown day, from WeekNumberX.
	 */
	public static int			WeekNumber = 0;

	/**
	 * Pweek_names supplies the seven column headers day1 to day7 in grid order. week_names,
	 * gregorian_week_names and arabic_week_names are indexed by DayOfWeek, where index 0 is the
	 * day gregorian_week_names calls Monday.
	 */
	public static String[]		Pweek_names				= { "\u0634\u0640\u0646\u0640\u0628\u0640\u0647", "\u064a\u0643 \u0634\u0646\u0628\u0647",
		"\u062f\u0648 \u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647",
		"\u067e\u0646\u062c \u0634\u0646\u0628\u0647", "\u062c\u0645\u0640\u0639\u0640\u0647"			};

	public static String[]		week_names				= { "\u062f\u0648 \u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647",
		"\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647", "\u067e\u0646\u062c \u0634\u0646\u0628\u0647", "\u062c\u0645\u0640\u0639\u0640\u0647",
		"\u0634\u0640\u0646\u0640\u0628\u0640\u0647", "\u064a\u0643 \u0634\u0646\u0628\u0647"			};

	public static String[]		gregorian_week_names	= { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
		"Saturday", "Sunday"							};

	public static String[]		arabic_week_names		= { "\u0627\u0644\u0625\u062b\u0646\u0627\u0646",
		"\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621", "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621", "\u0627\u0644\u062e\u0645\u064a\u0633",
		"\u0627\u0644\u062c\u0645\u0639\u0629", "\u0627\u0644\u0633\u0628\u062a",
		"\u0627\u0644\u0623\u062d\u062f"			};

	/**
	 * Read with PMonth - 1, as gmonth_names is read with GMonth - 1, so both months are 1-based.
	 */
	public static String[]		month_names				= { "\u0641\u0631\u0648\u0631\u062f\u064a\u0646", "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a",
		"\u062e\u0631\u062f\u0627\u062f", "\u062a\u064a\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631",
		"\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631",
		"\u062f\u064a", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"			};

	public static String[]		gmonth_names			= { "January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October",
		"November", "December"			};

	/**
	 * Scratch space: updatePrefs copies one stored alarm into these fields and saveAlarm reads
	 * them straight back, so the two calls must run in that order for each alarm.
	 */
	private static AzanAlarm	mOriginalAlarm;

	private static int			mId,					mHour,			mMinutes,		mNpminutes,			mTimesofazan,		mDaysofweek,
		mAlarmtime,					mEnabled,			mAlarmrepeat,
		mFade,				mFstart,		mFend,		mFtimesec,			mVibrate;

	private static String		mMessage,				mAlert;

	static DBAdapter			dbAdapter				= new DBAdapter();

	/**
	 * The one calendar cursor shared by every method. Its position is the shown date; whats moves
	 * it for a while and then puts it back.
	 */
	static CalendarTool			pcal					= new CalendarTool();

	/**
	 * At class load hcorrection is still 0, so this first value ignores the preference; onUpdate
	 * and the step methods recompute jd.
	 */
	private static double		jd						= AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;

	/**
	 * PDay, PMonth, PYear and the G and H triples hold the shown date in the three calendars.
	 * PThisDay, PThisMonth and PThisYear repeat the Persian date and mark the grid cell that gets
	 * ToDaysColor.
	 */
	private static int			bar					= 0,
	movex				= 0,
	PDay				= 0,
	PMonth				= 0,
	PYear				= 0,
	GDay				= 0,
	GMonth				= 0,
	GYear				= 0,
	HDay				= 0,
	HMonth				= 0,
	HYear				= 0,
	DayOfWeek			= 0,
	PThisDay			= 0,
	PThisMonth			= 0,
	PThisYear			= 0;

	/**
	 * rozejari, mahejari and tolejari are public copies of the shown day, month and month length,
	 * refreshed in onUpdate and updateCalendarl. azanmethod selects the time-zone shift branch in
	 * hms.
	 */
	public static int			rozejari			= 0,
	mahejari			= 0,
	tolejari			= 0,
	azanmethod			= 0,
	align1				= 0;

	private static String		hijrimah				= "";

	static PersianReshape		fars				= new PersianReshape();

	static Time					time				= new Time();

	/**
	 * Looked up at a fixed path. onUpdate copies the file from the assets only when it is absent,
	 * and printMonthGrid reads events only when it exists.
	 */
	static File					dbFile				= new File("/sdcard/", "perscal1.db");

	static final String[]		digitUnicodess1	= {
		"\u0660", "\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669", "\u0661\u0660", "\u0661\u0661", "\u0661\u0662",
		"\u0661\u0663", "\u0661\u0664", "\u0661\u0665", "\u0661\u0666",
		"\u0661\u0667", "\u0661\u0668", "\u0661\u0669", "\u0662\u0660", "\u0662\u0661", "\u0662\u0662", "\u0662\u0663", "\u0662\u0664", "\u0662\u0665",
		"\u0662\u0666", "\u0662\u0667", "\u0662\u0668", "\u0662\u0669",
		"\u0663\u0660", "\u0663\u0661", "\u0663\u0662", "\u0663\u0663", "\u0663\u0664", "\u0663\u0665", "\u0663\u0666", "\u0663\u0667", "\u0663\u0668",
		"\u0663\u0669", "\u0664\u0660", "\u0664\u0661", "\u0664\u0662",
		"\u0664\u0663", "\u0664\u0664", "\u0664\u0665", "\u0664\u0666", "\u0664\u0667", "\u0664\u0668", "\u0664\u0669", "\u0665\u0660", "\u0665\u0661",
		"\u0665\u0662", "\u0665\u0663", "\u0665\u0664", "\u0665\u0665",
		"\u0665\u0666", "\u0665\u0667", "\u0665\u0668", "\u0665\u0669"				};

	/**
	 * One entry per value 0 to 59, read with the value as index, so farsinumber and farsinumbersal
	 * stay inside it only for values below 60.
	 */
	static final String[]		digitUnicodess	= {
		"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2",
		"\u06f1\u06f3", "\u06f1\u06f4", "\u06f1\u06f5", "\u06f1\u06f6",
		"\u06f1\u06f7", "\u06f1\u06f8", "\u06f1\u06f9", "\u06f2\u06f0", "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3", "\u06f2\u06f4", "\u06f2\u06f5",
		"\u06f2\u06f6", "\u06f2\u06f7", "\u06f2\u06f8", "\u06f2\u06f9",
		"\u06f3\u06f0", "\u06f3\u06f1", "\u06f3\u06f2", "\u06f3\u06f3", "\u06f3\u06f4", "\u06f3\u06f5", "\u06f3\u06f6", "\u06f3\u06f7", "\u06f3\u06f8",
		"\u06f3\u06f9", "\u06f4\u06f0", "\u06f4\u06f1", "\u06f4\u06f2",
		"\u06f4\u06f3", "\u06f4\u06f4", "\u06f4\u06f5", "\u06f4\u06f6", "\u06f4\u06f7", "\u06f4\u06f8", "\u06f4\u06f9", "\u06f5\u06f0", "\u06f5\u06f1",
		"\u06f5\u06f2", "\u06f5\u06f3", "\u06f5\u06f4", "\u06f5\u06f5",
		"\u06f5\u06f6", "\u06f5\u06f7", "\u06f5\u06f8", "\u06f5\u06f9"				};

	/**
	 * 60 two-character entries, one per clock value 0 to 59, which give farsinumbers zero-padded
	 * hours and minutes.
	 */
	static final String[]		digitUnicodes2	= { "\u06f0\u06f0", "\u06f0\u06f1", "\u06f0\u06f2", "\u06f0\u06f3",
		"\u06f0\u06f4", "\u06f0\u06f5", "\u06f0\u06f6", "\u06f0\u06f7",
		"\u06f0\u06f8", "\u06f0\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2", "\u06f1\u06f3",
		"\u06f1\u06f4", "\u06f1\u06f5", "\u06f1\u06f6", "\u06f1\u06f7",
		"\u06f1\u06f8", "\u06f1\u06f9", "\u06f2\u06f0", "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3",
		"\u06f2\u06f4", "\u06f2\u06f5", "\u06f2\u06f6", "\u06f2\u06f7",
		"\u06f2\u06f8", "\u06f2\u06f9", "\u06f3\u06f0", "\u06f3\u06f1", "\u06f3\u06f2", "\u06f3\u06f3",
		"\u06f3\u06f4", "\u06f3\u06f5", "\u06f3\u06f6", "\u06f3\u06f7",
		"\u06f3\u06f8", "\u06f3\u06f9", "\u06f4\u06f0", "\u06f4\u06f1", "\u06f4\u06f2", "\u06f4\u06f3",
		"\u06f4\u06f4", "\u06f4\u06f5", "\u06f4\u06f6", "\u06f4\u06f7",
		"\u06f4\u06f8", "\u06f4\u06f9", "\u06f5\u06f0", "\u06f5\u06f1", "\u06f5\u06f2", "\u06f5\u06f3",
		"\u06f5\u06f4", "\u06f5\u06f5", "\u06f5\u06f6", "\u06f5\u06f7",
		"\u06f5\u06f8", "\u06f5\u06f9"														};

	public static String		state					= Environment.getExternalStorageState();

	private static Context		contextx				= null;

	/**
	 * A whole-hour shift that hms adds to every time computed for Persian months 1 to 6.
	 */
	public static int			adjust					= 1;

	/**
	 * lat and lon start at the same position as the default "shahr" preference. They keep their
	 * last value when neither preference branch assigns them.
	 */
	public static double		lat						= 35.67;

	public static double		lon						= 51.43;

	/**
	 * The manual position preference. hms reads these static copies, so they decide the time-zone
	 * shift even on paths that take lat and lon from the city string.
	 */
	public static double		latx;

	public static double		lonx					= 0;

	/**
	 * gps1 mirrors the "gps" boolean as 1 or 0. With 1 the position comes from the "shahr" string;
	 * with 0 it comes from latx and lonx, but only when both are positive.
	 */
	public static boolean			gpss;

	public static boolean			aligns = true;

	public static int				gps1;

	static ProcessAzanTime		azanTimeProcessor		= new ProcessAzanTime();

	/**
	 * Hour and minute pairs that updateAzanl parses from the six times and writes into the
	 * matching stored alarms.
	 */
	public static int			HAzanSOb				= 0;

	public static int			MAzanSOb				= 0;

	public static int			HToloe					= 0;

	public static int			MToloe					= 0;

	public static int			HAzanZohr				= 0;

	public static int			MAzanZohr				= 0;

	public static int			HGhoroob				= 0;

	public static int			MGhoroob				= 0;

	public static int			HMaghreb				= 0;

	public static int			MMaghreb				= 0;

	public static int			HNimeh					= 0;

	public static int			MNimeh					= 0;

	/**
	 * The six time strings in display order, filled by updateAzanl from ProcessAzanTime.
	 */
	public static String[]		azanTimes					= { null, null, null, null, null, null	};

	/**
	 * AzanSOb through Nimeh are the formatted strings that process writes and the grid footer
	 * shows; the x copies are taken right after.
	 */
	public static String		AzanSOb;

	public static String		Toloe;

	public static String		AzanZohr;

	public static String		Ghoroob;

	public static String		Maghreb;

	public static String		Nimeh;

	public static String		AzanSObx;

	public static String		Toloex;

	public static String		AzanZohrx;

	public static String		Ghoroobx;

	public static String		Maghrebx;

	public static String		Nimehx;

	public static String		NextAzanSObx;

	private DateFormatSymbols	weekDays				= new DateFormatSymbols();

	/**
	 * Read once at class load and not refreshed in this class, so refillDatesGrid's today test
	 * compares against the load-time date.
	 */
	private static Calendar		cal						= Calendar.getInstance();

	private static int			yearNow					= cal.get(Calendar.YEAR);

	private static int			monthNow				= cal.get(Calendar.MONTH);

	private static int			today					= cal.get(Calendar.DAY_OF_MONTH);

	private static MonthDisplayHelper	mdh					= new MonthDisplayHelper(yearNow, monthNow);

	/**
	 * Instance fields. The receiver instance lives for one broadcast, so whatever the step methods
	 * write here is lost with it.
	 */
	private int					day, month, year;


	/**
	 * Runs on the periodic update broadcast. It reloads every preference into the statics, moves
	 * the shown date back to today and ensures the event database file exists. It then wires the
	 * click actions on a new RemoteViews, draws and pushes it through updateCalendarl, and
	 * refreshes the alarms.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Preferences are stored as strings and parsed with Integer.parseInt, so a stored value
		// that is not an integer throws here; every default given is numeric.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "1");
		String miladi = prefs.getString("miladi", "1");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		// The "shahr" value has the form latitude-longitude-name. Splitting on "-" takes parts 0
		// and 1, so the default yields lat 35.67 and lon 51.43.
		String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
		int fobaday1 = prefs.getInt("seekBarPreference", 1);		
		String adjusttime = prefs.getString("adjust", "1");    	
		String method = prefs.getString("calcul", "0");
		int rang1 = prefs.getInt("dDaysColor", -16729344);
		int rang2 = prefs.getInt("dToDaysColor", -16744448);
		int rang3 = prefs.getInt("dHolyDaysColor", -848884);
		int rang4 = prefs.getInt("dEventsDaysColor", -16777077);
		int rang5 = prefs.getInt("dSelDaysColor", -1741563);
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
		fobaday = fobaday1;
		if (method != null)
			azanmethod = Integer.parseInt(method);
		DaysColor = rang1;
		ToDaysColor = rang2;
		HolyDaysColor = rang3;
		EventsColor = rang4;
		SelectedDaysColor = rang5;

		latx = prefs.getFloat("latitude", (float) 35.67);
		lonx = prefs.getFloat("longitude", (float) 51.43);
		gpss = prefs.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;
		// With gps on, the city string wins. With it off, the manual pair is used only if both
		// values are above zero; otherwise lat and lon keep the values from an earlier run.
		if ((mokhtas1 != null) && (gps1 == 1)) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if ((gps1 < 1) && (latx > 0) && (lonx > 0)) {
			lat = latx;
			lon = lonx;

		}
		if (adjusttime != null) 
			adjust = Integer.parseInt(adjusttime);    	
		aligns = prefs.getBoolean("align", true);
		align1 = aligns ? 1 : 0;
		// Columns 0 to 4 of each row are reset to "9", and column 2 to empty. Column 5 is left
		// alone here and is reset by whats.
		for (int i = 0; i < 43; i++) {
			for (int j = 0; j < 5; j++) {
				shamsi[i][j] = "9";
				milady[i][j] = "9";
				hejry[i][j] = "9";
			}
			shamsi[i][2] = "";
			milady[i][2] = "";
			hejry[i][2] = "";
		}
		// Today is read fresh, so each update broadcast drops any stepping and shows the current
		// day again.
		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		// pcal is placed on today, and all P and G fields and DayOfWeek are read back from it, so
		// the calendars agree.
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
		// The Hijri date comes from the Julian day of today plus hcorrection.
		jd = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();
		plenmonth = plenmonthX(PMonth, PYear);
		month = PMonth;
		year = PYear;
		day = PDay;
		tolejari = plenmonth;
		bar = bar + 1;
		// The database is copied only when the file is missing. If the copy throws, the file
		// stays missing and printMonthGrid leaves the events line empty.
		if (!dbFile.exists()) {
			contextdb = context;
			new DataBaseHelper(context);
			DataBaseHelper myDbHelper = new DataBaseHelper(context);
			try {
				myDbHelper.copyDataBaseFromAssets();
			} catch (IOException ioe) {

			}
		}

		// A new RemoteViews is built for each update, so the click wiring below has to ride on
		// this object to reach the widget.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.large_widget);

		// The seven bottom-row cells date30 to date36 all send the same action, so onReceive
		// cannot tell which cell was tapped and treats every tap as one nextDay step.
		setViewAction(context, updateViews, WIDGET_CLICK_NEXT, R.id.nexts);
		setViewAction(context, updateViews, WIDGET_CLICK_PREV, R.id.previouss);
		setViewAction(context, updateViews, WIDGET_CLICK_TODY, R.id.todays);
		setViewAction(context, updateViews, WIDGET_CLICK_SCAN, R.id.rescans);
		setViewAction(context, updateViews, WIDGET_CLICK_SETT, R.id.settingss);
		setViewAction(context, updateViews, WIDGET_CLICK_TAGV, R.id.taghvim1_sl);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date30);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date31);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date32);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date33);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date34);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date35);
		setViewAction(context, updateViews, WIDGET_CLICK_DATE, R.id.date36);

		// updateCalendarl draws and pushes. updateAzanl afterwards resets the shown date to today
		// again and reschedules the alarms.
		updateCalendarl(context, updateViews, new ComponentName(context, old_dual_clock_large.class));
		updateAzanl(context);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Draws from the current static state, so the shown date stays where the last step left it,
	 * then runs updateAzanl.
	 */
	public static void setLatestTimetablel(Context context) {
		AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
		appWidgetManager1.getAppWidgetIds(new ComponentName(context, old_dual_clock_large.class));
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.large_widget);
		updateCalendarl(context, rv, new ComponentName(context, old_dual_clock_large.class));
		updateAzanl(context);
	}

	/**
	 * Handles the widget's own clicks. The next action and a grid-cell tap both step by nextDay,
	 * the previous action runs previousMonth, and the today, rescan and taghvim actions reset to
	 * today. Any other action, including the framework's update broadcast, goes to the superclass,
	 * which dispatches it, and returns without a redraw here.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.large_widget);
		ComponentName me = new ComponentName(context, old_dual_clock_large.class);

		String action = intent.getAction();

		if (action.equals(WIDGET_CLICK_NEXT)) {
			nextDay();
		} else if (action.equals(WIDGET_CLICK_PREV)) {
			previousMonth();
		} else if (action.equals(WIDGET_CLICK_TODY)) {
			todayMonth();
		} else if (action.equals(WIDGET_CLICK_SCAN)) {
			todayMonth();
		} else if (action.equals(WIDGET_CLICK_SCAN)) {
			todayMonth();
		} else if (action.equals(WIDGET_CLICK_TAGV)) {
			todayMonth();
		} else if (action.equals(WIDGET_CLICK_DATE)) {
			nextDay();
		} else {
			super.onReceive(context, intent);
			return;
		}

		// Each handled click redraws with a fresh RemoteViews that updateCalendarl fills
		// completely and pushes.
		updateCalendarl(context, rv, me);
	}

	/**
	 * Points a view at a broadcast back to this provider carrying the action. With request code 0
	 * and no flags, PendingIntent.getBroadcast hands back the existing PendingIntent for an equal
	 * intent, so rewiring on every redraw reuses it.
	 */
	private static void setViewAction(Context cont, RemoteViews rv, String action, int idView) {
		Intent intent = new Intent(cont, old_dual_clock_large.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, intent, 0);
		rv.setOnClickPendingIntent(idView, pendingIntent);
	}

	/**
	 * Rebuilds the whole widget for the shown date and pushes it. It reloads the preferences
	 * exactly as onUpdate does but does not reset the date, so stepping survives. SeekNumber is
	 * recomputed from PDay and DayOfWeek and the Hijri date from the G fields; setWeekDays and
	 * printMonthGrid supply the rest.
	 */
	public static void updateCalendarl(Context cont, RemoteViews rv, ComponentName cn) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cont);
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "1");
		String miladi = prefs.getString("miladi", "1");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
		int fobaday1 = prefs.getInt("seekBarPreference", 1);		
		String adjusttime = prefs.getString("adjust", "1");    	
		String method = prefs.getString("calcul", "0");
		int rang1 = prefs.getInt("dDaysColor", -16729344);
		int rang2 = prefs.getInt("dToDaysColor", -16744448);
		int rang3 = prefs.getInt("dHolyDaysColor", -848884);
		int rang4 = prefs.getInt("dEventsDaysColor", -16777077);
		int rang5 = prefs.getInt("dSelDaysColor", -1741563);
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
		fobaday = fobaday1;
		if (method != null)
			azanmethod = Integer.parseInt(method);
		DaysColor = rang1;
		ToDaysColor = rang2;
		HolyDaysColor = rang3;
		EventsColor = rang4;
		SelectedDaysColor = rang5;
		latx = prefs.getFloat("latitude", (float) 35.67);
		lonx = prefs.getFloat("longitude", (float) 51.43);
		gpss = prefs.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;
		if ((mokhtas1 != null) && (gps1 == 1)) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if ((gps1 < 1) && (latx > 0) && (lonx > 0)) {
			lat = latx;
			lon = lonx;

		}
		if (adjusttime != null) 
			adjust = Integer.parseInt(adjusttime);    	
		aligns = prefs.getBoolean("align", true);
		align1 = aligns ? 1 : 0;
		for (int i = 0; i < 43; i++) {
			for (int j = 0; j < 5; j++) {
				shamsi[i][j] = "9";
				milady[i][j] = "9";
				hejry[i][j] = "9";
			}
			shamsi[i][2] = "";
			milady[i][2] = "";
			hejry[i][2] = "";
		}
		// getIdentifier returns 0 when no resource has the name. These are the two alternative
		// header layouts chosen by the "align" preference.
		int lay1l = cont.getResources().getIdentifier("lay1l","id", cont.getPackageName());
		int lay2l = cont.getResources().getIdentifier("lay2l","id", cont.getPackageName());
		// An exception anywhere in this block, such as an index past one of the name tables, skips
		// the rest of it, but setWeekDays, printMonthGrid and the push below still run.
		try {
			WeekNumber = WeekNumberX(DayOfWeek);
			int baghi;
			// Example: day 10 on the day gregorian_week_names calls Tuesday gives WeekNumber 3 and
			// baghi 10 % 7 - 1 = 2, so SeekNumber is 1, nine days before column 3 once wrapped by
			// seven. For day 14, 14 % 7 - 1 is -1, which equals 6 modulo 7, so the result still
			// lands right after the wrap.
			if (PDay>7) {
				baghi = (PDay % 7) - 1;
			} else {
				baghi = PDay - 1;
			}
			SeekNumber = WeekNumber - baghi;
			if (SeekNumber < 0)
				SeekNumber = SeekNumber + 7;
			SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0
			plenmonth = plenmonthX(PMonth, PYear);
			tolejari = plenmonth;
			jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah = hicriCalendar.getHijriMonthName();

			// align1 equal to 1 shows lay2l and fills the _slx views; otherwise lay1l and the _sl
			// views are used. Both branches write the same values.
			if (align1 == 1) {				
				rv.setViewVisibility(lay1l, View.INVISIBLE);
				rv.setViewVisibility(lay2l, View.VISIBLE);						
				if (hyesno == 1) {
					rv.setTextViewText(R.id.salhejri_slx, farsinumbersal(HYear, nyesno));
					rv.setTextViewText(R.id.rozhejri_slx, farsinumber(HDay, nyesno));
					rv.setTextViewText(R.id.haftehhejri_slx, farsiword(arabic_week_names[DayOfWeek], yesno));
					rv.setTextViewText(R.id.mahhejri_slx, farsiword(hijrimah, yesno));
				} else {
					rv.setTextViewText(R.id.salhejri_slx, "");
					rv.setTextViewText(R.id.mahhejri_slx, "");
					rv.setTextViewText(R.id.rozhejri_slx, "");
					rv.setTextViewText(R.id.haftehhejri_slx, "");
				}
				if (myesno == 1) {
					rv.setTextViewText(R.id.salmiladi_slx, Integer.toString(GYear));
					rv.setTextViewText(R.id.mahmiladi_slx, gmonth_names[GMonth - 1]);
					rv.setTextViewText(R.id.rozmiladi_slx, Integer.toString(GDay));
					rv.setTextViewText(R.id.haftehmiladi_slx, gregorian_week_names[DayOfWeek]);
				} else {
					rv.setTextViewText(R.id.salmiladi_slx, "");
					rv.setTextViewText(R.id.mahmiladi_slx, "");
					rv.setTextViewText(R.id.rozmiladi_slx, "");
					rv.setTextViewText(R.id.haftehmiladi_slx, "");
				}
				rv.setTextViewText(R.id.ayam1_slx, farsinumbersal(PYear, nyesno));
				rv.setTextViewText(R.id.ayam3_slx, farsinumber(PDay, nyesno));
				// The month text is the month name plus a fixed suffix, shaped as one string.
				rv.setTextViewText(R.id.ayam2_slx, farsiword(month_names[PMonth - 1] + " \u0645\u0627\u0647", yesno));
				rv.setTextViewText(R.id.ayam4_slx, farsiword(week_names[DayOfWeek], yesno));	
			} else {
				rv.setViewVisibility(lay1l, View.VISIBLE);
				rv.setViewVisibility(lay2l, View.INVISIBLE);		
				if (hyesno == 1) {
					rv.setTextViewText(R.id.salhejri_sl, farsinumbersal(HYear, nyesno));
					rv.setTextViewText(R.id.rozhejri_sl, farsinumber(HDay, nyesno));
					rv.setTextViewText(R.id.haftehhejri_sl, farsiword(arabic_week_names[DayOfWeek], yesno));
					rv.setTextViewText(R.id.mahhejri_sl, farsiword(hijrimah, yesno));
				} else {
					rv.setTextViewText(R.id.salhejri_sl, "");
					rv.setTextViewText(R.id.mahhejri_sl, "");
					rv.setTextViewText(R.id.rozhejri_sl, "");
					rv.setTextViewText(R.id.haftehhejri_sl, "");
				}
				if (myesno == 1) {
					rv.setTextViewText(R.id.salmiladi_sl, Integer.toString(GYear));
					rv.setTextViewText(R.id.mahmiladi_sl, gmonth_names[GMonth - 1]);
					rv.setTextViewText(R.id.rozmiladi_sl, Integer.toString(GDay));
					rv.setTextViewText(R.id.haftehmiladi_sl, gregorian_week_names[DayOfWeek]);
				} else {
					rv.setTextViewText(R.id.salmiladi_sl, "");
					rv.setTextViewText(R.id.mahmiladi_sl, "");
					rv.setTextViewText(R.id.rozmiladi_sl, "");
					rv.setTextViewText(R.id.haftehmiladi_sl, "");
				}
				rv.setTextViewText(R.id.ayam1_sl, farsinumbersal(PYear, nyesno));
				rv.setTextViewText(R.id.ayam3_sl, farsinumber(PDay, nyesno));
				rv.setTextViewText(R.id.ayam2_sl, farsiword(month_names[PMonth - 1] + " \u0645\u0627\u0647", yesno));
				rv.setTextViewText(R.id.ayam4_sl, farsiword(week_names[DayOfWeek], yesno));	
			}
			mahejari = PMonth;
			rozejari = PDay;
			tolejari = plenmonth;
			// The step buttons and the fourth grid row go with every push, as the home screen
			// rebuilds the widget from the last views it got.
			setViewAction(cont, rv, WIDGET_CLICK_NEXT, R.id.nexts);
			setViewAction(cont, rv, WIDGET_CLICK_PREV, R.id.previouss);
			setViewAction(cont, rv, WIDGET_CLICK_TODY, R.id.todays);
			for (int j = 0; j < 7; j++)
				setViewAction(cont, rv, WIDGET_CLICK_DATE,
						cont.getResources().getIdentifier("date3" + j, "id", cont.getPackageName()));
			// The rescan and taghvim views now open the calendar activity and the settings view
			// opens the preference screen. These activity intents replace the broadcasts onUpdate
			// set on the same ids.
			Intent calendarIntent = new Intent(cont, SimpleCalendarViewActivity.class);
			PendingIntent pi = PendingIntent.getActivity(cont, 0, calendarIntent, 0);
			rv.setOnClickPendingIntent(R.id.rescans, pi);
			Intent prefsIntent = new Intent(cont, Prefs_small.class);
			pi = PendingIntent.getActivity(cont, 0, prefsIntent, 0);
			rv.setOnClickPendingIntent(R.id.settingss, pi);
			Intent taghvimIntent = new Intent(cont, SimpleCalendarViewActivity.class);
			pi = PendingIntent.getActivity(cont, 0, taghvimIntent, 0);
			rv.setOnClickPendingIntent(R.id.taghvim1_sl, pi);
		} catch (Exception e) {
		}
		setWeekDays(cont, rv);
		// printMonthGrid takes the date fields as arguments but writes several of them back into
		// the same statics.
		printMonthGrid(cont, rv, PMonth, PYear, PDay, GMonth, GYear, GDay, HMonth, HYear, HDay, hijrimah, DayOfWeek, SeekNumber);
		// updateAppWidget sends this RemoteViews to every widget instance of this provider.
		AppWidgetManager.getInstance(cont).updateAppWidget(cn, rv);
	}

	/**
	 * Writes the seven column headers through farsiword and the six time labels. Header 7 gets
	 * HolyDaysColor to match grid column 6.
	 */
	private static void setWeekDays(Context cont, RemoteViews rv) {
		for (int i = 1; i <= 7; i++) {
			int dayId = cont.getResources().getIdentifier("day" + i, "id", cont.getPackageName());
			rv.setTextViewText(dayId, farsiword(Pweek_names[i - 1], yesno));
			rv.setTextColor(dayId, DaysColor);
			if (i == 7)
				rv.setTextColor(dayId, HolyDaysColor);
		}
		rv.setTextViewText(R.id.tAzanSOb, farsiword("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d", yesno));
		rv.setTextViewText(R.id.tToloe, farsiword("\u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628", yesno));
		rv.setTextViewText(R.id.tAzanZohr, farsiword("\u0627\u0630\u0627\u0646 \u0638\u0647\u0631", yesno));
		rv.setTextViewText(R.id.tGhoroob, farsiword("\u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628", yesno));
		rv.setTextViewText(R.id.tMaghreb, farsiword("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628", yesno));
		rv.setTextViewText(R.id.tNimeh, farsiword("\u0646\u064a\u0645\u0647 \u0634\u0628", yesno));
	}

	/**
	 * Fills the grid from mdh, a month helper built at class load, and gives today's cell a
	 * background span. It first blanks all 42 cells, then walks each column down row by row.
	 */
	private void refillDatesGrid(Context cont, RemoteViews rv) {
		for (int j = 0; j < 7; j++) {
			for (int i = 0; i < 6; i++) {
				int dateId = cont.getResources().getIdentifier("date" + i + j,"id", cont.getPackageName());
				rv.setTextViewText(dateId, "");
			}
		}
		for (int j = 0; j < 7; j++) {
			int i = 0;
			int nextDateNumber = 0;
			do {
				int dateNumber;
				if (mdh.isWithinCurrentMonth(i, j))
					dateNumber = mdh.getDayAt(i, j);
				else
					dateNumber = 0;
				if (dateNumber > 0) {
					int dateId = cont.getResources().getIdentifier("date" + i + j,"id", cont.getPackageName());
					// The padding makes every cell six characters, "   5  " or "  12  ", so span 1
					// to 5 always lies inside the text.
					String dateNumberStr = dateNumber < 10 ? "   " : "  ";
					dateNumberStr = dateNumberStr + dateNumber + "  ";
					if (mdh.getYear() == yearNow && mdh.getMonth() == monthNow
							&& dateNumber == today) {
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(dateNumberStr);
						ssb.setSpan(new BackgroundColorSpan(cont.getResources()
								.getColor(R.color.today)), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						rv.setTextViewText(dateId, ssb);
					} else {
						rv.setTextViewText(dateId, dateNumberStr);
					}
					// nextDateNumber starts at 0, so the walk passes rows with no day in this
					// column. It stops after the first day whose value plus seven would pass the
					// month's length.
					nextDateNumber = dateNumber + 7;
				}
				i++;
			} while (nextDateNumber <= mdh.getNumberOfDaysInMonth());
		}
	}


	/**
	 * Hands fobaday to pcal.nextDay, copies every date field back out of pcal, and recomputes the
	 * Hijri date from the new Gregorian date plus hcorrection. Because pcal is static, the step
	 * builds on wherever the previous broadcast left it.
	 */
	public void nextDay() {
		pcal.nextDay(fobaday);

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

		jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();
		month = PMonth;
		year = PYear;
		day = PDay;
	}

	/**
	 * Places pcal directly with setIranianDate instead of stepping a day count, then reloads all
	 * fields from it as nextDay does.
	 */
	public void nextMonth() {
		int wmonth = PMonth;
		int wyear = PYear;
		int i = PDay;

		if (wmonth > 11) {
			wmonth = 1;
			wyear = wyear + 1;
		} else
			wmonth = wmonth + 1;

		// Steps to the same day of the following month; month 12 wraps to month 1 of the next
		// year, and a day the month lacks rolls over into the month after.
		plenmonth = plenmonthX(wmonth, wyear);

		pcal.setIranianDate(wyear, wmonth, i);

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

		jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		month = PMonth;
		year = PYear;
		day = PDay;
	}

	/**
	 * Works out the previous month and year only to get that month's length from plenmonthX,
	 * passes the length to pcal.previousDay, and reloads all fields from pcal. For month 1 the
	 * previous month is 12 of the year before, with 29 or 30 days by pcal.IsLeap.
	 */
	public void previousMonth() {
		int wmonth = PMonth;
		int wyear = PYear;
		int i = PDay;

		if (wmonth <= 1) {
			wmonth = 12;
			wyear = wyear - 1;
		} else
			wmonth = wmonth - 1;

		plenmonth = plenmonthX(wmonth, wyear);
		pcal.previousDay(plenmonth);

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

		jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		month = PMonth;
		year = PYear;
		day = PDay;
	}

	/**
	 * Resets pcal to the device's current date and reloads every field, the same sequence onUpdate
	 * uses. It writes only statics and instance fields, so updateAzanl can call it on a throwaway
	 * instance.
	 */
	public void todayMonth() {
		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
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

		jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		month = PMonth;
		year = PYear;
		day = PDay;
	}


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * Recomputes today's six times and moves each stored alarm with id 1 to 6 to its time, keeping
	 * all its other settings. contextx must be set first because saveAlarm reads it. The position
	 * logic repeats onUpdate's but with local latx and lonx, so the static pair that hms reads is
	 * left untouched here.
	 */
	private static void updateAzanl(Context ctxt) {
		contextx = ctxt;
		Calendar.getInstance();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
		prefs.getString("alarm_time", "12:00");

		String adjusttime = prefs.getString("adjust", "1");
		if (adjusttime != null)
			adjust = Integer.parseInt(adjusttime);

		String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
		double latx = prefs.getFloat("latitude", (float) 35.67);
		double lonx = prefs.getFloat("longitude", (float) 51.43);

		boolean useGps = prefs.getBoolean("gps", true);
		gps1 = useGps ? 1 : 0;

		if ((mokhtas1 != null) && (gps1 == 1)) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if ((gps1 < 1) && (latx > 0) && (lonx > 0)) {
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
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		// The whole shown date moves to today, not only the day and month the times need, so the
		// next redraw or step starts from one date.
		new old_dual_clock_large().todayMonth();
		azanTimeProcessor.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust,
				azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
		azanTimes[0] = ProcessAzanTime.AzanSOb;
		// Each ProcessAzanTime string is "HH:MM": part 0 is the hour and part 1 the minute.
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
		// Ids 1 to 6 follow azanTimes order. An id with no stored alarm is skipped, so only alarms
		// that already exist get moved.
		mId = 1;

		AzanAlarm azanSobAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (azanSobAlarm != null) {
			mOriginalAlarm = azanSobAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanSOb, MAzanSOb);
		}

		mId = 2;
		AzanAlarm toloeAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (toloeAlarm != null) {
			mOriginalAlarm = toloeAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HToloe, MToloe);
		}

		mId = 3;
		AzanAlarm zohrAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (zohrAlarm != null) {
			mOriginalAlarm = zohrAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanZohr, MAzanZohr);
		}

		mId = 4;
		AzanAlarm ghoroobAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (ghoroobAlarm != null) {
			mOriginalAlarm = ghoroobAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HGhoroob, MGhoroob);
		}

		mId = 5;
		AzanAlarm maghrebAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (maghrebAlarm != null) {
			mOriginalAlarm = maghrebAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HMaghreb, MMaghreb);
		}
		mId = 6;
		AzanAlarm nimehAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		if (nimehAlarm != null) {
			mOriginalAlarm = nimehAlarm;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HNimeh, MNimeh);
		}
		// Once all six are rewritten, expired alarms are disabled and the next alert is scheduled
		// from the updated set.
		Alarms.disableExpiredAlarms(ctxt);
		Alarms.setNextAlert(ctxt);
	}

	/**
	 * Copies every field of the stored alarm into the m statics, including mId, which takes the
	 * alarm's own id.
	 */
	private static void updatePrefs(AzanAlarm originalAlarm) {
		mId = originalAlarm.id;
		mHour = originalAlarm.hour;
		mMinutes = originalAlarm.minutes;
		mNpminutes = originalAlarm.npminutes;
		mTimesofazan = originalAlarm.timesofazan;
		mDaysofweek = originalAlarm.daysofweek;
		mAlarmtime = originalAlarm.alarmtime;
		mEnabled = originalAlarm.enabled;
		mAlarmrepeat = originalAlarm.alarmrepeat;
		mFade = originalAlarm.fade;
		mFstart = originalAlarm.fstart;
		mFend = originalAlarm.fend;
		mFtimesec = originalAlarm.ftimesec;
		mVibrate = originalAlarm.vibrate;
		mMessage = originalAlarm.message;
		mAlert = originalAlarm.alert;
	}

	/**
	 * Builds a new AzanAlarm with the new hour and minute and every other field taken from the m
	 * statics that updatePrefs filled. It hands this to Alarms.setAzanAlarm along with a newly
	 * constructed Alarm and returns that call's long result.
	 */
	private static long saveAlarm(int hour, int minute) {
		AzanAlarm newAlarm = new AzanAlarm();
		Alarm newAlarm1 = new Alarm();
		newAlarm.id = mId;
		newAlarm.hour = hour;
		newAlarm.minutes = minute;
		newAlarm.npminutes = mNpminutes;
		newAlarm.timesofazan = mTimesofazan;
		newAlarm.daysofweek = mDaysofweek;
		newAlarm.alarmtime = mAlarmtime;
		newAlarm.enabled = mEnabled;
		newAlarm.alarmrepeat = mAlarmrepeat;
		newAlarm.fade = mFade;
		newAlarm.fstart = mFstart;
		newAlarm.fend = mFend;
		newAlarm.ftimesec = mFtimesec;
		newAlarm.vibrate = mVibrate;
		newAlarm.message = mMessage;
		newAlarm.alert = mAlert;
		return Alarms.setAzanAlarm(contextx, newAlarm, newAlarm1);
	}


	/**
	 * A mode outside 0 to 3 matches no case and returns an empty string, which blanks the view it
	 * is written to.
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
		default:
			break;
		}
		return result.toString();
	}

	/**
	 * Mode 3 gives the same reversed text as mode 1 here, unlike farsinumbers, where the two
	 * differ.
	 */
	public static String farsinumber(int value, int xnyesno) {
		StringBuffer result = new StringBuffer();
		// digitUnicodess has 60 entries, so value must be in 0 to 59. A mode other than 0 to 3 yields
		// an empty string.
		if (xnyesno == 0)
			result.append(digitUnicodess[value]);
		else if ((xnyesno == 1) || (xnyesno == 3))
			result.append(reverseMe(digitUnicodess[value]));
		else if (xnyesno == 2)
			result.append(Integer.toString(value));
		return result.toString();
	}

	/**
	 * Splits a year into thousands, hundreds, tens and ones and looks up each in digitUnicodess;
	 * 1402 gives 1, 4, 0 and 2. From 10000 up the thousands part is 10 or more and picks a longer
	 * entry, and above 59999 the index passes the table.
	 */
	public static String farsinumbersal(int value, int xnyesno) {
		StringBuffer result = new StringBuffer();
		int hali1, hali2, hali3, hali4, hali5, hali6;
		hali1 = value / 1000;
		hali2 = value % 1000;
		hali3 = hali2 / 100;
		hali4 = hali2 % 100;
		hali5 = hali4 / 10;
		hali6 = hali4 % 10;

		if (xnyesno == 0)
			result.append(digitUnicodess[hali1] + digitUnicodess[hali3] + digitUnicodess[hali5]
					 + digitUnicodess[hali6]);
		else if ((xnyesno == 1) || (xnyesno == 3))
			result.append(reverseMe(digitUnicodess[hali1] + digitUnicodess[hali3]
					+ digitUnicodess[hali5] + digitUnicodess[hali6]));
		else if (xnyesno == 2)
			result.append(Integer.toString(value));
		return result.toString();
	}

	/**
	 * Splits "HH:MM" and maps both parts through digitUnicodes2, so each must parse to 0 to 59.
	 * Mode 1 reverses each part on its own, mode 3 puts the minutes before the hours, mode 2
	 * returns the input unchanged and other modes return empty.
	 */
	public static String farsinumbers(String value, int xnyesno) {
		StringBuffer result = new StringBuffer();
		String[] spilited = value.split(":");
		int spilited0 = Integer.parseInt(spilited[0]);
		int spilited1 = Integer.parseInt(spilited[1]);
		if (xnyesno == 0)
			result.append(digitUnicodes2[spilited0] + ":" + digitUnicodes2[spilited1]);
		else if (xnyesno == 1)
			result.append(reverseMe(digitUnicodes2[spilited0]) + ":"
					+ reverseMe(digitUnicodes2[spilited1]));
		else if (xnyesno == 2)
			result.append(value);
		else if (xnyesno == 3)
			result.append(digitUnicodes2[spilited1] + ":" + digitUnicodes2[spilited0]);
		return result.toString();
	}

	/**
	 * Reverses char by char, so a character stored as a surrogate pair has its two halves swapped.
	 */
	static String reverseMe(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length() - 1; i >= 0; i--)
			sb.append(s.charAt(i));
		return sb.toString();
	}

	/**
	 * Maps the DayOfWeek index to a grid column: 0 to 4 become 2 to 6, 5 becomes 0 and 6 becomes
	 * 1. The day gregorian_week_names calls Saturday lands in column 0 and Friday in column 6, the
	 * column drawn in HolyDaysColor. Any other value comes back unchanged.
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
	 * Months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 30 in a year pcal.IsLeap
	 * accepts and 29 otherwise. A month outside 1 to 12 matches no case and returns whatever
	 * plenmonth held before.
	 */
	public static int plenmonthX(int qPMonth, int qPYear) {
		switch (qPMonth) {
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
			if (pcal.IsLeap(qPYear))
				plenmonth = 30;
			else
				plenmonth = 29;
			break;
		}
		return plenmonth;
	}

	/**
	 * Blank text for slots 0 or below, otherwise the digit text in the given mode.
	 */
	public static String getTileCal(int x, int xxnyesno) {
		return (x < 1) ? "" : farsinumber(x, xxnyesno);
	}


	/**
	 * Draws the events line, the 42 grid cells and the six times for the shown date. It recomputes
	 * SeekNumber and fills kia, runs whats so the tables map rows to dates, and lets the database
	 * search write event text and holiday flags into them. Each cell is then colored from those
	 * flags and its column. Last it runs process for the shown times and a mode 0 ProcessAzanTime
	 * run to find which time comes next.
	 */
	private static void printMonthGrid(Context cont, RemoteViews rv, int vmonth, int vyear, int vday, int vGMonth, int vGYear, int vGDay, int vHMonth, int vHYear, int vHDay, String vhijrimah, int vDayOfWeek, int vSeekNumber) {

		DayOfWeek = vDayOfWeek;
		WeekNumber = WeekNumberX(vDayOfWeek);
		PDay = vday;
		PMonth = vmonth;
		PYear = vyear;
		GYear = vGYear;
		GMonth = vGMonth;
		GDay = vGDay;
		// The same SeekNumber derivation as in updateCalendarl, repeated here from the argument
		// values.
		int baghi;
		if (PDay>7) {
			baghi = (PDay % 7) - 1;
		} else {
			baghi = PDay - 1;
		}

		SeekNumber = WeekNumber - baghi;
		if (SeekNumber < 0)
			SeekNumber = SeekNumber + 7;
		SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0
		plenmonth = plenmonthX(PMonth, PYear);
		// Example: SeekNumber 1 and a 31-day month give reza 32 and put 1 to 31 into kia[2] to
		// kia[32]. The largest possible reza, 6 + 31 = 37, stays below 43.
		for (int o = 1; o < 43; o++)
			kia[o] = 0;
		reza = plenmonth + SeekNumber;
		int dayNumber = 0;
		for (int k = SeekNumber + 1; k <= reza; k++) {
			dayNumber = dayNumber + 1;
			kia[k] = dayNumber;
		}
		// whats has to run before the search, because it resets the tables and writes the month
		// and day columns.
		whats(PDay, PMonth, PYear, GDay, GMonth, GYear, SeekNumber);
		if (dbFile.exists() && (yesnodbf == 1)) {
			try {
				// A failure in the search is printed and passed over, and the tables keep whatever
				// was written before it.
				dbAdapter.preSearchShamsiLarge(PMonth, PDay, GMonth, GDay, HMonth, HDay, SeekNumber, xGMonth, xxGMonth, xHMonth, xxHMonth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Row PDay + SeekNumber - 1 is the shown day's row, so the events line joins that
			// row's text from all three tables.
			String eventsText = shamsi[PDay + SeekNumber - 1][2] + " " + milady[PDay + SeekNumber - 1][2]
					+ " " + hejry[PDay + SeekNumber - 1][2];
			rv.setTextViewText(R.id.events, farsiword(eventsText, yesno));
			// A 1 in flag column 3 of any of the three tables gives the events line one fixed
			// color; otherwise it gets another. The filler "9" parses as 9 and does not count.
			if ((Integer.valueOf(shamsi[PDay + SeekNumber - 1][3]) == 1)
					|| (Integer.valueOf(milady[PDay + SeekNumber - 1][3]) == 1)
					|| (Integer.valueOf(hejry[PDay + SeekNumber - 1][3]) == 1))
				rv.setTextColor(R.id.events, 0xFFFF0000);
			else
				rv.setTextColor(R.id.events, 0xFF00FF00);
		} else
			rv.setTextViewText(R.id.events, "");

		// Every cell is blanked first, so cells outside the new month show nothing after a month
		// change.
		for (int j = 0; j < 7; j++) {
			for (int i = 0; i < 6; i++) {
				int dateId = cont.getResources().getIdentifier("date" + i + j,"id", cont.getPackageName());
				rv.setTextViewText(dateId, "");
			}
		}
		for (int j = 0; j < 7; j++) {
			int i = 0;
			int nextDateNumber = 0;
			do {
				int dateNumber;
				if (mdh.isWithinCurrentMonthx(i, j, SeekNumber, plenmonth))
					dateNumber = mdh.getDayAtx(i, j, SeekNumber, plenmonth);
				else
					dateNumber = 0;
				if (dateNumber > 0) {
					int dateId = cont.getResources().getIdentifier("date" + i + j,"id", cont.getPackageName());
					// The padding gives four characters for any day from 1 to 31: two spaces and
					// one digit, or one space and two digits, followed by the marker or a space.
					// The span from 1 to 4 below therefore covers the digits and the marker.
					String dateNumberStr = dateNumber < 10 ? "  " : " ";
					String shamsiText = shamsi[SeekNumber + dateNumber - 1][2];
					String miladyText = milady[SeekNumber + dateNumber - 1][2];
					String hejryText = hejry[SeekNumber + dateNumber - 1][2];
					// days with an event text get a marker after the number
					if ((shamsiText.trim().length() > 2) || (miladyText.trim().length() > 2) || (hejryText.trim().length() > 2))
						dateNumberStr = dateNumberStr + farsinumber(dateNumber, nyesno) + "\u25aa";
					else
						dateNumberStr = dateNumberStr + farsinumber(dateNumber, nyesno) + " ";

					kia[i + j] = dateNumber;
					String s = "" + i + j;
					// Each cell starts in DaysColor; column 6 then gets HolyDaysColor, and a
					// holiday flag in any table also sets HolyDaysColor. The middle test only
					// repeats DaysColor for plain days outside column 6.
					rv.setTextColor(dateId, DaysColor);
					if (j == 6)
						rv.setTextColor(dateId, HolyDaysColor);
					int shamsiHoliday = Integer.valueOf(shamsi[SeekNumber + dateNumber - 1][3]);
					int miladyHoliday = Integer.valueOf(milady[SeekNumber + dateNumber - 1][3]);
					int hejryHoliday = Integer.valueOf(hejry[SeekNumber + dateNumber - 1][3]);
					if ((shamsiHoliday == 0) & (miladyHoliday == 0) & (hejryHoliday == 0) & (j != 6))
						rv.setTextColor(dateId, DaysColor);
					if ((shamsiHoliday == 1) || (miladyHoliday == 1) || (hejryHoliday == 1))
						rv.setTextColor(dateId, HolyDaysColor);

					// PThisDay, PThisMonth and PThisYear equal the shown date, and whats put pcal
					// back on it, so the highlighted cell is the shown day rather than the
					// device's current day.
					if ((PThisDay == dateNumber)
							&& (PThisMonth == pcal.getIranianMonth())
							&& (PThisYear == pcal.getIranianYear())) {
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(dateNumberStr);
						ssb.setSpan(new ForegroundColorSpan(ToDaysColor), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						rv.setTextViewText(dateId, ssb);
					} else {
						rv.setTextViewText(dateId, dateNumberStr);
					}
					nextDateNumber = dateNumber + 7;
				}
				i++;
			} while (nextDateNumber <= plenmonth);
		}
		// The second whats run resets the tables again, clearing the event text the search wrote;
		// the events line and cells are already drawn by then.
		whats(PDay, PMonth, PYear, GDay, GMonth, GYear, SeekNumber);
		// process writes AzanSOb to Nimeh for the shown day and month, formatted in digit mode
		// nyesno.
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
		String[] vaghtx = { ProcessAzanTime.AzanSOb, ProcessAzanTime.Toloe, ProcessAzanTime.AzanZohr,
				ProcessAzanTime.Ghoroob, ProcessAzanTime.Maghreb, ProcessAzanTime.Nimeh };
		// find the next upcoming time to highlight it
		int nextIndex = 0;
		// Example: at 13:00, with AzanZohr at 12:40 and Ghoroob at 18:10, indexes 0 to 2 are past
		// and index 3 is picked. When every time has passed, only Nimeh is moved to the next day,
		// so index 5 is picked; nextIndex ends between 0 and 5.
		Calendar calx = Calendar.getInstance();
		for (short i = 0; i <= 5; i++) {
			calx.set(Calendar.HOUR_OF_DAY, TimePreference.getHour(vaghtx[i]));
			calx.set(Calendar.MINUTE, TimePreference.getMinute(vaghtx[i]));
			calx.set(Calendar.SECOND, 0);
			calx.set(Calendar.MILLISECOND, 0);
			if ((i == 5) && ((calx.getTimeInMillis()) < System.currentTimeMillis()))
				calx.add(Calendar.DAY_OF_YEAR, 1);
			if ((calx.getTimeInMillis()) > System.currentTimeMillis()) {
				nextIndex = i;
				break;
			}
		}
		// All six time views get one fixed color first, so only the entry at nextIndex ends up in
		// the second color.
		rv.setTextColor(R.id.mAzanSOb, 0xFFFFFFFF);
		rv.setTextColor(R.id.mToloe, 0xFFFFFFFF);
		rv.setTextColor(R.id.mAzanZohr, 0xFFFFFFFF);
		rv.setTextColor(R.id.mGhoroob, 0xFFFFFFFF);
		rv.setTextColor(R.id.mMaghreb, 0xFFFFFFFF);
		rv.setTextColor(R.id.mNimeh, 0xFFFFFFFF);
		switch (nextIndex) {
		case 0:
			rv.setTextColor(R.id.mAzanSOb, 0xFF00FF00);
			break;
		case 1:
			rv.setTextColor(R.id.mToloe, 0xFF00FF00);
			break;
		case 2:
			rv.setTextColor(R.id.mAzanZohr, 0xFF00FF00);
			break;
		case 3:
			rv.setTextColor(R.id.mGhoroob, 0xFF00FF00);
			break;
		case 4:
			rv.setTextColor(R.id.mMaghreb, 0xFF00FF00);
			break;
		case 5:
			rv.setTextColor(R.id.mNimeh, 0xFF00FF00);
			break;
		}
	}

	// Fills the shamsi, milady and hejry tables with the month and day of each grid cell.
	public static void whats(int qPDay, int qPMonth, int qPYear, int qGDay, int qGMonth,
			int qGYear, int qSeekNumber) {

		// Resets all six columns to the "9" filler, with empty text in column 2.
		for (int i = 0; i < 43; i++) {
			for (int j = 0; j < 6; j++) {
				shamsi[i][j] = "9";
				milady[i][j] = "9";
				hejry[i][j] = "9";
			}
			shamsi[i][2] = "";
			milady[i][2] = "";
			hejry[i][2] = "";
		}
		// The row loop below starts at qSeekNumber; its highest row, at most 6 + 31 = 37, stays
		// inside the 43 rows.
		int tool = plenmonthX(qPMonth, qPYear);
		int lab = 0;
		// Row qSeekNumber holds day 1, so row SeekNumber + d - 1 holds day d, the same row printMonthGrid
		// reads for that cell.
		for (int ix = qSeekNumber; ix <= qSeekNumber + tool; ix++) {
			lab++;
			shamsi[ix][0] = Integer.toString(qPMonth);
			shamsi[ix][1] = Integer.toString(lab);
		}
		// These are the dates of the month's first day (x fields) and, further down, of its last
		// day (xx fields). Comparing their months tells how many months of each calendar the
		// Persian month spans.
		pcal.setIranianDate(qPYear, qPMonth, 1);
		xGDay = pcal.getGregorianDay();
		xGMonth = pcal.getGregorianMonth();
		xGYear = pcal.getGregorianYear();
		double xjd = hcorrection + AstroLib.calculateJulianDay(xGYear, xGMonth, xGDay, 0, 0, 0, 0);
		HegiraCalendar xhicriCalendar = new HegiraCalendar(xjd);
		xHYear = xhicriCalendar.getHijriYear();
		xHMonth = xhicriCalendar.getHijriMonth();
		xHDay = xhicriCalendar.getHijriDay();
		pcal.setIranianDate(qPYear, qPMonth, tool);
		xxGDay = pcal.getGregorianDay();
		xxGMonth = pcal.getGregorianMonth();
		xxGYear = pcal.getGregorianYear();
		double xxjd = hcorrection + AstroLib.calculateJulianDay(xxGYear, xxGMonth, xxGDay, 0, 0, 0, 0);
		HegiraCalendar xxhicriCalendar = new HegiraCalendar(xxjd);
		xxHYear = xxhicriCalendar.getHijriYear();
		xxHMonth = xxhicriCalendar.getHijriMonth();
		xxHDay = xxhicriCalendar.getHijriDay();

		// A month difference of 1, or 11 when December gives way to January, means two Gregorian
		// months. Example: first day 21 March, last day 20 April, tool 31. first = 31 - 20 = 11
		// rows get March 21 to 31, then 20 rows get April 1 to 20.
		if ((Math.abs(xxGMonth - xGMonth) == 1) || ((Math.abs(xxGMonth - xGMonth) == 11))) {

			int first = tool - xxGDay;
			int agz1 = qSeekNumber;
			int xGDay1 = xGDay;
			for (int i = 1; i <= first; i++) {
				milady[agz1][5] = Integer.toString(xGYear);
				milady[agz1][0] = Integer.toString(xGMonth);
				milady[agz1][1] = Integer.toString(xGDay1);
				agz1 = agz1 + 1;
				xGDay1 = xGDay1 + 1;
			}
			int bgz1 = qSeekNumber + first;
			for (int j = 1; j <= xxGDay; j++) {
				milady[bgz1][5] = Integer.toString(xxGYear);
				milady[bgz1][0] = Integer.toString(xxGMonth);
				milady[bgz1][1] = Integer.toString(j);
				bgz1 = bgz1 + 1;
			}

		} else if ((xxGMonth - xGMonth) == 0) {
			int xGDay2 = xGDay;
			for (int r = qSeekNumber; r <= (tool + qSeekNumber); r++) {
				milady[r][5] = Integer.toString(xGYear);
				milady[r][0] = Integer.toString(xGMonth);
				milady[r][1] = Integer.toString(xGDay2);
				xGDay2 = xGDay2 + 1;
			}
		}
		// A difference of 2, or 10 across the year's end, means three Hijri months. Persian day
		// tool - xxHDay is the day before the last Hijri month starts, so its Hijri day xxxHDay is
		// the middle month's length. Example: tool 31, SeekNumber 0, xHDay 30, xxHDay 1. Day 30
		// gives xxxHDay 29 and chz1 = 31 - 30 = 1, so rows 1 to 29 get days 1 to 29, row 30 gets
		// day 1 and row 0 gets day 30.
		if ((Math.abs(xxHMonth - xHMonth) == 2) || (Math.abs(xxHMonth - xHMonth) == 10)) {
			pcal.setIranianDate(qPYear, qPMonth, tool - xxHDay);
			xxxGDay = pcal.getGregorianDay();
			xxxGMonth = pcal.getGregorianMonth();
			xxxGYear = pcal.getGregorianYear();
			double xxxjd = hcorrection + AstroLib.calculateJulianDay(xxxGYear, xxxGMonth, xxxGDay, 0, 0, 0, 0);
			HegiraCalendar xxxhicriCalendar = new HegiraCalendar(xxxjd);
			xxxHYear = xxxhicriCalendar.getHijriYear();
			xxxHMonth = xxxhicriCalendar.getHijriMonth();
			xxxHDay = xxxhicriCalendar.getHijriDay();
			int ahz1 = qSeekNumber + tool;
			int bhz1 = ahz1 - (xxxHDay + xxHDay);
			int chz1 = bhz1;
			for (int i = 1; i <= xxxHDay; i++) {
				hejry[bhz1][5] = Integer.toString(xxxHYear);
				hejry[bhz1][0] = Integer.toString(xxxHMonth);
				hejry[bhz1][1] = Integer.toString(i);
				bhz1 = bhz1 + 1;
			}
			int bhz2 = chz1 + xxxHDay;
			for (int j = 1; j <= xxHDay; j++) {
				hejry[bhz2][5] = Integer.toString(xxHYear);
				hejry[bhz2][0] = Integer.toString(xxHMonth);
				hejry[bhz2][1] = Integer.toString(j);
				bhz2 = bhz2 + 1;
			}
			int xHday1 = xHDay;
			for (int q = qSeekNumber; q < chz1; q++) {
				hejry[q][5] = Integer.toString(xHYear);
				hejry[q][0] = Integer.toString(xHMonth);
				hejry[q][1] = Integer.toString(xHday1);
				xHday1 = xHday1 + 1;
			}
		} else if ((Math.abs(xxHMonth - xHMonth) == 1) || (Math.abs(xxHMonth - xHMonth) == 11)) {
			int second = tool - xxHDay;
			int ahz2 = qSeekNumber;
			int xHDay2 = xHDay;
			for (int i = 1; i <= second; i++) {
				hejry[ahz2][5] = Integer.toString(xHYear);
				hejry[ahz2][0] = Integer.toString(xHMonth);
				hejry[ahz2][1] = Integer.toString(xHDay2);
				ahz2 = ahz2 + 1;
				xHDay2 = xHDay2 + 1;
			}
			int bhz2 = qSeekNumber + second;
			for (int j = 1; j <= xxHDay; j++) {
				hejry[bhz2][5] = Integer.toString(xxHYear);
				hejry[bhz2][0] = Integer.toString(xxHMonth);
				hejry[bhz2][1] = Integer.toString(j);
				bhz2 = bhz2 + 1;
			}
		} else if ((xxHMonth - xHMonth) == 0) {
			int xHDay3 = xHDay;
			for (int r = qSeekNumber; r <= (tool + qSeekNumber); r++) {
				hejry[r][5] = Integer.toString(xHYear);
				hejry[r][0] = Integer.toString(xHMonth);
				hejry[r][1] = Integer.toString(xHDay3);
				xHDay3 = xHDay3 + 1;
			}
		}
		// pcal goes back to the shown date because printMonthGrid's today test and the next step
		// read it; the Gregorian set runs last.
		pcal.setIranianDate(qPYear, qPMonth, qPDay);
		pcal.setGregorianDate(qGYear, qGMonth, qGDay);
	}

	/**
	 * Maps the same rows as whats, but resets only columns 0 to 4 and writes no year column. As an
	 * instance method it still writes the shared static tables.
	 */
	public void whatsold(int qPDay, int qPMonth, int qPYear, int qGDay, int qGMonth,
			int qGYear, int qSeekNumber) {

		for (int i = 0; i < 43; i++) {
			for (int j = 0; j < 5; j++) {
				shamsi[i][j] = "9";
				milady[i][j] = "9";
				hejry[i][j] = "9";
			}
			shamsi[i][2] = "";
			milady[i][2] = "";
			hejry[i][2] = "";
		}
		int tool = plenmonthX(qPMonth, qPYear);
		int lab = 0;
		for (int ix = qSeekNumber; ix <= qSeekNumber + tool; ix++) {
			lab++;
			shamsi[ix][0] = Integer.toString(qPMonth);
			shamsi[ix][1] = Integer.toString(lab);
		}
		pcal.setIranianDate(qPYear, qPMonth, 1);
		xGDay = pcal.getGregorianDay();
		xGMonth = pcal.getGregorianMonth();
		xGYear = pcal.getGregorianYear();
		double xjd = hcorrection + AstroLib.calculateJulianDay(xGYear, xGMonth, xGDay, 0, 0, 0, 0);
		HegiraCalendar xhicriCalendar = new HegiraCalendar(xjd);
		xHYear = xhicriCalendar.getHijriYear();
		xHMonth = xhicriCalendar.getHijriMonth();
		xHDay = xhicriCalendar.getHijriDay();
		pcal.setIranianDate(qPYear, qPMonth, tool);
		xxGDay = pcal.getGregorianDay();
		xxGMonth = pcal.getGregorianMonth();
		xxGYear = pcal.getGregorianYear();
		double xxjd = hcorrection + AstroLib.calculateJulianDay(xxGYear, xxGMonth, xxGDay, 0, 0, 0, 0);
		HegiraCalendar xxhicriCalendar = new HegiraCalendar(xxjd);
		xxHYear = xxhicriCalendar.getHijriYear();
		xxHMonth = xxhicriCalendar.getHijriMonth();
		xxHDay = xxhicriCalendar.getHijriDay();

		if ((Math.abs(xxGMonth - xGMonth) == 1) || ((Math.abs(xxGMonth - xGMonth) == 11))) {

			int first = tool - xxGDay;
			int agz1 = qSeekNumber;
			int xGDay1 = xGDay;
			for (int i = 1; i <= first; i++) {
				milady[agz1][0] = Integer.toString(xGMonth);
				milady[agz1][1] = Integer.toString(xGDay1);
				agz1 = agz1 + 1;
				xGDay1 = xGDay1 + 1;
			}
			int bgz1 = qSeekNumber + first;
			for (int j = 1; j <= xxGDay; j++) {
				milady[bgz1][0] = Integer.toString(xxGMonth);
				milady[bgz1][1] = Integer.toString(j);
				bgz1 = bgz1 + 1;
			}

		} else if ((xxGMonth - xGMonth) == 0) {
			int xGDay2 = xGDay;
			for (int r = qSeekNumber; r <= (tool + qSeekNumber); r++) {
				milady[r][0] = Integer.toString(xGMonth);
				milady[r][1] = Integer.toString(xGDay2);
				xGDay2 = xGDay2 + 1;
			}
		}
		if ((Math.abs(xxHMonth - xHMonth) == 2) || (Math.abs(xxHMonth - xHMonth) == 10)) {
			pcal.setIranianDate(qPYear, qPMonth, tool - xxHDay);
			xxxGDay = pcal.getGregorianDay();
			xxxGMonth = pcal.getGregorianMonth();
			xxxGYear = pcal.getGregorianYear();
			double xxxjd = hcorrection + AstroLib.calculateJulianDay(xxxGYear, xxxGMonth, xxxGDay, 0, 0, 0, 0);
			HegiraCalendar xxxhicriCalendar = new HegiraCalendar(xxxjd);
			xxxHYear = xxxhicriCalendar.getHijriYear();
			xxxHMonth = xxxhicriCalendar.getHijriMonth();
			xxxHDay = xxxhicriCalendar.getHijriDay();
			int ahz1 = qSeekNumber + tool;
			int bhz1 = ahz1 - (xxxHDay + xxHDay);
			int chz1 = bhz1;
			for (int i = 1; i <= xxxHDay; i++) {
				hejry[bhz1][0] = Integer.toString(xxxHMonth);
				hejry[bhz1][1] = Integer.toString(i);
				bhz1 = bhz1 + 1;
			}
			int bhz2 = chz1 + xxxHDay;
			for (int j = 1; j <= xxHDay; j++) {
				hejry[bhz2][0] = Integer.toString(xxHMonth);
				hejry[bhz2][1] = Integer.toString(j);
				bhz2 = bhz2 + 1;
			}
			int xHday1 = xHDay;
			for (int q = qSeekNumber; q <= chz1; q++) {
				hejry[q][0] = Integer.toString(xHMonth);
				hejry[q][1] = Integer.toString(xHday1);
				xHDay = xHDay + 1;
			}
		} else if ((Math.abs(xxHMonth - xHMonth) == 1) || (Math.abs(xxHMonth - xHMonth) == 11)) {
			int second = tool - xxHDay;
			int ahz2 = qSeekNumber;
			int xHDay2 = xHDay;
			for (int i = 1; i <= second; i++) {
				hejry[ahz2][0] = Integer.toString(xHMonth);
				hejry[ahz2][1] = Integer.toString(xHDay2);
				ahz2 = ahz2 + 1;
				xHDay2 = xHDay2 + 1;
			}
			int bhz2 = qSeekNumber + second;
			for (int j = 1; j <= xxHDay; j++) {
				hejry[bhz2][0] = Integer.toString(xxHMonth);
				hejry[bhz2][1] = Integer.toString(j);
				bhz2 = bhz2 + 1;
			}
		} else if ((xxHMonth - xHMonth) == 0) {
			int xHDay3 = xHDay;
			for (int r = qSeekNumber; r <= (tool + qSeekNumber); r++) {
				hejry[r][0] = Integer.toString(xHMonth);
				hejry[r][1] = Integer.toString(xHDay3);
				xHDay3 = xHDay3 + 1;
			}
		}
		pcal.setIranianDate(qPYear, qPMonth, qPDay);
		pcal.setGregorianDate(qGYear, qGMonth, qGDay);
	}

	// Computes the day's prayer and sun times for the given position.
	public static void process(int oPDay, int oPMonth, double longi, double latit) {
		// Each time is found in two passes. sun is first evaluated at a guessed hour (4 here), and
		// the result is fed back as the hour of a second evaluation, so the declination and
		// transit match the time being solved for. Morning times subtract the hour angle from the
		// transit; evening times add it.
		String[] matn1 = sun(oPMonth, oPDay, 4, longi).split("_");
		double zr = Double.parseDouble(matn1[0]);
		double delta = Double.parseDouble(matn1[1]);
		double ha = loc2hor(108, delta, latit);
		double t1 = rRound(zr - ha, 24);
		matn1 = sun(oPMonth, oPDay, t1, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(108, delta, latit);
		t1 = rRound(zr - ha, 24);
		AzanSOb = hms(t1, oPMonth);

		matn1 = sun(oPMonth, oPDay, 6, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(90.833, delta, latit);
		double t2 = rRound(zr - ha, 24);
		matn1 = sun(oPMonth, oPDay, t2, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(90.833, delta, latit);
		t2 = rRound(zr - ha, 24);
		Toloe = hms(t2, oPMonth);

		// Noon needs no hour angle: the transit from a 12 o'clock guess is refined once by
		// evaluating sun at that transit.
		double t = 12;
		matn1 = sun(oPMonth, oPDay, t, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		zr = Double.parseDouble(sun(oPMonth, oPDay, zr, longi).split("_")[0]);
		AzanZohr = hms(zr, oPMonth);

		matn1 = sun(oPMonth, oPDay, 18, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(90.833, delta, latit);
		double t3 = rRound(zr + ha, 24);
		matn1 = sun(oPMonth, oPDay, t3, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(90.833, delta, latit);
		t3 = rRound(zr + ha, 24);
		Ghoroob = hms(t3, oPMonth);

		matn1 = sun(oPMonth, oPDay, 18.5, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(94.3, delta, latit);
		double t4 = rRound(zr + ha, 24);
		matn1 = sun(oPMonth, oPDay, t4, longi).split("_");
		zr = Double.parseDouble(matn1[0]);
		delta = Double.parseDouble(matn1[1]);
		ha = loc2hor(94.3, delta, latit);
		t4 = rRound(zr + ha, 24);
		Maghreb = hms(t4, oPMonth);
		// Example: t3 of 18.0 and t1 of 4.5 give (24 - 18 + 4.5) / 2 + 18 = 23.25, halfway between
		// that evening's time and the next morning's. It reads as 23:15 before hms adds its
		// shifts.
		double t5;
		if (oPMonth < 7)
			t5 = (((24.0 - t3 + t1) / 2.0) + t3);
		else
			t5 = (((24.0 - t3 + t1) / 2.0) + t3);
		Nimeh = hms(t5, oPMonth);
	}

	/**
	 * Returns "transit_declination" as one string, which process splits on "_". d1 counts days
	 * from the start of the Persian year plus the hour fraction, with 31 days in months 1 to 6 and
	 * 30 in the rest. Month 7 day 1 at hour 0 gives 6 + 180 + 1 = 187, the same as 31 * 6 + 1.
	 */
	private static String sun(double m, double d, double h, double lg) {
		double d1;
		if (m < 7)
			d1 = 31.0 * (m - 1.0) + d + (h / 24.0);
		else
			d1 = 6.0 + 30.0 * (m - 1.0) + d + (h / 24.0);

		double mm = 74.2023 + 0.98560026 * d1;
		double l = -2.75043 + 0.98564735 * d1;
		// mod2(d1, 1) is the elapsed fraction of the day, and lg / 15 turns degrees of longitude
		// into hours.
		double lst = 8.3162159 + 0.065709824 * Math.floor(d1) + 24.06570984
				* mod2(d1, 1) + (lg / 15.0);
		double e = 0.0167065;
		double omega = 4.85131 - 0.052954 * d1;
		double ep = 23.4384717 + 0.00256 * cosd(omega);
		double ed = 57.29577951308232 * e;
		// Four Newton steps solve u - ed sin u = mm for u, with ed the eccentricity times degrees
		// per radian so both sides are in degrees. v then follows from the half-angle relation
		// between the two anomalies.
		double u = mm;
		u = u - ((u - sind(u) * ed - mm) / (1.0 - cosd(u) * e));
		u = u - ((u - sind(u) * ed - mm) / (1.0 - cosd(u) * e));
		u = u - ((u - sind(u) * ed - mm) / (1.0 - cosd(u) * e));
		u = u - ((u - sind(u) * ed - mm) / (1.0 - cosd(u) * e));
		double v = 2.0 * atand(tand(u / 2.0) * Math.sqrt((1.0 + e) / (1.0 - e)));
		double theta = l + v - mm - 0.00569 - 0.00479 * sind(omega);
		// delta is the declination from the obliquity ep and the longitude theta, and alpha is the
		// right ascension in degrees from ATan2.
		double delta = asind(sind(ep) * sind(theta));
		double alpha = 57.29577951308232 * ATan2(cosd(theta), cosd(ep) * sind(theta));
		// A negative alpha is left as it is; rRound below wraps the transit into 0 to 24 either
		// way.
		if (alpha >= 360.0)
			alpha = alpha - 360.0;
		double ha = lst - (alpha / 15.0);
		double zr = rRound(h - ha, 24);
		return zr + "_" + delta;
	}

	/**
	 * Wraps X into 0 to a. mod2 truncates toward zero, so a negative input stays negative and gets
	 * one a added: -3 with 24 gives 21, and 27 gives 3.
	 */
	private static double rRound(double X, double a) {
		double tmp = mod2(X, a);
		if (tmp < 0)
			tmp = tmp + a;
		return tmp;
	}

	/**
	 * Remainder with the quotient cut by the int cast: 5.75 and 1 give 0.75, and -3 and 24 give
	 * -3.
	 */
	private static double mod2(double a, double b) {
		double aziyat = a / b;
		return a - (int) aziyat * b;
	}

	/**
	 * The d helpers convert degrees to radians with π/180 before the Math call, and the inverse
	 * ones convert the result back to degrees.
	 */
	private static double cosd(double X) {
		return Math.cos(0.017453292519943295 * X);
	}

	private static double acosd(double X) {
		return Math.acos(X) * 180.0 / Math.PI;
	}

	private static double sind(double X) {
		return Math.sin(0.017453292519943295 * X);
	}

	private static double tand(double X) {
		return Math.tan(0.017453292519943295 * X);
	}

	private static double atand(double X) {
		return Math.atan(X) * 180.0 / Math.PI;
	}

	private static double asind(double X) {
		return Math.asin(X) * 180.0 / Math.PI;
	}

	@SuppressWarnings("unused")
	private double ASin(double X) {
		return Math.atan(X / Math.sqrt((-X) * X + 1.01));
	}

	@SuppressWarnings("unused")
	private double ACos(double X) {
		return Math.atan((-X) / Math.sqrt(-X * X + 1.01)) + 2.0 * Math.atan(1.0);
	}

	/**
	 * Takes the x component first and the y component second, the reverse of Math.atan2, and
	 * returns radians from -π to π. For x below 0 it returns π minus the reference angle, signed
	 * like y.
	 */
	private static double ATan2(double X, double Y) {
		double xATan2;
		if (X == 0.0)
			if (Y == 0.0)
				xATan2 = 1 / 0;
			else if (Y > 0.0)
				xATan2 = Math.PI / 2.0;
			else
				xATan2 = -Math.PI / 2.0;
		else if (X > 0.0)
			if (Y == 0.0)
				xATan2 = 0.0;
			else
				xATan2 = Math.atan(Y / X);
		else if (Y == 0.0)
			xATan2 = Math.PI;
		else
			xATan2 = (Math.PI - Math.atan(Math.abs(Y) / Math.abs(X))) * Sgn(Y);
		return xATan2;
	}

	private static int Sgn(double xsgn) {
		return xsgn > 0 ? 1 : xsgn < 0 ? -1 : 0;
	}

	/**
	 * The hour angle, in hours, at which a body of declination d reaches zenith distance z at
	 * latitude p, from cos z = sin d sin p + cos d cos p cos H. When the quotient falls outside -1
	 * to 1, Math.acos returns NaN, and that NaN carries on into the time.
	 */
	private static double loc2hor(double z, double d, double p) {
		return (acosd((cosd(z) - (sind(d) * sind(p))) / cosd(d) / cosd(p))) / 15.0;
	}

	// Formats a fractional hour as HH:MM, applying the configured time adjustments.
	private static String hms(double X, double adjtime) {
		// Example: X of 5.2575 gives 18927 seconds, hour 5 with 927 seconds left, so minute 15 and
		// 27 seconds. That is no round-up, and the text starts as 05:15.
		double d = X * 3600.0;
		double h = d / 3600.0;
		int hhq = (int) h;
		double mp = d - (hhq * 3600);
		double m = mp / 60.0;
		int mmq = (int) m;
		double ss = mp - (mmq * 60);
		int ssq = (int) ss;
		// Seconds of 30 or more round the minute up. At minute 59 the round-up carries into the
		// hour and the minutes reset to 0.
		if (ssq >= 30) {
			if (mmq < 59)
				mmq = mmq + 1;
			else if (mmq > 58) {
				hhq = hhq + 1;
				mmq = 0;
			}
		}
		// adjtime receives the Persian month from process, so months 1 to 6 get adjust hours
		// added; the single subtraction below wraps values 24 to 47.
		if (adjtime < 7.0) {
			hhq = hhq + adjust;
		}
		if (hhq > 23)
			hhq = hhq - 24;

		// The extra shift needs gps off, both manual coordinates positive and a method above 0;
		// methods other than 1 and 2 leave tehran and plusMinusGMT at 0. Example: method 2, lonx
		// 45 and a zone offset of +3 give plusMinusGMT 3, below tehran, so enheraf is about
		// -0.4287. sahih is 0 and ashar is (int) -25.72 = -25, and Time.normalize moves 05:15 back
		// to 04:50.
		if ((gps1 < 1) && (latx > 0) && (lonx > 0) && (azanmethod > 0)) {
			Calendar nowx = new GregorianCalendar();
			double gmtOffset = ((double) nowx.getTimeZone().getOffset(nowx.getTimeInMillis()) / 3600000);
			double tehran = 0;
			double plusMinusGMT = 0;
			if (azanmethod == 1) {
				tehran = 3.4286666666666665;
				plusMinusGMT = gmtOffset;
			}
			if (azanmethod == 2) {
				tehran = 3.4286666666666665;
				plusMinusGMT = (lonx * 24.0 / 360.0);
			}
			Log.v("gmtOffset", gmtOffset + "");
			Log.v("tehran", tehran + "");
			Log.v("plusMinusGMT", plusMinusGMT + "");
			double enheraf;
			// West of UTC the shift is an absolute value, so there it only moves times later.
			if (gmtOffset < 0.0) {
				enheraf = Math.abs((plusMinusGMT * -1.0) + tehran);
			} else {
				if (plusMinusGMT < tehran)
					enheraf = (tehran - plusMinusGMT) * -1.0;
				else
					enheraf = (plusMinusGMT - tehran) * 1.0;
			}
			int sahih = (int) enheraf;
			int ashar = (int) ((enheraf - sahih) * 60);
			Time timeex = new Time();
			timeex.hour = hhq;
			timeex.minute = mmq;
			timeex.hour = timeex.hour + sahih;
			timeex.minute = timeex.minute + ashar;
			timeex.normalize(true);
			hhq = timeex.hour;
			mmq = timeex.minute;
		}

		// Hours below 10 and minutes below 10 get a leading zero before farsinumbers maps both
		// parts through nyesno.
		String s = (hhq < 1) ? "00" : ((hhq < 10) && (hhq > 0)) ? "0" : "";
		s += hhq + ":";
		if (mmq < 10)
			s += "0";
		s += mmq;
		return farsinumbers(s, nyesno);
	}

}
