/*
 * Shows one date of the Iranian, Hijri and Gregorian calendars on a small home-screen widget, and
 * reschedules up to six stored azan alarms with prayer times computed for today. onUpdate resets
 * the shown date to today, copies the bundled database when its file is missing, wires the
 * buttons, redraws, and then calls updateAzan. Button broadcasts reach onReceive, which steps the
 * shared CalendarTool forward or back by fobaday days or resets it to today, then calls
 * updateCalendar. updateCalendar rereads the preferences, derives the Hijri date from the shown
 * Gregorian date, fills one of two layouts and pushes the views. Every piece of state is a static
 * field, shared by all provider instances and by the static methods.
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
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * All fields are static, so the shown date outlives each receiver instance. A call such as
 * nextMonth on a new instance still moves the same date.
 */
public final class dual_clock_small extends AppWidgetProvider {

	/**
	 * updateCalendar sets this to a weekday column in 0..6, derived from DayOfWeek and PDay.
	 */
	public static int SeekNumber;
	/**
	 * onReceive matches these broadcast actions with equals, so each one must be distinct.
	 */
	public static String WIDGET_CLICK_NEXT = "persian.calendar.widget.persiangulf.small.ACTION_NEXT_MONTH";
	public static String WIDGET_CLICK_PREV = "persian.calendar.widget.persiangulf.small.ACTION_PREV_MONTH";
	public static String WIDGET_CLICK_TODY = "persian.calendar.widget.persiangulf.small.ACTION_CURRENT_MONTH";
	public static String WIDGET_CLICK_SETT = "persian.calendar.widget.persiangulf.small.ACTION_SETT_MONTH";
	public static String WIDGET_CLICK_SCAN = "persian.calendar.widget.persiangulf.small.ACTION_SCAN_MONTH";
	public static String WIDGET_CLICK_TAGV = "persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM";
	
	public static Context context = null;
	public static Context contextdb = null;

	public static AppWidgetManager appWidgetManager = null;

	public static PowerManager pm = null;
	public static RemoteViews updateViews = null;
	
	public static String pkgName = null;

	public static boolean disabled = true;

	/**
	 * Both calendars are set to the current time before today's year, month and day are read from
	 * them.
	 */
	private static Calendar caltoday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance();

	/**
	 * Holds today's Gregorian date with a 1-based month, because Calendar.MONTH counts from 0.
	 */
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	
	public static boolean align = false;
	/**
	 * These are display modes, overwritten from preferences on each update: yesno is the farsiword
	 * mode and nyesno the number mode, while hyesno and myesno show the Hijri and Gregorian rows
	 * when they equal 1.
	 */
	public static int yesno = 0;
	public static int nyesno = 0;
	public static int hyesno = 1;
	public static int myesno = 1;
	
	/**
	 * The number of days added to the Julian day before Hijri conversion. For example, -1 shows
	 * the Hijri date of the previous day.
	 */
	public static int hcorrection = 0;
	/**
	 * The number of days that one next or previous step moves, taken from seekBarPreference
	 * (default 1).
	 */
	public static int fobaday = 1;
	public static int yesnodbf=0;

	/**
	 * Field initialisers run in textual order, so at class load this uses hcorrection as 0.
	 */
	private static double jd = AstroLib.calculateJulianDay(iCurrentYear,
			iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;

	private static int bar = 0;
	private static int movex = 0;

	/**
	 * The shown date. P* fields are Iranian, G* Gregorian and H* Hijri. DayOfWeek is 0 for Monday,
	 * matching the week-name arrays. PMonth stays 0 until a date has been computed.
	 */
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
	 * onUpdate sets rozejari, mahejari and tolejari to today's Iranian day, today's Iranian month
	 * and the month length. updateCalendar also rewrites tolejari for the shown month.
	 */
	public static int rozejari = 0;
	public static int mahejari = 0;
	public static int tolejari = 0;
	
	
	/**
	 * Parsed from the "calcul" preference and passed to the prayer-time calculation.
	 */
	public static int azanmethod = 0;

	/**
	 * A value of 1 selects lay2 and the _sx view ids; 0 selects lay1 and the _s ids.
	 */
	public static int align1 = 0;

	public static int aq3 = 0;

	public static SharedPreferences prefs = null;

	public static int WeekNumber = 0;
	
	/**
	 * DayOfWeek indexes all three week-name arrays, so each must keep seven entries in the same
	 * Monday-first order.
	 */
	public static String[] week_names = { "دو شنبه", "سه شنبه", "چهار شنبه",
			"پنج شنبه", "جمـعـه", "شـنـبـه", "يك شنبه" };
	public static String[] gregorian_week_names = { "Monday", "Tuesday",
		"Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

	public static String[] arabic_week_names = { "الإثنان", "الثلاثاء",
			"الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد" };

	/**
	 * PMonth - 1 indexes month_names, and GMonth - 1 indexes gmonth_names.
	 */
	public static String[] month_names = { "فروردين", "ارديبهشت", "خرداد", "تير",
		"مرداد", "شهريور", "مهر", "آبان", "آذر", "دي", "بهمن", "اسفند" };
	public static String[] gmonth_names = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September","October", "November", "December" };

	/**
	 * Holds the shown date. Steps are relative, so nextMonth and previousMonth move from whatever
	 * date this last held.
	 */
	static CalendarTool pcal = new CalendarTool();
	
	static PersianReshape fars = new PersianReshape();
	static Time time = new Time();

	/**
	 * onUpdate checks this path and copies the database from assets only when the file is absent.
	 */
	final static File xdbfile1 = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/","perscal1.db");

	/**
	 * Arabic-Indic numerals for the values 0 to 59, where the index equals the value.
	 */
	final static String[] digitUnicodess1 = new String[] { "٠", "١", "٢",
			"٣", "٤", "٥", "٦", "٧", "٨", "٩", "١٠", "١١", "١٢", "١٣",
			"١٤", "١٥", "١٦", "١٧", "١٨", "١٩", "٢٠", "٢١", "٢٢", "٢٣",
			"٢٤", "٢٥", "٢٦", "٢٧", "٢٨", "٢٩", "٣٠", "٣١", "٣٢", "٣٣",
			"٣٤", "٣٥", "٣٦", "٣٧", "٣٨", "٣٩", "٤٠", "٤١", "٤٢", "٤٣",
			"٤٤", "٤٥", "٤٦", "٤٧", "٤٨", "٤٩", "٥٠", "٥١", "٥٢", "٥٣",
			"٥٤", "٥٥", "٥٦", "٥٧", "٥٨", "٥٩" };

	/**
	 * The numeral table that farsinumber and farsinumbersal use. Its index is the value, so a
	 * lookup needs 0..59.
	 */
	final static String[] digitUnicodess = new String[] { "۰", "۱", "۲",
			"۳", "۴", "۵", "۶", "۷", "۸", "۹", "۱۰", "۱۱", "۱۲", "۱۳",
			"۱۴", "۱۵", "۱۶", "۱۷", "۱۸", "۱۹", "۲۰", "۲۱", "۲۲", "۲۳",
			"۲۴", "۲۵", "۲۶", "۲۷", "۲۸", "۲۹", "۳۰", "۳۱", "۳۲", "۳۳",
			"۳۴", "۳۵", "۳۶", "۳۷", "۳۸", "۳۹", "۴۰", "۴۱", "۴۲", "۴۳",
			"۴۴", "۴۵", "۴۶", "۴۷", "۴۸", "۴۹", "۵۰", "۵۱", "۵۲", "۵۳",
			"۵۴", "۵۵", "۵۶", "۵۷", "۵۸", "۵۹" };
	
	/**
	 * plenmonthX both writes and returns this field.
	 */
	public static int plenmonth = 0;
	
	public static String state = Environment.getExternalStorageState();
	private static Context contextx = null;

	/**
	 * adjust comes from the "adjust" preference. lat and lon keep their previous values when
	 * neither location branch applies.
	 */
	public static int adjust = 1;
	public static double lat = 35.67;
	public static double lon = 51.43;
	
	/**
	 * ProcessAzanTimex leaves its results in static strings of ProcessAzanTime, which updateAzan
	 * reads right after the call.
	 */
	static ProcessAzanTime PAT = new ProcessAzanTime();
	
	/**
	 * These hour and minute pairs are parsed from azanTimes, one pair for each stored alarm id
	 * from 1 to 6.
	 */
	public static int HAzanSOb = 0;
	public static int MAzanSOb = 0;
	
	public static int HToloe = 0;
	public static int MToloe = 0;
	
	public static int HAzanZohr = 0;
	public static int MAzanZohr = 0;
	
	public static int HGhoroob = 0;
	public static int MGhoroob = 0;
	
	public static int HMaghreb = 0;
	public static int MMaghreb = 0;
	
	public static int HNimeh = 0;
	public static int MNimeh = 0;
	
	
	/**
	 * These fields mirror the alarm being rescheduled. updatePrefs fills them and saveAlarm reads
	 * them back, so each updatePrefs must come right before its saveAlarm.
	 */
	private static int mId=0;
	private static int mHour=0;
	private static int mMinutes=0;
	private static int mNpminutes=0;
	private static int mTimesofazan=0;
	private static int mDaysofweek=0;
	private static int mAlarmtime=0;
	private static int mEnabled=0;
	private static int mAlarmrepeat=0;
	private static int mFade=0;
	private static int mFstart=0;
	private static int mFend=0;
	private static int mFtimesec=0;
	private static int mVibrate=0;
	private static String mMessage;
	private static String mAlert;

	private static AzanAlarm mOriginalAlarm;

	/**
	 * Six "hour:minute" strings, in the order of alarm ids 1 to 6.
	 */
	public static String[] azanTimes = new String[6];
	/**
	 * Manual coordinates from preferences. They are used only when the "gps" preference is false
	 * and both values are positive.
	 */
	public static double lonx=0.0;
	public static double latx=0.0;
	/**
	 * When this is 1, updateCalendar and updateAzan take the coordinates from the "shahr" string
	 * instead of the manual values.
	 */
	public static int gps1=0;
	
	public static int aq1 = 0;
	public static int aq2 = 0;

	public static boolean aligns=true;

	public static boolean gpss;

	/**
	 * The framework calls this method for the widget update. It reloads settings, sets the shown
	 * date back to today, ensures the database file exists, binds the buttons, redraws and
	 * reschedules the alarms.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

		// Settings are stored as strings and parsed with Integer.parseInt, so a stored value that
		// is not numeric throws NumberFormatException out of this method.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		final String language = prefs.getString("language", "0");
		final String number = prefs.getString("number", "0");
		final String hijri = prefs.getString("hijri", "1");
		final String miladi = prefs.getString("miladi", "1");
		final String hijricorrection = prefs.getString("hijricorrection", "0");
		final int seekBarPreference = prefs.getInt("seekBarPreference", 1);
		
		// When a stored value is null, the assignment is skipped and the static field keeps its
		// previous value.
		if (language!=null) {

			yesno=Integer.parseInt(language);
		}

		if (number!=null) {
			
			nyesno=Integer.parseInt(number);
		}

		if (hijri!=null) {
			
			hyesno=Integer.parseInt(hijri);	
		}

		if (miladi != null) {
			
			myesno=Integer.parseInt(miladi);	
		}

		if (hijricorrection != null) {
			
			hcorrection=Integer.parseInt(hijricorrection);	
		}

		fobaday=seekBarPreference;

		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);

		// Setting pcal here discards any stepped date, so each update returns the widget to today.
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
		
		// The Julian day at midnight of today plus hcorrection. HegiraCalendar then converts it to
		// a Hijri year, month, day and month name.
		jd = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,
				iCurrentDay, 0, 0, 0, 0) + hcorrection;

		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah = hicriCalendar.getHijriMonthName();

		// The Iranian month length: months 1 to 6 have 31 days, 7 to 11 have 30, and month 12 has
		// 30 or 29.
		plenmonth=plenmonthX(PMonth,PYear);
		tolejari = plenmonth;
		
		bar++;
		
		// The bundled database is copied only when the file is missing. A failed copy is ignored
		// and the widget still renders.
		if (!xdbfile1.exists()) {

			contextdb = context;
			// Copy the bundled database from assets
			new DataBaseHelper(context);
			// This helper instance performs the copy. An IOException is dropped and rendering
			// continues.
			DataBaseHelper myDbHelper = new DataBaseHelper(context);

			try {

				myDbHelper.copyDataBaseFromAssets();
			} catch (IOException ioe) {}
		}

		// A new view set. updateCalendar fills it in and pushes it.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.small_widget);
		
		// updateCalendar sets rescans, settingss and taghvim1_s again with activity intents before
		// pushing, so those targets here are replaced.
		setViewAction(context, updateViews, WIDGET_CLICK_NEXT, R.id.nexts);
		setViewAction(context, updateViews, WIDGET_CLICK_PREV, R.id.previouss);
		setViewAction(context, updateViews, WIDGET_CLICK_TODY, R.id.todays);
		setViewAction(context, updateViews, WIDGET_CLICK_SCAN, R.id.rescans);
		setViewAction(context, updateViews, WIDGET_CLICK_SETT, R.id.settingss);
		setViewAction(context, updateViews, WIDGET_CLICK_TAGV, R.id.taghvim1_s);
		
		// This redraws from today's date, then updateAzan sets the shown date to today again for
		// the times.
		updateCalendar(context, updateViews, new ComponentName(context, dual_clock_small.class));
		// update prayer time alarms
		updateAzan(context);
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

/**
 * Redraws the widget and reschedules the alarms from a static context, with no broadcast needed.
 */
public static void setLatestTimetable(Context context) {
	// A fresh process has no shown date yet (month 0), so it takes today's.
	if (PMonth == 0) new dual_clock_small().todayMonth();
	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    appWidgetManager.getAppWidgetIds(new ComponentName(context, dual_clock_small.class));
    
    // updateCalendar sets every button target on this new view set itself.
    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.small_widget);
    updateCalendar(context, rv, new ComponentName(context, dual_clock_small.class));
    // update prayer time alarms
	updateAzan(context);
    }

	/**
	 * Each handled button broadcast changes the shared date and then redraws. Any other action,
	 * including the widget update, goes to the superclass, which dispatches onUpdate.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.small_widget);
		ComponentName me = new ComponentName(context, dual_clock_small.class);
		String action = intent.getAction();

		// A step covers fobaday days. For example, fobaday 7 moves the shown date by one week.
		if (action.equals(WIDGET_CLICK_NEXT)) {
			nextMonth();

		} else if (action.equals(WIDGET_CLICK_PREV)) {
			previousMonth();

		} else if (action.equals(WIDGET_CLICK_TODY)) {
			todayMonth();

		} else if (action.equals(WIDGET_CLICK_SCAN)) {
			// The rescan action also returns the shown date to today.
			todayMonth();

		} else if (action.equals(WIDGET_CLICK_SCAN)) {
			todayMonth();

		} else if (action.equals(WIDGET_CLICK_TAGV)) {
			todayMonth();

		}

		else {
			// The return skips the redraw below, because the superclass handles this action.
			super.onReceive(context, intent);
			return;
		}
		// A fresh view set is used, so updateCalendar must restore every text and click target.
		updateCalendar(context, rv, me);
		}
	
	/**
	 * Every button uses request code 0. The intents differ by action, and PendingIntent matching
	 * compares actions, so each button gets its own PendingIntent.
	 */
	private static void setViewAction(Context cont, RemoteViews rv, String action, int idView) {
		Intent intent = new Intent(cont, dual_clock_small.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, intent, 0);
		rv.setOnClickPendingIntent(idView, pendingIntent);
	}

	/**
	 * Settings are read again here, so a redraw that comes from a button reflects changed
	 * preferences without waiting for onUpdate. The date fields are drawn as they are and are not
	 * recomputed.
	 */
	public static void updateCalendar(Context cont, RemoteViews rv, ComponentName cn) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cont);
		
		final String language = prefs.getString("language", "0");
		final String number = prefs.getString("number", "0");
		final String hijri = prefs.getString("hijri", "1");
		final String miladi = prefs.getString("miladi", "1");
		final String hijricorrection = prefs.getString("hijricorrection", "0");
		final int seekBarPreference = prefs.getInt("seekBarPreference", 1);
		
		if (language!=null) {

			yesno=Integer.parseInt(language);
		}

		if (number!=null) {
			
			nyesno=Integer.parseInt(number);
		}

		if (hijri!=null) {
			
			hyesno=Integer.parseInt(hijri);	
		}

		if (miladi != null) {
			
			myesno=Integer.parseInt(miladi);	
		}

		if (hijricorrection != null) {
			
			hcorrection=Integer.parseInt(hijricorrection);	
		}

		fobaday=seekBarPreference;
						
		prefs.getString("alarm_time", "12:00");
		final String adjusttime = prefs.getString("adjust", "1");
		if (adjusttime != null) {
			
			adjust=Integer.parseInt(adjusttime);
		}

		// The "shahr" value has the form "lat-lon-name". Splitting on '-' puts the latitude in
		// coords[0] and the longitude in coords[1]; the default gives 35.67 and 51.43.
		final String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
		// The stored floats widen to double when assigned.
		latx = prefs.getFloat("latitude", (float) 35.67);
		lonx = prefs.getFloat("longitude", (float) 51.43);
		gpss = prefs.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;
		
		if (mokhtas1 != null && gps1 == 1) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if (gps1 < 1 && latx > 0 && lonx > 0){
			
			lat = latx;
			lon = lonx;
		}
		
		final String method = prefs.getString("calcul", "0");
		if (method != null) {
			
			azanmethod=Integer.parseInt(method);
		}
		
		aligns = prefs.getBoolean("align", true);
		align1 = aligns ? 1 : 0;
		
		// The view ids are looked up by name at runtime. getIdentifier returns 0 when no such id
		// exists.
		int lay1Id = cont.getResources().getIdentifier("lay1", "id", cont.getPackageName());
		int lay2Id = cont.getResources().getIdentifier("lay2", "id", cont.getPackageName());
		
		try {
			WeekNumber=WeekNumberX(DayOfWeek);
			// Example: PDay 10 on a Tuesday. DayOfWeek 1 gives WeekNumber 3, and baghi is 10 % 7 -
			// 1 = 2, so SeekNumber is 1. Day 1 of the month then falls in column 1, a Sunday.
			int baghi = 0;
			if (PDay > 7) {
				
				baghi = (PDay % 7) - 1;
			} else {
				
				baghi = PDay -1;
			}
			SeekNumber = WeekNumber - baghi;
			if (SeekNumber<0){SeekNumber = SeekNumber + 7;}
			SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0
				
			plenmonth=plenmonthX(PMonth,PYear);
			tolejari = plenmonth;
			
			// The Hijri date is derived from the shown Gregorian date, not from today, so it
			// follows the steps.
			jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah = hicriCalendar.getHijriMonthName();

		// Only the layout chosen by align1 is filled and made visible. The text of the other
		// layout is left as it was.
		if (align1==1) {
		
			rv.setViewVisibility(lay1Id, View.INVISIBLE);
			rv.setViewVisibility(lay2Id, View.VISIBLE);
			
			// When a row is turned off, its texts are blanked so that no earlier text remains.
			if (hyesno==1) {
				rv.setTextViewText(R.id.salhejri_sx, farsinumbersal(HYear,nyesno));
				rv.setTextViewText(R.id.rozhejri_sx, farsinumber(HDay,nyesno));
				rv.setTextViewText(R.id.haftehhejri_sx, farsiword(arabic_week_names[DayOfWeek],yesno));
				rv.setTextViewText(R.id.mahhejri_sx, farsiword(hijrimah,yesno));
			} else {
				rv.setTextViewText(R.id.salhejri_sx, "");
				rv.setTextViewText(R.id.mahhejri_sx, "");
				rv.setTextViewText(R.id.rozhejri_sx, "");
				rv.setTextViewText(R.id.haftehhejri_sx, "");
			}
			
			if (myesno==1) {
				rv.setTextViewText(R.id.salmiladi_sx, Integer.toString(GYear));
				rv.setTextViewText(R.id.mahmiladi_sx, gmonth_names[GMonth - 1]);
				rv.setTextViewText(R.id.rozmiladi_sx, Integer.toString(GDay));
				rv.setTextViewText(R.id.haftehmiladi_sx, gregorian_week_names[DayOfWeek]);
			} else {
				rv.setTextViewText(R.id.salmiladi_sx, "");
				rv.setTextViewText(R.id.mahmiladi_sx, "");
				rv.setTextViewText(R.id.rozmiladi_sx, "");
				rv.setTextViewText(R.id.haftehmiladi_sx, "");
			}
			// The year goes through farsinumbersal, which handles four digits. The day goes
			// through farsinumber, whose table covers 0..59.
			rv.setTextViewText(R.id.ayam1_sx, farsinumbersal(PYear,nyesno));
			rv.setTextViewText(R.id.ayam3_sx, farsinumber(PDay,nyesno));
			// The suffix is appended before farsiword, so the reversing modes reverse it along
			// with the month name.
			rv.setTextViewText(R.id.ayam2_sx, farsiword((month_names[PMonth - 1]) + " ماه", yesno));
			rv.setTextViewText(R.id.ayam4_sx, farsiword(week_names[DayOfWeek],yesno));
			
		} else {
			rv.setViewVisibility(lay1Id, View.VISIBLE);
			rv.setViewVisibility(lay2Id, View.INVISIBLE);
			if (hyesno==1) {
				rv.setTextViewText(R.id.salhejri_s, farsinumbersal(HYear,nyesno));
				rv.setTextViewText(R.id.rozhejri_s, farsinumber(HDay,nyesno));
				rv.setTextViewText(R.id.haftehhejri_s, farsiword(arabic_week_names[DayOfWeek],yesno));
				rv.setTextViewText(R.id.mahhejri_s, farsiword(hijrimah,yesno));
			} else {
				rv.setTextViewText(R.id.salhejri_s, "");
				rv.setTextViewText(R.id.mahhejri_s, "");
				rv.setTextViewText(R.id.rozhejri_s, "");
				rv.setTextViewText(R.id.haftehhejri_s, "");
			}
			
			if (myesno==1) {
				rv.setTextViewText(R.id.salmiladi_s, Integer.toString(GYear));
				rv.setTextViewText(R.id.mahmiladi_s, gmonth_names[GMonth - 1]);
				rv.setTextViewText(R.id.rozmiladi_s, Integer.toString(GDay));
				rv.setTextViewText(R.id.haftehmiladi_s, gregorian_week_names[DayOfWeek]);
			} else {
				rv.setTextViewText(R.id.salmiladi_s, "");
				rv.setTextViewText(R.id.mahmiladi_s, "");
				rv.setTextViewText(R.id.rozmiladi_s, "");
				rv.setTextViewText(R.id.haftehmiladi_s, "");
			}
			rv.setTextViewText(R.id.ayam1_s, farsinumbersal(PYear,nyesno));
			rv.setTextViewText(R.id.ayam3_s, farsinumber(PDay,nyesno));
			rv.setTextViewText(R.id.ayam2_s, farsiword((month_names[PMonth - 1]) + " ماه", yesno));
			rv.setTextViewText(R.id.ayam4_s, farsiword(week_names[DayOfWeek],yesno));
		}
		// The step buttons go with every push, as the home screen rebuilds the widget from the
		// last views it got.
		setViewAction(cont, rv, WIDGET_CLICK_NEXT, R.id.nexts);
		setViewAction(cont, rv, WIDGET_CLICK_PREV, R.id.previouss);
		setViewAction(cont, rv, WIDGET_CLICK_TODY, R.id.todays);
		// rescans and taghvim1_s open SimpleCalendarViewActivity, and settingss opens Prefs_small.
		Intent intent = new Intent(cont, SimpleCalendarViewActivity.class);
		PendingIntent pi = PendingIntent.getActivity(cont, 0,intent,0);
		rv.setOnClickPendingIntent(R.id.rescans, pi);
		
	    intent = new Intent(cont, Prefs_small.class);
	    pi = PendingIntent.getActivity(cont, 0,intent,0);
		rv.setOnClickPendingIntent(R.id.settingss, pi);
		
		intent = new Intent(cont, SimpleCalendarViewActivity.class);
		pi = PendingIntent.getActivity(cont, 0,intent,0);
		rv.setOnClickPendingIntent(R.id.taghvim1_s, pi);
	} catch (Exception e) {
	}

		// Updating by ComponentName pushes the same views to every instance of this widget.
		AppWidgetManager.getInstance(cont).updateAppWidget(cn, rv);
	}

	/**
	 * Moves the shown date forward by fobaday days and copies all its fields. The Hijri date is
	 * recomputed later by updateCalendar from the Gregorian fields.
	 */
	public void nextMonth() {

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
			
	}

	/**
	 * Moves the shown date back by fobaday days. Like nextMonth, it leaves the Hijri fields to
	 * updateCalendar.
	 */
	public void previousMonth() {

			pcal.previousDay(fobaday);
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
	}

/**
 * Sets the shown date to today in both calendars. The Hijri fields are not touched here.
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
	}

	
	/**
	 * This adds nothing beyond the superclass behaviour.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

/**
 * Computes today's prayer times and writes them into each stored azan alarm, keeping every other
 * setting of those alarms. It then has the alarm code disable expired alarms and schedule the next
 * alert.
 */
private static void updateAzan(Context ctxt) {
		
		// saveAlarm passes this context to Alarms.setAzanAlarm, so it must be set before any alarm
		// is saved.
		contextx = ctxt;
		Calendar.getInstance();
		
		SharedPreferences gdefaults = PreferenceManager.getDefaultSharedPreferences(ctxt);
		gdefaults.getString("alarm_time", "12:00");
		final String adjusttime = gdefaults.getString("adjust", "1");
		if (adjusttime != null) {
			
			adjust=Integer.parseInt(adjusttime);
		}

		final String mokhtas1 = gdefaults.getString("shahr", "35.67-51.43-Tehran              ");
		// These locals shadow the static latx and lonx fields, which this method leaves unchanged.
		double latx = gdefaults.getFloat("latitude", (float) 35.67);
		double lonx = gdefaults.getFloat("longitude", (float) 51.43);
		boolean gpss = gdefaults.getBoolean("gps", true);
		gps1 = gpss ? 1 : 0;

		if (mokhtas1 != null && gps1 == 1) {
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		} else if (gps1 < 1 && latx > 0 && lonx > 0){
			
			lat = latx;
			lon = lonx;
		}
		
		final String method = gdefaults.getString("calcul", "0");
		if (method != null) {
			
			azanmethod=Integer.parseInt(method);
		}

		final String number = gdefaults.getString("number", "0");
		if (number != null) {
			
			nyesno=Integer.parseInt(number);
		}

		caltoday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);

		// The whole shown date moves to today, not only the day and month the times need, so the
		// next redraw or step starts from one date.
		new dual_clock_small().todayMonth();
		
		// The times come from today's Iranian day and month together with the location, the adjust
		// value, the method and gps1.
		PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
		
		// Each time is split on ':' and parsed. For example, "5:07" gives hour 5 and minute 7.
		azanTimes[0]=ProcessAzanTime.AzanSOb;
		String[] SAzanSOb = azanTimes[0].split(":");
		HAzanSOb = Integer.parseInt(SAzanSOb[0]);
		MAzanSOb = Integer.parseInt(SAzanSOb[1]);
		
		azanTimes[1]=ProcessAzanTime.Toloe;
		String[] SToloe = azanTimes[1].split(":");
		HToloe = Integer.parseInt(SToloe[0]);
		MToloe = Integer.parseInt(SToloe[1]);
		
		azanTimes[2]=ProcessAzanTime.AzanZohr;
		String[] SAzanZohr = azanTimes[2].split(":");
		HAzanZohr = Integer.parseInt(SAzanZohr[0]);
		MAzanZohr = Integer.parseInt(SAzanZohr[1]);
		
		azanTimes[3]=ProcessAzanTime.Ghoroob;
		String[] SGhoroob = azanTimes[3].split(":");
		HGhoroob = Integer.parseInt(SGhoroob[0]);
		MGhoroob = Integer.parseInt(SGhoroob[1]);
		
		azanTimes[4]=ProcessAzanTime.Maghreb;
		String[] SMaghreb = azanTimes[4].split(":");
		HMaghreb = Integer.parseInt(SMaghreb[0]);
		MMaghreb = Integer.parseInt(SMaghreb[1]);
		
		azanTimes[5]=ProcessAzanTime.Nimeh;
		String[] SNimeh = azanTimes[5].split(":");
		HNimeh = Integer.parseInt(SNimeh[0]);
		MNimeh = Integer.parseInt(SNimeh[1]);

		// reschedule each stored azan alarm (ids 1-6) with today's times
		mId=1;
		// This returns null when no alarm with the id is stored, and that slot is then skipped.
		AzanAlarm azanalarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
        if (azanalarm != null) {
        
        	mOriginalAlarm = azanalarm;
            // The stored alarm is copied into the m* fields, and saveAlarm writes it back under
            // the same id with the new hour and minute.
            updatePrefs(mOriginalAlarm);
            saveAlarm(HAzanSOb, MAzanSOb);
        }
		
		mId=2;
		AzanAlarm azal2 = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
		if (azal2 != null) {
            
        	mOriginalAlarm = azal2;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HToloe, MToloe);
        }
		
		mId=3;
		AzanAlarm azal3 = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
		if (azal3 != null) {
            
        	mOriginalAlarm = azal3;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HAzanZohr, MAzanZohr);
        }
		
		mId=4;
		AzanAlarm azal4 = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
		if (azal4 != null) {
            
        	mOriginalAlarm = azal4;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HGhoroob, MGhoroob);
        }
		
		mId=5;
		AzanAlarm azal5 = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
		if (azal5 != null) {
            
        	mOriginalAlarm = azal5;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HMaghreb, MMaghreb);
        }
		
		mId=6;
		AzanAlarm azal6 = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
		
		if (azal6 != null) {
            
        	mOriginalAlarm = azal6;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HNimeh, MNimeh);
        }
		
		// These run after all six slots are rewritten, so the next alert is chosen from the
		// updated times.
		Alarms.disableExpiredAlarms(ctxt);
        Alarms.setNextAlert(ctxt);
	}
	
	/**
	 * Copies every field, including id, so the save that follows replaces this same alarm.
	 */
	private static void updatePrefs(AzanAlarm alarm) {
		
        mId = alarm.id;
        mHour = alarm.hour;
        mMinutes = alarm.minutes;
        mNpminutes = alarm.npminutes;
        mTimesofazan = alarm.timesofazan;
        mDaysofweek = alarm.daysofweek;
        mAlarmtime = alarm.alarmtime;
        mEnabled = alarm.enabled;
        mAlarmrepeat = alarm.alarmrepeat;
        mFade = alarm.fade;
        mFstart = alarm.fstart;
        mFend = alarm.fend;
        mFtimesec = alarm.ftimesec;
        mVibrate = alarm.vibrate;
        mMessage = alarm.message;
        mAlert = alarm.alert;
	}
	
	/**
	 * The stored alarm keeps all its settings except the time, which is replaced by the arguments.
	 */
	private static long saveAlarm(int hour, int minutes) {
        final AzanAlarm alarm = new AzanAlarm();
        // An empty Alarm is passed along with the azan alarm.
        final Alarm woalarm = new Alarm();
        alarm.id = mId;
        alarm.hour = hour;
        alarm.minutes = minutes;
        alarm.npminutes = mNpminutes;
        alarm.timesofazan = mTimesofazan;
        alarm.daysofweek = mDaysofweek;
        alarm.alarmtime = mAlarmtime;
        alarm.enabled = mEnabled;
        alarm.alarmrepeat = mAlarmrepeat;
        alarm.fade = mFade;
        alarm.fstart = mFstart;
        alarm.fend = mFend;
        alarm.ftimesec = mFtimesec;
        alarm.vibrate = mVibrate;
        alarm.message = mMessage;
        alarm.alert = mAlert;

        return Alarms.setAzanAlarm(contextx, alarm, woalarm);
    }

	/**
	 * A mode outside 0..3 matches no case and returns an empty string.
	 */
	public static String farsiword(String text, int xyesno){
	StringBuffer result = new StringBuffer();
	
	switch (xyesno) {
	case 0:// text as is
		result.append(text);
		break;
	
	case 1:// reversed text
		result.append(reverseMe(text));
		break;
	
	case 2:// reshaped text
		result.append(PersianReshape.reshape(text));
		break;
	
	case 3: // reversed, then reshaped text
		result.append(PersianReshape.reshape(reverseMe(text)));
		break;
	}
	return result.toString();
}
	
	/**
	 * Mode 0 gives Persian numerals, 1 and 3 give the reversed numeral string, and 2 gives ASCII
	 * digits. Any other mode returns an empty string. Modes 0, 1 and 3 require value in 0..59.
	 */
	public static String farsinumber(int value, int xnyesno) {
	StringBuffer result = new StringBuffer();

	if (xnyesno == 0) {
		// The value indexes the table directly. For example, 12 gives the two-numeral entry for
		// twelve.
		result.append(digitUnicodess[value]);
	} else if (xnyesno == 1 || xnyesno == 3) {
		result.append(reverseMe(digitUnicodess[value]));
	} else if (xnyesno == 2) {
		result.append(Integer.toString(value));
	}
	return result.toString();
}

/**
 * Splits the value into thousands, hundreds, tens and units digits and joins their numerals. For
 * example, 1403 gives digits 1, 4, 0 and 3. A value below 1000 gets a leading zero numeral. Modes
 * 1 and 3 reverse all four numerals together.
 */
public static String farsinumbersal(int value, int xnyesno) {
StringBuffer result = new StringBuffer();

int hali1=value/1000;
int hali2=value%1000;
int hali3=hali2/100;
int hali4=hali2%100;
int hali5=hali4/10;
int hali6=hali4%10;

if (xnyesno == 0) {
	result.append(digitUnicodess[hali1]+digitUnicodess[hali3]+digitUnicodess[hali5]+digitUnicodess[hali6]);
} else if (xnyesno == 1 || xnyesno == 3) {
	result.append(reverseMe(digitUnicodess[hali1]+digitUnicodess[hali3]+digitUnicodess[hali5]+digitUnicodess[hali6]));
} else if (xnyesno == 2) {
	result.append(Integer.toString(value));
}
return result.toString();
}
	
/**
 * Reverses the string one char at a time.
 */
static String reverseMe(String s) {
	StringBuilder sb = new StringBuilder();
	
	for (int i = s.length() - 1; i >= 0; i--) {
		
		sb.append(s.charAt(i));
	}
	return sb.toString();}

/**
 * Maps the Monday-first index 0..6 to a Saturday-first index. For example, 5 (Saturday) becomes 0
 * and 0 (Monday) becomes 2. Values outside 0..6 are returned unchanged.
 */
public static int WeekNumberX(int day) {
	
	switch (day) {
	case 0:
		 day=2;
		 break;
	case 1:
		 day=3;
		 break;
	case 2:
		 day=4;
		 break;
	case 3:
		 day=5;
		 break;
	case 4:
		 day=6;
		 break;
	case 5:
		 day=0;
		 break;
	case 6:
		 day=1;
		 break;
	default:
		break;
	}
	return day;
	
	}

/**
 * Also stores the result in plenmonth. For a month outside 1..12, the previous plenmonth is
 * returned unchanged.
 */
public static int plenmonthX(int month, int year) {
	
	switch (month) {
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
		// The leap test from CalendarTool decides whether month 12 has 30 or 29 days.
		if (pcal.IsLeap(year)){
		plenmonth = 30;
		} else {plenmonth = 29;}
		 break;
	default:
		break;
	}
	return plenmonth;
}
}
