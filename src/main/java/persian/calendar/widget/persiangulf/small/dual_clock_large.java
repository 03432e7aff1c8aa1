/*
 * Draws a home-screen widget showing an Iranian calendar month grid, with its Gregorian and Hijri
 * equivalents, notes and holiday colors for the shown day, and six times from ProcessAzanTime; it
 * also rewrites stored alarms 1 to 6 with today's times. The shown date lives in static fields
 * (PDay, PMonth, GDay and the rest), which the navigation methods move through pcal before
 * onReceive redraws with updateCalendarl. updateCalendarl re-reads the settings, fills the header
 * and click handlers, then calls printMonthGrid, which rebuilds the shared note arrays through
 * whats, fills the grid and picks the next time to highlight. onUpdate resets the shown date to
 * today, copies the database if it is absent and draws; only then does it call updateAzanl, which
 * sets the shown date to today again.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.pref.TimePreference;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.Function;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;
import persian.calendar.widget.util.whats;

/**
 * All drawing state is static, so the instance the system creates for each broadcast and the
 * instances made here with new dual_clock_large() read and write the same values; only year, month
 * and day are per instance.
 */
public final class dual_clock_large extends AppWidgetProvider
{
	/**
	 * Number of days nextDay moves pcal forward; it is taken from the integer preference
	 * seekBarPreference (default 1) on every onUpdate and updateCalendarl.
	 */
	public static int fobaday = 1;
	/**
	 * These action strings are what tells the click broadcasts apart: setViewAction puts one on an
	 * explicit intent to this class, and onReceive matches it with equals.
	 */
	public static String WIDGET_CLICK_NEXT ="persian.calendar.widget.persiangulf.small.ACTION_NEXT_MONTH";
	public static String WIDGET_CLICK_PREV ="persian.calendar.widget.persiangulf.small.ACTION_PREV_MONTH";
	public static String WIDGET_CLICK_TODY ="persian.calendar.widget.persiangulf.small.ACTION_CURRENT_MONTH";
	public static String WIDGET_CLICK_SETT ="persian.calendar.widget.persiangulf.small.ACTION_SETT_MONTH";
	public static String WIDGET_CLICK_SCAN ="persian.calendar.widget.persiangulf.small.ACTION_SCAN_MONTH";
	public static String WIDGET_CLICK_TAGV ="persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM";
	public static String WIDGET_CLICK_DATE ="persian.calendar.widget.persiangulf.small.ACTION_GOTO_DATE";
	public static Context context = null;
	
	//ini:azan***
		private static int alarmId;
		/**
		 * Working copy of one stored alarm. updatePrefs fills these from an AzanAlarm and
		 * saveAlarm builds the replacement from them, so the two must run as a pair for the same
		 * alarm before the next one is loaded.
		 */
		private static int mHour;
		private static int mMinutes;
		private static int mNpminutes;
		private static int mTimesofazan;
		private static int alarmDaysOfWeek;
		private static int mAlarmtime;
		private static int mEnabled;
		private static int mAlarmrepeat;
		private static int mFade;
		private static int mFstart;
		private static int mFend;
		private static int mFtimesec;
		private static int mVibrate;
		private static String mMessage;
		private static String mAlert;
		private static AzanAlarm mOriginalAlarm;
		public static Context contextdb = null;
		public static int adjust = 1;
		public static int azanmethod = 0;
		public static int gps1;
		public static boolean gpss;
		/**
		 * Coordinates handed to ProcessAzanTimex. They start at these values and change only when
		 * the city string is parsed (gps on) or, with gps off, when both stored latitude and
		 * longitude are above zero; otherwise the last values stay.
		 */
		public static double lat = 35.67;
		public static double lon = 51.43;
		public static double latx = 0;
		public static double lonx = 0;
		/**
		 * Results of ProcessAzanTimex are read from ProcessAzanTime's static fields right after
		 * each call, so a second call replaces the strings of the first.
		 */
		static ProcessAzanTime PAT = new ProcessAzanTime();
		private DateFormatSymbols weekDays = new DateFormatSymbols();
		public static int MToloe = 0,MAzanZohr = 0,MGhoroob = 0,MMaghreb = 0,MNimeh = 0;
		public static int nyesno = 0;
		/**
		 * Display strings from the nyesno-mode run in printMonthGrid; the x copies on the next
		 * line hold the same values.
		 */
		public static String AzanSOb,Toloe,AzanZohr,Ghoroob,Maghreb,Nimeh;
		public static String AzanSObx,Toloex,AzanZohrx,Ghoroobx,Maghrebx,Nimehx;
		public static String NextAzanSObx;
		/**
		 * The six strings from updateAzanl's mode 0 run, in the order alarms 1 to 6 receive them;
		 * the H and M fields hold each one split at ':'.
		 */
		public static String[] azanTimes = new String[6];
		public static int HAzanSOb = 0,HToloe = 0,HAzanZohr = 0,HGhoroob = 0,HMaghreb = 0,HNimeh = 0;
		public static int MAzanSOb = 0;
		
		/**
		 * Evaluated once when the class loads and never refreshed, so monthDisplayHelper and the
		 * today check in refillDatesGrid stay on the month of class load for as long as the
		 * process lives.
		 */
		private static Calendar currentCalendar = Calendar.getInstance();
		private static int yearNow = currentCalendar.get(Calendar.YEAR);
		private static int monthNow = currentCalendar.get(Calendar.MONTH);
		private static int today = currentCalendar.get(Calendar.DAY_OF_MONTH);
		private static MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(yearNow, monthNow);
		/**
		 * whatsx fills whats.shamsi, whats.milady, whats.hejry and the x, xx and xxx date fields
		 * for a month; printMonthGrid copies them into this class.
		 */
		static whats xwhats = new whats();
		public static boolean aligns = true;
		/**
		 * align1 1 shows layout lay2l with the _slx header ids and hides lay1l; 0 does the
		 * reverse. The flag is set from the "align" preference on each updateCalendarl.
		 */
		public static int align1 = 0;
				
	/**
	 * Reset to the current time by onUpdate, todayMonth and updateAzanl before the iCurrent fields
	 * are read from calCalendar.
	 */
	private static Calendar caltoday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance(); // طالب اشیاء مربوط به تقویم

	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1; // Adding
																			// 1
																			// because
																			// the
																			// month
																			// starts
																			// with
																			// zero
																			// (January).
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);

	public static AppWidgetManager appWidgetManager = null;
	public static PowerManager pm = null;
	public static RemoteViews updateViews = null;
	public static String pkgName = null;
	public static boolean disabled = true;
	

			// متغيرهاي رنگ ها
				public static int DaysColor = 0, ToDaysColor = 0, HolyDaysColor = 0, EventsColor = 0, SelectedDaysColor = 0;
				/**
				 * yesno (from "language") goes to Function.farsiword for text and nyesno (from
				 * "number") to farsinumber and farsinumbersal for digits; both are parsed as
				 * integers, so a stored value that is not a number throws NumberFormatException.
				 */
				public static int yesno = 0;
				/**
				 * 1 fills the Hijri header fields; any other value blanks them.
				 */
				public static int hyesno = 1;
				/**
				 * Whole days added to the Julian day before HegiraCalendar converts it, so with 1
				 * a date that would show Hijri day 10 shows day 11, as if the next day were
				 * converted.
				 */
				public static int hcorrection = 0;
				/**
				 * At class load hcorrection is still 0, since static fields initialize in text
				 * order; every later use recomputes julianDay with the setting applied.
				 */
				private static double julianDay = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;
	
	private static int movex = 0;
		/**
		 * Event lookup in printMonthGrid runs only while this is 1 and databaseFile exists.
		 */
		public static int yesnodbf = 1;
		public static int aq1;
		public static int aq2;
		public static int aq3 = 0;
	public static SharedPreferences prefs = null;
	/**
	 * Shown date, overwritten by the navigation methods and by printMonthGrid; PMonth 0 marks a
	 * process in which no date has been set yet.
	 */
	private static int PDay = 0;
	private static int PMonth = 0;
	private static int PYear = 0;
	private static int GDay = 0;
	private static int GMonth = 0;
	private static int GYear = 0;
	/**
	 * Hijri date of the shown Gregorian date after hcorrection.
	 */
	private static int HDay = 0;
	private static int HMonth = 0;
	private static int HYear = 0;
	private static String hijriMonthName = "";
	private static int DayOfWeek = 0;
	/**
	 * Every navigation method sets these to the same date as PDay, PMonth and PYear.
	 * printMonthGrid marks the cell equal to PThisDay while pcal is still on that month, so the
	 * marked cell is the shown day, not necessarily today (day 1 after nextMonth).
	 */
	private static int PThisDay = 0;
	private static int PThisMonth = 0;
	private static int PThisYear = 0;
	/**
	 * Public copies of the shown day, month and month length, refreshed on each draw.
	 */
	public static int rozejari = 0;
	public static int mahejari = 0;
	public static int tolejari = 0;

	/**
	 * Copies of whats' x, xx and xxx date fields after each whatsx call; xGMonth, xxGMonth,
	 * xHMonth and xxHMonth are passed to preSearchShamsiLarge.
	 */
	public static int xGDay = 0;
	public static int xGMonth = 0;
	public static int xGYear = 0;
	public static int xHDay = 0;
	public static int xHMonth = 0;
	public static int xHYear = 0;
	public static int xxGDay = 0;
	public static int xxGMonth = 0;
	public static int xxGYear = 0;
	public static int xxHYear = 0;
	public static int xxHMonth = 0;
	public static int xxHDay = 0;
	public static int xxxGDay = 0;
	public static int xxxGYear = 0;
	public static int xxxGMonth = 0;
	public static int xxxHYear = 0;
	public static int xxxHMonth = 0;
	public static int xxxHDay = 0;
	/**
	 * Length in days of the shown Iranian month from Function.plenmonthX; it bounds the grid fill
	 * and the column walks.
	 */
	public static int plenmonth = 0;
	private int year;
	private int month;
	private int day;
	/**
	 * Slots 1 to 42 map grid positions to day numbers: slot k holds day k minus SeekNumber for
	 * days of the shown month and 0 elsewhere; the reset loop does not touch slot 0.
	 */
	public static int[] kia = new int[43];
	/**
	 * Last slot of kia that gets filled, plenmonth plus SeekNumber; 30 days starting in column 4
	 * end at slot 34.
	 */
	public static int reza = 0;
	/**
	 * WeekNumber is the grid column of the shown day from Function.WeekNumberX; SeekNumber is the
	 * column, 0 to 6, of day 1 of the shown month.
	 */
	public static int WeekNumber = 0;
	public static int SeekNumber = 0;
	/**
	 * 43 rows of 7 strings, one row per grid position, with day d in row SeekNumber + d - 1.
	 * Column 2 holds note text and column 3 a flag parsed with Integer.valueOf, where 1 means
	 * holiday; "9" is the filler written before each rebuild.
	 */
	public static String shamsi[][] = new String[43][7];
	public static String milady[][] = new String[43][7];
	public static String hejry[][] = new String[43][7];
	static DBAdapter dbAdapter = new DBAdapter(); // database class
	static CalendarTool pcal = new CalendarTool(); // create an object of
													// CalendarTool
	static PersianReshape fars = new PersianReshape();
	static Time time = new Time();
	/**
	 * Fixed path in this package's databases folder; whether it exists decides both whether
	 * onUpdate copies the asset database and whether printMonthGrid looks up events.
	 */
	static final File databaseFile = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/", "perscal1.db");
	/**
	 * Read once at class load and not refreshed.
	 */
	public static String state = Environment.getExternalStorageState();
	private static Context contextx = null;
			
	/**
	 * Builds a fresh RemoteViews and redraws all instances of this provider through its
	 * ComponentName rather than through appWidgetIds, after moving the shown date back to today.
	 */
	@Override
	public void onUpdate(
	 Context context,
	 AppWidgetManager appWidgetManager,
	 int[] appWidgetIds
	 )
	{

				// Read the settings
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				// Each getString here has a non-null default, so a missing key yields the default
				// string, and parsing that gives the default number.
				String languager = prefs.getString("language", "0");
				String numberr = prefs.getString("number", "0");
				String hijrir = prefs.getString("hijri", "1");
				String miladir = prefs.getString("miladi", "1");
				String hcorrectionr = prefs.getString("hijricorrection", "0");
				String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
				int seekBarPreferencer = prefs.getInt("seekBarPreference", 1);
				String adjustr = prefs.getString("adjust", "1");
				String calculr = prefs.getString("calcul", "0");
				// updateCalendarl reads this key again with default 0xff00bb00 later in the same
				// update, so when the key is unset its value is the one used for drawing.
				int daysColor = prefs.getInt("dDaysColor",0xffffffff);
				int toDaysColor = prefs.getInt("dToDaysColor",  0xff008000);
				int holyDaysColor = prefs.getInt("dHolyDaysColor",   0xfff30c0c);
				int eventsColor = prefs.getInt("dEventsDaysColor",  0xff00008b);
				int selectedDaysColor = prefs.getInt("dSelDaysColor", 0xffe56d05);

		if (languager != null)
		{
			yesno = Integer.parseInt(languager);
		}
				if (numberr != null)
				{
					nyesno = Integer.parseInt(numberr);
				}
		if (hijrir != null)
		{
			hyesno = Integer.parseInt(hijrir);
		}
			
				if (miladir != null)
				{
					myesno = Integer.parseInt(miladir);
				}
		
				if (hcorrectionr != null)
				{
					hcorrection = Integer.parseInt(hcorrectionr);
				}
				
				fobaday = seekBarPreferencer;
					
				if (calculr != null)
				{
					azanmethod = Integer.parseInt(calculr);
				}	
							
						DaysColor = daysColor;
						ToDaysColor = toDaysColor;
						HolyDaysColor = holyDaysColor;
						EventsColor = eventsColor;
						SelectedDaysColor = selectedDaysColor;
			// The float preferences are widened to double and are used only when gps is off.
			latx = prefs.getFloat("latitude", 35.67f);
			lonx = prefs.getFloat("longitude", 51.43f);
			gpss = prefs.getBoolean("gps", true);
			if (gpss)
			{
				gps1 = 1;
			}
			else

			{
				gps1 = 0;
			}

						// The city string is "latitude-longitude-name" split on '-', so the
						// default gives 35.67 and 51.43; only the first two parts are read, and a
						// minus sign inside a number would shift them. With gps off, stored
						// coordinates replace lat and lon only when both are above zero; in every
						// other case the previous lat and lon stay.
						if (mokhtas1 != null && gps1 == 1)
						{
							String[] coords = mokhtas1.split("-");
							lat = Double.parseDouble(coords[0]);
							lon = Double.parseDouble(coords[1]);
						}
						else if (gps1 < 1 && (latx > 0) && (lonx > 0))
						{
							lat = latx;
							lon = lonx;
						}
		
		if (adjustr != null)
		{
			adjust = Integer.parseInt(adjustr);
		}
		
		aligns = prefs.getBoolean("align", true);
		if (aligns)
		{
			align1 = 1;
		}
		else

		{
			align1 = 0;
		}
		
		// Resets the shared note arrays before drawing: every cell becomes "9", so the flag column
		// parses, and column 2 becomes empty.
		for (int zi = 0; zi < 43; zi++)
						{
							for (int zj = 0; zj < 7; zj++)
							{
								shamsi[zi][zj] = "9";
								milady[zi][zj] = "9";
								hejry[zi][zj] = "9";
							}
						
							shamsi[zi][2] = "";
							milady[zi][2] = "";
							hejry[zi][2] = "";
						}
		
		
		
		
					// Moves the shown date to today, so a month the user had paged to is lost on
					// each update.
					caltoday.setTimeInMillis(System.currentTimeMillis());
					calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
					iCurrentYear = calCalendar.get(Calendar.YEAR);
					iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
					iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		
		
				// pcal converts the Gregorian date and its getters are read right after; pcal
				// keeps this date for later nextDay steps and for the highlight check.
				pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay); 
		PDay = pcal.getIranianDay();
				PMonth = pcal.getIranianMonth();
				PYear = pcal.getIranianYear();
				GDay = pcal.getGregorianDay();
				GMonth = pcal.getGregorianMonth();
				GYear = pcal.getGregorianYear();
				DayOfWeek = pcal.getDayOfWeek();
					// Also put the current day-month-year in auxiliary
					// values
				PThisDay = pcal.getIranianDay();
				PThisMonth = pcal.getIranianMonth();
				PThisYear = pcal.getIranianYear();
					mahejari = PMonth;
					rozejari = PDay;
					// Hijri correction (if this is defined in the
					// preferences)
							julianDay = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;
							HegiraCalendar hicriCalendar = new HegiraCalendar(julianDay);
							HYear = hicriCalendar.getHijriYear();
							HMonth = hicriCalendar.getHijriMonth();
							HDay = hicriCalendar.getHijriDay();
							hijriMonthName = hicriCalendar.getHijriMonthName();
							// Gives plenmonth and tolejari the month length before the first grid
							// draw.
							plenmonth  = Function.plenmonthX(PMonth, PYear);
							month = PMonth;
							year = PYear;
							day=PDay;
							tolejari=plenmonth;
							
							// The bundled database is copied from assets only when it is absent.
							// An IOException is ignored, so the file may still be missing
							// afterwards.
							if (!databaseFile.exists()){
								contextdb = context;
								DataBaseHelper dbh = new DataBaseHelper(context);// create an object of the class.
								DataBaseHelper myDB = new DataBaseHelper(context);
								try
								{
									myDB.copyDataBaseFromAssets();
								}
								catch (IOException ex2)
								{
								}
								}
		
		// This RemoteViews is the one updateCalendarl pushes; no other is created for this update.
		RemoteViews updateViews = new RemoteViews(
		 context.getPackageName(),
		 R.layout.large_widget
		 );
		// The last three broadcasts are replaced in the same views by updateCalendarl, which binds
		// rescans, settingss and taghvim1_sl to activities; next, previous and today keep these
		// broadcasts.
		setViewAction(context, updateViews,WIDGET_CLICK_NEXT , R.id.nexts);
		setViewAction(context, updateViews,WIDGET_CLICK_PREV , R.id.previouss);
		setViewAction(context, updateViews,WIDGET_CLICK_TODY , R.id.todays);
		setViewAction(context, updateViews,WIDGET_CLICK_SCAN , R.id.rescans);
		setViewAction(context, updateViews,WIDGET_CLICK_SETT , R.id.settingss);
		setViewAction(context, updateViews,WIDGET_CLICK_TAGV , R.id.taghvim1_sl);
		
		
		// Order matters here. updateAzanl resets the shown date to today, so it must run after
		// the grid is drawn.
		updateCalendarl(context, updateViews, new ComponentName(context,dual_clock_large.class));
		updateAzanl(context);
		// Runs after the views were already pushed.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

			
			//*** for refreshing the widget By User Activity ***
			public static void setLatestTimetablel(Context context) {
				// Redraws this widget after a settings or alarm change outside the widget. It does
				// not reset the shown date first, unless a fresh process has none yet (month 0
				// would keep the grid loop from ending).
				if (PMonth == 0) new dual_clock_large().todayMonth();
				AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);

				ComponentName me = 
						new ComponentName(context, dual_clock_large.class);
				int[] widgetIds = appWidgetManager.getAppWidgetIds(me);
				RemoteViews rv = new RemoteViews(context.getPackageName(),
						R.layout.large_widget);
				// The grid is drawn from the stored date and only afterwards does updateAzanl move
				// the stored date to today, so the screen can show a month other than the one the
				// next step starts from.
				updateCalendarl(context, rv ,me);
				updateAzanl(context);					
			}


	

	
	
	/**
	 * Each recognised click changes the static shown date and then redraws; the new views carry
	 * all click handlers again because updateCalendarl sets them. Other actions, including SETT
	 * and the system's update broadcast, go to AppWidgetProvider, which calls onUpdate for the
	 * update broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{

		// Construct the RemoteViews object. It takes the package name
		// and the layout file as location for the widget layout.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.large_widget);
		ComponentName me = new ComponentName(context, dual_clock_large.class);
		String action = intent.getAction();
		if (action.equals(WIDGET_CLICK_NEXT))
		{
			nextMonth();
		}
		else if (action.equals(WIDGET_CLICK_PREV))
		{
			previousMonth();
		}
		else if (action.equals(WIDGET_CLICK_TODY))
		{
			todayMonth();
		}
		else if (action.equals(WIDGET_CLICK_SCAN))
		{
			// Rescan and calendar broadcasts reset to today, like the today button.
			todayMonth();
		}
		else if (action.equals(WIDGET_CLICK_TAGV))
		{
			todayMonth();
		}
		else if (action.equals(WIDGET_CLICK_DATE))
		{
			// Moves forward fobaday days from pcal's current date.
			nextDay();
		}
		else
		{
			super.onReceive(context, intent);
			return;
		}
		// Redraws with a new RemoteViews; the settings are read again inside.
		updateCalendarl(context, rv, me);

	}

	/**
	 * Explicit broadcast to this provider carrying the action. Every button uses request code 0
	 * and flags 0, yet the PendingIntents stay distinct because the action is part of Intent
	 * equality.
	 */
	private static void setViewAction(Context cont, RemoteViews rv, String action, int idView)
	{
		Intent intent = new Intent(cont, dual_clock_large.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, intent, 0);
		rv.setOnClickPendingIntent(idView, pendingIntent);
	}
	////////////////////////////////////
	// Function for filling the dates grid
	////////////////////////////////////
	public static void updateCalendarl(Context cont, RemoteViews rv, ComponentName cn)
	{
				// Read the settings
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cont);
				// Settings are read again on every draw, so a preference change shows at the next
				// redraw without waiting for onUpdate.
				String languager = prefs.getString("language", "0");
				String numberr = prefs.getString("number", "0");
				String hijrir = prefs.getString("hijri", "1");
				String miladir = prefs.getString("miladi", "1");
				String hcorrectionr = prefs.getString("hijricorrection", "0");
				String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
				int seekBarPreferencer = prefs.getInt("seekBarPreference", 1);
				String adjustr = prefs.getString("adjust", "1");
				String calculr = prefs.getString("calcul", "0");
				int daysColor = prefs.getInt("dDaysColor",0xff00bb00);
				int toDaysColor = prefs.getInt("dToDaysColor",  0xff008000);
				int holyDaysColor = prefs.getInt("dHolyDaysColor",   0xfff30c0c);
				int eventsColor = prefs.getInt("dEventsDaysColor",  0xff00008b);
				int selectedDaysColor = prefs.getInt("dSelDaysColor", 0xffe56d05);

		if (languager != null)
		{
			yesno = Integer.parseInt(languager);
		}
				if (numberr != null)
				{
					nyesno = Integer.parseInt(numberr);
				}
		if (hijrir != null)
		{
			hyesno = Integer.parseInt(hijrir);
		}
			
				if (miladir != null)
				{
					myesno = Integer.parseInt(miladir);
				}
		
				if (hcorrectionr != null)
				{
					hcorrection = Integer.parseInt(hcorrectionr);
				}
				
				fobaday = seekBarPreferencer;
					
				if (calculr != null)
				{
					azanmethod = Integer.parseInt(calculr);
				}	
							
						DaysColor = daysColor;
						ToDaysColor = toDaysColor;
						HolyDaysColor = holyDaysColor;
						EventsColor = eventsColor;
						SelectedDaysColor = selectedDaysColor;
			latx = prefs.getFloat("latitude", 35.67f);
			lonx = prefs.getFloat("longitude", 51.43f);
			gpss = prefs.getBoolean("gps", true);
			if (gpss)
			{
				gps1 = 1;
			}
			else

			{
				gps1 = 0;
			}

						if (mokhtas1 != null && gps1 == 1)
						{
							String[] coords = mokhtas1.split("-");
							lat = Double.parseDouble(coords[0]);
							lon = Double.parseDouble(coords[1]);
						}
						else if (gps1 < 1 && (latx > 0) && (lonx > 0))
						{
							lat = latx;
							lon = lonx;
						}
		
		if (adjustr != null)
		{
			adjust = Integer.parseInt(adjustr);
		}
		
		aligns = prefs.getBoolean("align", true);
		if (aligns)
		{
			align1 = 1;
		}
		else

		{
			align1 = 0;
		}
		
		for (int zi = 0; zi < 43; zi++)
						{
							for (int zj = 0; zj < 7; zj++)
							{
								shamsi[zi][zj] = "9";
								milady[zi][zj] = "9";
								hejry[zi][zj] = "9";
							}
						
							shamsi[zi][2] = "";
							milady[zi][2] = "";
							hejry[zi][2] = "";
						}
		
		
		
		// Layout ids are looked up by name at run time; getIdentifier returns 0 for a missing
		// name.
		int lay1lId = cont.getResources().getIdentifier("lay1l", "id", cont.getPackageName());
		int lay2lId = cont.getResources().getIdentifier("lay2l", "id", cont.getPackageName());
		// / to fill the Calendar
		try
		{
			
				// SeekNumber is the column of day 1, found by stepping back from the shown day.
				// PDay 10 in column 3 gives baghi 3 and SeekNumber 3 - 2 = 1; PDay 5 in column 1
				// gives 1 - 4 = -3, then 4. printMonthGrid recomputes it the same way.
				WeekNumber = Function.WeekNumberX(DayOfWeek);
				if (PDay > 7)
				{
					int baghi = PDay % 7;
					SeekNumber = WeekNumber - (baghi - 1);
				}
				else
				{
					SeekNumber = WeekNumber - (PDay - 1);
				}
					if (SeekNumber < 0)
					SeekNumber = 7 + SeekNumber;
					SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0

				
				plenmonth = Function.plenmonthX(PMonth, PYear);
				tolejari=plenmonth;
				// The Hijri date follows the shown Gregorian date, not today, so paging months
				// moves it too.
				julianDay = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
				HegiraCalendar hicriCalendar1 = new HegiraCalendar(julianDay);
				HYear = hicriCalendar1.getHijriYear();
				HMonth = hicriCalendar1.getHijriMonth();
				HDay = hicriCalendar1.getHijriDay();
				hijriMonthName = hicriCalendar1.getHijriMonthName();
			
			// Both layouts carry the same fields under different ids, and only the visible one is
			// filled.
			if (align1 == 1)
			{
				rv.setViewVisibility(lay1lId, View.INVISIBLE);
				rv.setViewVisibility(lay2lId, View.VISIBLE);
				
				if (hyesno == 1)
				{
				rv.setTextViewText(R.id.salhejri_slx, Function.farsinumbersal(HYear,nyesno)); //year
				rv.setTextViewText(R.id.rozhejri_slx, Function.farsinumber(HDay,nyesno)); //day
				rv.setTextViewText(R.id.haftehhejri_slx,Function.farsiword(Function.arabic_week_names[DayOfWeek],yesno)) ;
				rv.setTextViewText(R.id.mahhejri_slx,Function.farsiword(hijriMonthName, yesno));
				}
				else 
				{
				rv.setTextViewText(R.id.salhejri_slx, ""); //year
				rv.setTextViewText(R.id.mahhejri_slx,"");
				rv.setTextViewText(R.id.rozhejri_slx, ""); //day
				rv.setTextViewText(R.id.haftehhejri_slx,"") ;
				}
				
				if (myesno == 1)
				{
				rv.setTextViewText(R.id.salmiladi_slx, Integer.toString(GYear)); //year
				// GMonth and PMonth are 1-based, hence the -1 into the name arrays. A month of 0
				// throws here; the catch below swallows it, and the rest of the header and the
				// click handlers are skipped for that draw.
				rv.setTextViewText(R.id.mahmiladi_slx,Function.gmonth_names[GMonth - 1]);
				rv.setTextViewText(R.id.rozmiladi_slx, Integer.toString(GDay)); //day
				rv.setTextViewText(R.id.haftehmiladi_slx,Function.gregorian_week_names[DayOfWeek]);
				}
				else 
				{
				rv.setTextViewText(R.id.salmiladi_slx,""); //year
				rv.setTextViewText(R.id.mahmiladi_slx,"");
				rv.setTextViewText(R.id.rozmiladi_slx,""); //day
				rv.setTextViewText(R.id.haftehmiladi_slx,"");
				}
				rv.setTextViewText(R.id.ayam1_slx, Function.farsinumbersal(PYear,nyesno)); //year
				rv.setTextViewText(R.id.ayam3_slx, Function.farsinumber(PDay,nyesno)); //day
				rv.setTextViewText(R.id.ayam2_slx,Function.farsiword(Function.month_names[PMonth - 1] + " ماه", yesno));
				rv.setTextViewText(R.id.ayam4_slx,Function.farsiword(Function.week_names[DayOfWeek], yesno));
			}
			else
			{
				rv.setViewVisibility(lay1lId, View.VISIBLE);
				rv.setViewVisibility(lay2lId, View.INVISIBLE);
				
				if (hyesno == 1)
				{
				rv.setTextViewText(R.id.salhejri_sl, Function.farsinumbersal(HYear,nyesno)); //year
				rv.setTextViewText(R.id.rozhejri_sl, Function.farsinumber(HDay,nyesno)); //day
				rv.setTextViewText(R.id.haftehhejri_sl,Function.farsiword(Function.arabic_week_names[DayOfWeek],yesno)) ;
				rv.setTextViewText(R.id.mahhejri_sl,Function.farsiword(hijriMonthName, yesno));
				}
				else 
				{
				rv.setTextViewText(R.id.salhejri_sl, ""); //year
				rv.setTextViewText(R.id.mahhejri_sl,"");
				rv.setTextViewText(R.id.rozhejri_sl, ""); //day
				rv.setTextViewText(R.id.haftehhejri_sl,"") ;
				}
				
				if (myesno == 1)
				{
				rv.setTextViewText(R.id.salmiladi_sl, Integer.toString(GYear)); //year
				rv.setTextViewText(R.id.mahmiladi_sl,Function.gmonth_names[GMonth - 1]);
				rv.setTextViewText(R.id.rozmiladi_sl, Integer.toString(GDay)); //day
				rv.setTextViewText(R.id.haftehmiladi_sl,Function.gregorian_week_names[DayOfWeek]);
				}
				else 
				{
				rv.setTextViewText(R.id.salmiladi_sl,""); //year
				rv.setTextViewText(R.id.mahmiladi_sl,"");
				rv.setTextViewText(R.id.rozmiladi_sl,""); //day
				rv.setTextViewText(R.id.haftehmiladi_sl,"");
				}
				rv.setTextViewText(R.id.ayam1_sl, Function.farsinumbersal(PYear,nyesno)); //year
				rv.setTextViewText(R.id.ayam3_sl, Function.farsinumber(PDay,nyesno)); //day
				rv.setTextViewText(R.id.ayam2_sl,Function.farsiword(Function.month_names[PMonth - 1] + " ماه", yesno));
				rv.setTextViewText(R.id.ayam4_sl,Function.farsiword(Function.week_names[DayOfWeek], yesno));
			}
			// Set after the header so readers of these public fields see the drawn date.
			mahejari = PMonth;
						rozejari = PDay;
						tolejari=plenmonth;

					// Add click handlers for the various components

					// The step buttons go with every push, as the home screen rebuilds the widget
					// from the last views it got.
					setViewAction(cont, rv, WIDGET_CLICK_NEXT, R.id.nexts);
					setViewAction(cont, rv, WIDGET_CLICK_PREV, R.id.previouss);
					setViewAction(cont, rv, WIDGET_CLICK_TODY, R.id.todays);

					// Handler for reset button
					Intent i1 = new Intent(cont, SimpleCalendarViewActivity.class);
					// i1 and i3 name the same activity with no action, so they resolve to one
					// shared PendingIntent.
					PendingIntent pi1 = PendingIntent.getActivity(cont, 0, i1, 0);
										// Rescan opens SimpleCalendarViewActivity directly instead
										// of the SCAN broadcast bound in onUpdate.
										rv.setOnClickPendingIntent(R.id.rescans, pi1);

					// Handler for "settings" icon
					Intent i2 = new Intent(cont, Prefs_small.class);
					// Prefs_small is a different component from i1, so this PendingIntent differs
					// despite the same request code.
					PendingIntent pi2 = PendingIntent.getActivity(cont, 0, i2, 0);
										rv.setOnClickPendingIntent(R.id.settingss, pi2);

					// Handler for Date Display
					Intent i3 = new Intent(cont, SimpleCalendarViewActivity.class);
					PendingIntent pi3 = PendingIntent.getActivity(cont, 0, i3, 0);
										rv.setOnClickPendingIntent(R.id.taghvim1_sl, pi3);
		
		
		}
		catch (Exception e)
		{

		}
		
				
				
			// Runs whether or not the try above completed.
			setWeekDays(cont, rv);
		// Hands the current statics to printMonthGrid, which writes them straight back and
		// recomputes SeekNumber.
		printMonthGrid(cont, rv,PMonth, PYear, PDay, GMonth, GYear, GDay, HMonth, HYear, HDay, hijriMonthName, DayOfWeek,SeekNumber);
			

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cont);
		// / Instruct the widget manager to update the widget.
		appWidgetManager.updateAppWidget(cn, rv);
	}

	/**
	 * Fills the seven weekday headings day1 to day7 from Function.Pweek_names and the six time
	 * labels; heading 7 takes HolyDaysColor, matching column 6 of the grid.
	 */
	private static void setWeekDays(Context cont, RemoteViews rv)
	{
		String[] weekDays = Function.Pweek_names;
		for (int i = 1; i <= 7; i++)
		{
			int idx = cont.getResources().getIdentifier("day" + i, "id", cont.getPackageName());
			rv.setTextViewText(idx, Function.farsiword(weekDays[i - 1], yesno));
			rv.setTextColor(idx, DaysColor); // Color of week days
			if (i == 7)
			{
				rv.setTextColor(idx, HolyDaysColor); // Color of Friday
			}
		}
		rv.setTextViewText(R.id.tAzanSOb, Function.farsiword("اذان صبح", yesno));
		rv.setTextViewText(R.id.tToloe, Function.farsiword("طلوع آفتاب", yesno));
		rv.setTextViewText(R.id.tAzanZohr, Function.farsiword("اذان ظهر", yesno));
		rv.setTextViewText(R.id.tGhoroob, Function.farsiword("غروب آفتاب", yesno));
		rv.setTextViewText(R.id.tMaghreb, Function.farsiword("اذان مغرب", yesno));
		rv.setTextViewText(R.id.tNimeh, Function.farsiword("نيمه شب", yesno));
	}

	////////////////////////////////////
	// Function for filing the dates grid
	////////////////////////////////////
	private void refillDatesGrid(Context cont, RemoteViews rv)
	{

		// set dates to null
		for (int j = 0; j < 7; j++)
		{
			// Cell ids are named "date" + row + column, such as date25 for row 2, column 5, and
			// are resolved by name; six rows of seven cover every cell.
			for (int i = 0; i < 6; i++)
			{
				int idx = cont.getResources().getIdentifier("date" + i + j, "id", cont.getPackageName());
				rv.setTextViewText(idx, "");

			}
		}

		// Walks down each column until the day below would pass the month length. A cell outside
		// the month leaves nextDateNumber at 0, so the walk goes on: a column whose first day is 3
		// in a 30-day month shows 3, 10, 17, 24 and stops because 31 > 30.
		for (int j = 0; j < 7; j++)
		{
			int dateNumber = 0;
			int nextDateNumber = 0;
			int i = 0;
			do
			{
				if (monthDisplayHelper.isWithinCurrentMonth(i, j))
				{
					dateNumber = monthDisplayHelper.getDayAt(i, j);
				}
				else
				{
					dateNumber = 0;
				}

				if (dateNumber > 0)
				{
										int idx = cont.getResources().getIdentifier("date" + i + j, "id", cont.getPackageName());
					// Padding keeps cells the same width: 5 becomes "   5  " and 12 becomes "  12
					// ", both six characters, and the span from 1 to 5 colors the middle four.
					String dateNumberStr = (dateNumber < 10) ? "   " : "  ";
					dateNumberStr += dateNumber + "  ";

					// Today is judged against the date captured at class load, through
					// monthDisplayHelper.
					if (monthDisplayHelper.getYear() == yearNow && monthDisplayHelper.getMonth() == monthNow
						&& dateNumber == today)
					{
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(dateNumberStr);
						ssb.setSpan(
						 new BackgroundColorSpan(cont.getResources().getColor(R.color.today)),
						 1,
						 5,
						 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
						);
						rv.setTextViewText(idx, ssb);
					}
					else
					{
						rv.setTextViewText(idx, dateNumberStr);
					}
					nextDateNumber = dateNumber + 7;
				}
				i++;

			}
			while (nextDateNumber <= monthDisplayHelper.getNumberOfDaysInMonth());
		}

	}

	///////////////////////////
	//goto gregorian date functions
	///////////////////////////
	
	public void nextDay()
	{
		// pcal holds the last date set on it, so this steps from wherever the last navigation, or
		// updateAzanl's reset to today, left it.
		pcal.nextDay(fobaday);
		PDay = pcal.getIranianDay();
		PMonth = pcal.getIranianMonth();
		PYear = pcal.getIranianYear();
		GDay = pcal.getGregorianDay();
		GMonth = pcal.getGregorianMonth();
		GYear = pcal.getGregorianYear();
		DayOfWeek = pcal.getDayOfWeek();
		// Also put the current day-month-year in auxiliary values
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();

		// Hijri correction (if this is defined in the preferences)
		julianDay = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar1 = new HegiraCalendar(julianDay);
		HYear = hicriCalendar1.getHijriYear();
		HMonth = hicriCalendar1.getHijriMonth();
		HDay = hicriCalendar1.getHijriDay();
		hijriMonthName = hicriCalendar1.getHijriMonthName();
		// Assign values to auxiliary variables
		month = PMonth;
		year = PYear;
		day = PDay;
	}
	
	/**
	 * Moves to day 1 of the next Iranian month, so month 12 of 1402 becomes month 1 of 1403; day 1
	 * then becomes the shown and highlighted day.
	 */
	public void nextMonth()
	{
		int wmonth = PMonth;
		int wyear = PYear;
		int wday = PDay;
		if (wmonth > 11)
		{
			wmonth = 1;
			wyear++;
		}
		else
		{
			wmonth++;
		}

		pcal.setIranianDate(wyear, wmonth, 1);
		PDay = pcal.getIranianDay();
		PMonth = pcal.getIranianMonth();
		PYear = pcal.getIranianYear();
		GDay = pcal.getGregorianDay();
		GMonth = pcal.getGregorianMonth();
		GYear = pcal.getGregorianYear();
		DayOfWeek = pcal.getDayOfWeek();
		// ALSO PUT THE CURRENT DAY-MONTH-YEAR IN AUXILIARY VALUES
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();

		// HIJRI CORRECTION (if this is defined in the preferences)
		julianDay = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar1 = new HegiraCalendar(julianDay);
		HYear = hicriCalendar1.getHijriYear();
		HMonth = hicriCalendar1.getHijriMonth();
		HDay = hicriCalendar1.getHijriDay();
		hijriMonthName = hicriCalendar1.getHijriMonthName();
		// ASSIGN VALUES TO AUXILIARY VARIABLES
		month = PMonth;
		year = PYear;
		day = PDay;
	}

	/////////////////////////
	public void previousMonth()
	{

		int wmonth = PMonth;
		int wyear = PYear;
		int wday = PDay;
		// Month 1 wraps to month 12 of the previous year; any other month steps back one, and the
		// day is always set to 1.
		if (wmonth <= 1)
		{
			wmonth = 12;
			wyear--;
		}
		else
		{
			wmonth--;
		}
		pcal.setIranianDate(wyear, wmonth, 1);
		PDay = pcal.getIranianDay();
		PMonth = pcal.getIranianMonth();
		PYear = pcal.getIranianYear();
		GDay = pcal.getGregorianDay();
		GMonth = pcal.getGregorianMonth();
		GYear = pcal.getGregorianYear();
		DayOfWeek = pcal.getDayOfWeek();
		// Also put the current day-month-year in auxiliary values
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();

		// Hijri correction (if this is defined in the preferences)
		julianDay = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar2 = new HegiraCalendar(julianDay);
		HYear = hicriCalendar2.getHijriYear();
		HMonth = hicriCalendar2.getHijriMonth();
		HDay = hicriCalendar2.getHijriDay();
		hijriMonthName = hicriCalendar2.getHijriMonthName();
		// Assign values to auxiliary variables
		month = PMonth;
		year = PYear;
		day = PDay;
	}

	/**
	 * Sets pcal and every shown-date static to the device's current date; onReceive, updateAzanl
	 * and setLatestTimetablel rely on it to return to today.
	 */
	public void todayMonth()
	{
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
		// ALSO PUT THE CURRENT DAY-MONTH-YEAR IN AUXILIARY VALUES
		PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();

		// HIJRI CORRECTION (if this is defined in the preferences)
		julianDay = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0, 0) + hcorrection;
		HegiraCalendar hicriCalendar2 = new HegiraCalendar(julianDay);
		HYear = hicriCalendar2.getHijriYear();
		HMonth = hicriCalendar2.getHijriMonth();
		HDay = hicriCalendar2.getHijriDay();
		hijriMonthName = hicriCalendar2.getHijriMonthName();
		// ASSIGN VALUES TO AUXILIARY VARIABLES
		month = PMonth;
		year = PYear;
		day = PDay;
	}
	
				/**
				 * Being static, it gets its initial 1 at class load wherever it sits in the class;
				 * 1 fills the Gregorian header fields and anything else blanks them.
				 */
				public static int myesno = 1;

	/**
	 * Only defers to AppWidgetProvider; the static state is left as it is.
	 */
	@Override 
	public void onDeleted(Context context, int[] appWidgetIds) {
	      super.onDeleted(context, appWidgetIds);
	   }

	
	
	////////////////////////////////////
	// azan get
	////////////////////////////////////
	private static  void updateAzanl(Context ctxt)
	{
		// Computes today's six prayer times, whatever month is on screen, and rewrites stored
		// alarms 1 to 6 with them. It then disables expired alarms before asking for the next
		// alert, so the next alert is chosen from the updated set. Side effect: the shown date
		// is set to today.
		contextx = ctxt;

		Calendar calendar = Calendar.getInstance();
		
		// Read the preferences
		SharedPreferences prefs = PreferenceManager
		 .getDefaultSharedPreferences(ctxt);
		String storedTime = prefs.getString("alarm_time", "12:00");
		
				// Read the settings
				
				String adjustr = prefs.getString("adjust", "1");
				
					// Only adjust, the coordinates, calcul and number are read here; the other
					// settings keep the values from the last draw.
					if (adjustr != null)
					{
						adjust = Integer.parseInt(adjustr);
					}
				String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
				// These locals hide the static latx and lonx, so this method does not update the
				// statics.
				double latx = prefs.getFloat("latitude", 35.67f);
				double lonx = prefs.getFloat("longitude", 51.43f);
				boolean gpsEnabled = prefs.getBoolean("gps", true);
				if (gpsEnabled)
				{
					gps1 = 1;
				}
				else

				{
					gps1 = 0;
				}
						// Same rule as in onUpdate: the city string with gps on, stored
						// coordinates above zero with gps off, otherwise the previous lat and lon.
						if (mokhtas1 != null && gps1 == 1)
						{
							String[] coords = mokhtas1.split("-");
							lat = Double.parseDouble(coords[0]);
							lon = Double.parseDouble(coords[1]);
						}
						else if (gps1 < 1 && (latx > 0) && (lonx > 0))
						{
							lat = latx;
							lon = lonx;
						}
			    String calculr= prefs.getString("calcul", "0");

				if (calculr != null)
				{
					azanmethod = Integer.parseInt(calculr);
				}
				
				String numberr = prefs.getString("number", "0");

				if (numberr != null)
				{
					nyesno = Integer.parseInt(numberr);
				}

				
				// The iCurrent fields are set again by todayMonth right after.
				caltoday.setTimeInMillis(System.currentTimeMillis());
				calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
				iCurrentYear = calCalendar.get(Calendar.YEAR);
				iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
				iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
				
				
			// The whole shown date moves to today, not only the day and month the times need, so
			// the next redraw or step starts from one date.
			new dual_clock_large().todayMonth();
				

				
				
				// Times are computed for PDay and PMonth, which todayMonth has just set to today,
				// so the alarms follow today even when the screen shows another month.
				PAT.ProcessAzanTimex(PDay,PMonth ,lon, lat, adjust,azanmethod,gps1,0); // mode 0 digits parse back; number modes 1 and 3 reverse them
					azanTimes[0]=ProcessAzanTime.AzanSOb;
				// Each time is split at ':' into hour and minute, so "5:07" gives 5 and 7; a
				// string without ':' makes the read of part 1 throw.
				String[] SAzanSOb = azanTimes[0].split(":");
					HAzanSOb=Integer.parseInt(SAzanSOb[0]);
					MAzanSOb=Integer.parseInt(SAzanSOb[1]);
				azanTimes[1]=ProcessAzanTime.Toloe;
				String[] SToloe = azanTimes[1].split(":");
					HToloe=Integer.parseInt(SToloe[0]);
					MToloe=Integer.parseInt(SToloe[1]);	
				azanTimes[2]=ProcessAzanTime.AzanZohr;
				String[] SAzanZohr = azanTimes[2].split(":");			
					HAzanZohr=Integer.parseInt(SAzanZohr[0]);
					MAzanZohr=Integer.parseInt(SAzanZohr[1]);
				azanTimes[3]=ProcessAzanTime.Ghoroob;
				String[] SGhoroob = azanTimes[3].split(":");	
					HGhoroob=Integer.parseInt(SGhoroob[0]);
					MGhoroob=Integer.parseInt(SGhoroob[1]);
				azanTimes[4]=ProcessAzanTime.Maghreb;			
				String[] SMaghreb = azanTimes[4].split(":");					
					HMaghreb=Integer.parseInt(SMaghreb[0]);
					MMaghreb=Integer.parseInt(SMaghreb[1]);
				azanTimes[5]=ProcessAzanTime.Nimeh;				
				String[] SNimeh = azanTimes[5].split(":");			
					HNimeh=Integer.parseInt(SNimeh[0]);
					MNimeh=Integer.parseInt(SNimeh[1]);
		
				 // Alarms 1 to 6 receive the six times in order, and an id with no stored alarm is
				 // skipped. For each one, updatePrefs must run first so that saveAlarm keeps that
				 // alarm's own settings and changes only the hour and minute.
				 alarmId=1;
				 AzanAlarm newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HAzanSOb,MAzanSOb);
				}
				
				 alarmId=2;
				 newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
					
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HToloe,MToloe);
				}
				
				 alarmId=3;
				 newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
					
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HAzanZohr,MAzanZohr);
				}
				
				
				 alarmId=4;
				 newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
				
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HGhoroob,MGhoroob);
				}
				
				
				 alarmId=5;
				 newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
					
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HMaghreb,MMaghreb);
				}
				 
				 
				 alarmId=6;
				 newAzanAlarm = Alarms.getAzanAlarm(contextx.getContentResolver(), alarmId);
				if (newAzanAlarm != null)
				{
					
				 mOriginalAlarm = newAzanAlarm;
				 
						updatePrefs(
						 mOriginalAlarm
						 );
				 saveAlarm(HNimeh,MNimeh);
				}

	// disable obsolete alarms
	Alarms.disableExpiredAlarms(ctxt);
	
	// Get the next alert time, and set the alarm for it
	Alarms.setNextAlert(ctxt);
	}	
	
	
	
	

	
	// copy the stored alarm's settings into the working fields
	private static void updatePrefs(AzanAlarm alarm)
	{
		// alarmId takes the stored alarm's id, which saveAlarm writes back as the id to replace.
		alarmId = alarm.id;
		mHour = alarm.hour;
		mMinutes = alarm.minutes;
		mNpminutes = alarm.npminutes;
		mTimesofazan	= alarm.timesofazan;
		alarmDaysOfWeek = alarm.daysofweek;
		mAlarmtime	    = alarm.alarmtime;
		mEnabled        = alarm.enabled;
		mAlarmrepeat    = alarm.alarmrepeat;
		mFade           = alarm.fade;
		mFstart         = alarm.fstart;
		mFend           = alarm.fend;
		mFtimesec       = alarm.ftimesec;
		mVibrate        = alarm.vibrate;
		mMessage        = alarm.message;
		mAlert        = alarm.alert;
	}
	
	// save alarm
	private static long saveAlarm
	(
	 final int hour, final int minutes
	 )
	{
		// Builds a new alarm from the working fields, taking only hour and minute from the
		// arguments; an empty Alarm is passed alongside it. The result of setAzanAlarm is
		// returned, and updateAzanl does not use it.
		AzanAlarm alarm = new AzanAlarm();
		Alarm alarmx = new Alarm();

		alarm.id = alarmId;
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.npminutes = mNpminutes;
		alarm.timesofazan	    = mTimesofazan;
		alarm.daysofweek = alarmDaysOfWeek;
		alarm.alarmtime        = mAlarmtime;
		alarm.enabled       = mEnabled;
		alarm.alarmrepeat  = mAlarmrepeat;
		alarm.fade       = mFade;
		alarm.fstart      = mFstart;
		alarm.fend      =   mFend ;
		alarm.ftimesec       = mFtimesec;
		alarm.vibrate     = mVibrate;
		alarm.message         = mMessage ;
		alarm.alert	      = mAlert;

		// contextx must have been set by updateAzanl before this call.
		return Alarms.setAzanAlarm(contextx, alarm, alarmx);
	}
	
	
	
	
	
	
	////////////////////////////////////
	// Function for filing the dates grid
	////////////////////////////////////
	private static void printMonthGrid(Context cont, RemoteViews rv, int vmonth, int vyear, int vday, int vGMonth, int vGYear, int vGDay,
	 int vHMonth, int vHYear, int vHDay, String vhijriMonthName, int vDayOfWeek, int vSeekNumber)
		{
				// Writes its arguments back into the shared statics first, so the grid, the notes
				// and the times all come from this date.
				DayOfWeek = vDayOfWeek;
				WeekNumber = Function.WeekNumberX(DayOfWeek);
				
		PDay = vday;
		PMonth = vmonth;
		PYear = vyear;
		GYear = vGYear;
		GMonth = vGMonth;
		GDay = vGDay;
					int baghi = 0;
					if (PDay > 7)
					{
						baghi = PDay % 7;
						SeekNumber = WeekNumber - (baghi - 1);
					}
					else
					{
						SeekNumber = WeekNumber - (PDay - 1);
					}
					if (SeekNumber < 0)
					SeekNumber = 7 + SeekNumber;
					SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0
		plenmonth = Function.plenmonthX(PMonth, PYear);
		// kia slots 1 to 42 are cleared before the new month is laid out.
		for (int ow = 1; ow < 43; ow++)
						{
							kia[ow] = 0;
						}
						int dayNumber = 0;
						reza = (plenmonth + SeekNumber);
						// With SeekNumber 4 and a 30-day month this fills kia[5] with 1 through
						// kia[34] with 30.
						for (int k = (SeekNumber + 1); k <= reza; k++)
						{
							dayNumber++;
							kia[k] = dayNumber;
						}
			
		// Refreshing Holidays for Hejri&Miladi
		xwhats.whatsx(PDay,PMonth ,PYear,GDay,GMonth ,GYear, SeekNumber,hcorrection);
		for (int zi = 0; zi < 43; zi++)
						{
							for (int zj = 0; zj < 7; zj++)
							{
								shamsi[zi][zj] = whats.shamsi[zi][zj];
								milady[zi][zj] = whats.milady[zi][zj];
								hejry[zi][zj] = whats.hejry[zi][zj];
							}
							shamsi[zi][2] = "";
							milady[zi][2] = "";
							hejry[zi][2] = "";
						}
						
					xGDay = whats.xGDay;
		xGMonth = whats.xGMonth;
		xGYear = whats.xGYear;
		xHYear = whats.xHYear;
		xHMonth = whats.xHMonth;
		xHDay = whats.xHDay;
	 xxGDay=whats.xxGDay;
	 xxGMonth=whats.xxGMonth;
	 xxGYear=whats.xxGYear;
					xxHYear = whats.xxHYear;
					xxHMonth = whats.xxHMonth;
					xxHDay = whats.xxHDay;
	xxxGDay=whats.xxxGDay; 
	 xxxGMonth=whats.xxxGMonth;
	 xxxGYear=whats.xxxGYear;
					xxxHYear = whats.xxxHYear;
					xxxHMonth = whats.xxxHMonth;
					xxxHDay = whats.xxxHDay;
			
			
			
			// Events show only while the database file exists and yesnodbf is 1; otherwise the
			// events line is blank.
			if (databaseFile.exists() && yesnodbf == 1)
						{
							String eventsText = "";
							try
							{
								// A failing lookup is printed and ignored, and the events line is
								// still built from whatever the arrays hold.
								dbAdapter.preSearchShamsiLarge(PMonth, PDay,
									GMonth, GDay, HMonth, HDay,SeekNumber,
									xGMonth, xxGMonth, xHMonth, xxHMonth
									);
					
							}
							catch (Exception ee)
							{
								ee.printStackTrace();
							}
							// The shown day's row is PDay + SeekNumber - 1, so day 1 with
							// SeekNumber 4 is row 4; the largest row, 6 + 31 - 1 = 36, is within
							// the 43 rows.
							eventsText = shamsi[PDay + SeekNumber - 1][2] + " " + milady[PDay + SeekNumber - 1][2] + " "
								+ hejry[PDay + SeekNumber - 1][2];
							
							
							rv.setTextViewText(R.id.events, Function.farsiword(eventsText,yesno));
							
							// bar asase nove tatil-haye rooz text color ra taghir midahim
							if (
									Integer.valueOf(shamsi[PDay + SeekNumber - 1][3]) == 1 ||
									Integer.valueOf(milady[PDay + SeekNumber - 1][3]) == 1 ||
							Integer.valueOf(hejry[PDay + SeekNumber - 1][3]) == 1)
							{
								rv.setTextColor(R.id.events, 0xffff0000);
							}
							else 
							{
								rv.setTextColor(R.id.events, 0xff00ff00);// events color
							}
								
						}
						else
						{

							rv.setTextViewText(R.id.events, "");

						}
		
		// set dates to null
		for (int j = 0; j < 7; j++)
		{
			// Clears every date cell and its nate marker cell, so a shorter month leaves no old
			// numbers behind.
			for (int i = 0; i < 6; i++)
			{
				int idx = cont.getResources().getIdentifier("date" + i + j, "id", cont.getPackageName());
				rv.setTextViewText(idx, "");
				int idxn = cont.getResources().getIdentifier("nate" + i + j, "id", cont.getPackageName());
				rv.setTextViewText(idxn, "");
			}
		}

		// Same column walk as refillDatesGrid, but with SeekNumber and plenmonth passed in, so it
		// follows the shown month rather than the class-load one.
		for (int j = 0; j < 7; j++)
		{
			int dateNumber = 0;
			int nextDateNumber = 0;
			int i = 0;
			do
			{
				if (monthDisplayHelper.isWithinCurrentMonthx(i, j,SeekNumber,plenmonth))
				{
					dateNumber = monthDisplayHelper.getDayAtx(i, j,SeekNumber,plenmonth);
				}
				else
				{
					dateNumber = 0;
				}

				if (dateNumber > 0)
				{
					int idx = cont.getResources().getIdentifier("date" + i + j, "id", cont.getPackageName());
					int idxn = cont.getResources().getIdentifier("nate" + i + j, "id", cont.getPackageName());
					
					// Two leading spaces for one digit and one for two keep the widths even;
					// farsinumber writes the digits according to nyesno.
					String dateNumberStr = (dateNumber < 10) ? "  " : " ";
					dateNumberStr += Function.farsinumber(dateNumber,nyesno) + " ";
					
					
					// date note
									String shamsiNote = shamsi[ SeekNumber+dateNumber-1][2];
									String miladyNote = milady[ SeekNumber+dateNumber-1][2];
									String hejryNote = hejry[ SeekNumber+dateNumber-1][2];
									String dateNumberStrn = ((shamsiNote.trim().length() > 2) || (miladyNote.trim().length() > 2) || (
					hejryNote.trim().length() > 2)) ? "*" : " ";
					kia[i + j] = dateNumber;
										String s = "" + i + j;
					
										// Colors apply in order: DaysColor first, then
										// HolyDaysColor for column 6, then HolyDaysColor for any
										// day with a flag of 1 in any calendar, so a holiday in
										// column 2 also gets the holy color.
										rv.setTextColor(idx, DaysColor);// Color of Days

									if (j == 6)
									{
										rv.setTextColor(idx, HolyDaysColor);// Color of Friday
									}
									
									
									int shamsiFlag = Integer.valueOf(shamsi[ SeekNumber+dateNumber-1][3]);
									int miladyFlag = Integer.valueOf(milady[ SeekNumber+dateNumber-1][3]);
									int hejryFlag = Integer.valueOf(hejry[ SeekNumber+dateNumber-1][3]);
									if ((shamsiFlag == 0) & (miladyFlag == 0) & (hejryFlag == 0) & (j != 6))
									{
										rv.setTextColor(idx, DaysColor);// Color of Days
									}									
									
									
									if (shamsiFlag == 1 || miladyFlag == 1 || hejryFlag == 1)
								{
									rv.setTextColor(idx, HolyDaysColor);// Color of Friday
								}
					// The marked cell is PThisDay while pcal is on the same month and year;
					// navigation sets both together, so this is the shown day, drawn italic and
					// underlined.
					if (PThisDay == dateNumber && PThisMonth == pcal.getIranianMonth() && PThisYear == pcal.getIranianYear())
					{
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(dateNumberStr);
						SpannableStringBuilder ssbn = new SpannableStringBuilder();
						ssbn.append(dateNumberStrn);
						ssb.setSpan(
						 new StyleSpan(Typeface.ITALIC),
						 0,
						 ssb.length(),
						 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
						);
						ssb.setSpan(
						 new UnderlineSpan(),
						 0,
						 ssb.length(),
						 0
						);
						rv.setTextViewText(idx, ssb);
						rv.setTextViewText(idxn, ssbn);
					}
					else
					{
						rv.setTextViewText(idx, dateNumberStr);
						rv.setTextViewText(idxn, dateNumberStrn);
						
						
					}
					// A cell outside the month keeps the previous nextDateNumber, so the walk
					// moves on to the next row.
					nextDateNumber = dateNumber + 7;
				}
				i++;

			}
			while (nextDateNumber <= plenmonth);
		}
		
		
		// The arrays and x fields are rebuilt once more after drawing, so later readers see whats'
		// values for this month with column 2 cleared again.
		xwhats.whatsx(PDay,PMonth ,PYear,GDay,GMonth ,GYear, SeekNumber,hcorrection);
		for (int zi = 0; zi < 43; zi++)
		{
			for (int zj = 0; zj < 7; zj++)
			{
				shamsi[zi][zj] = whats.shamsi[zi][zj];
				milady[zi][zj] = whats.milady[zi][zj];
				hejry[zi][zj] = whats.hejry[zi][zj];
			}
			shamsi[zi][2] = "";
			milady[zi][2] = "";
			hejry[zi][2] = "";
		}

		xGDay = whats.xGDay;
		xGMonth = whats.xGMonth;
		xGYear = whats.xGYear;
		xHYear = whats.xHYear;
		xHMonth = whats.xHMonth;
		xHDay = whats.xHDay;
		xxGDay=whats.xxGDay;
		xxGMonth=whats.xxGMonth;
		xxGYear=whats.xxGYear;
		xxHYear = whats.xxHYear;
		xxHMonth = whats.xxHMonth;
		xxHDay = whats.xxHDay;
		xxxGDay=whats.xxxGDay; 
		xxxGMonth=whats.xxxGMonth;
		xxxGYear=whats.xxxGYear;
		xxxHYear = whats.xxxHYear;
		xxxHMonth = whats.xxxHMonth;
		xxxHDay = whats.xxxHDay;

		
		// These display times are for the shown day and month, in number mode nyesno, so paging to
		// another month changes them while the alarms keep today's times.
		PAT.ProcessAzanTimex(PDay,PMonth ,lon, lat, adjust,azanmethod,gps1,nyesno);
		AzanSOb=ProcessAzanTime.AzanSOb;
		Toloe=ProcessAzanTime.Toloe;
		AzanZohr=ProcessAzanTime.AzanZohr;
		Ghoroob=ProcessAzanTime.Ghoroob;
		Maghreb=ProcessAzanTime.Maghreb;
		Nimeh=ProcessAzanTime.Nimeh;
		
		rv.setTextViewText(R.id.mAzanSOb, AzanSOb);
		rv.setTextViewText(R.id.mToloe, Toloe);
		rv.setTextViewText(R.id.mAzanZohr, AzanZohr);
		rv.setTextViewText(R.id.mGhoroob, Ghoroob);
		rv.setTextViewText(R.id.mMaghreb, Maghreb);
		rv.setTextViewText(R.id.mNimeh, Nimeh);
		
		AzanSObx=AzanSOb;
		Toloex=Toloe;
		AzanZohrx=AzanZohr;
		Ghoroobx=Ghoroob;
		Maghrebx=Maghreb;
		Nimehx=Nimeh;
		
		// Number modes 1 and 3 reverse the shown digits, so the times are parsed from a mode 0 run.
		PAT.ProcessAzanTimex(PDay,PMonth ,lon, lat, adjust,azanmethod,gps1,0);
		String[] vaghtx = new String[6];
		vaghtx[0] = ProcessAzanTime.AzanSOb;
		vaghtx[1] = ProcessAzanTime.Toloe;
		vaghtx[2] = ProcessAzanTime.AzanZohr;
		vaghtx[3] = ProcessAzanTime.Ghoroob;
		vaghtx[4] = ProcessAzanTime.Maghreb;
		vaghtx[5] = ProcessAzanTime.Nimeh;
		// nextIndex is the index of the next upcoming prayer time and starts at the first one.
		int nextIndex = 0;
		Calendar calx=Calendar.getInstance();
		// The first time later than now is highlighted; the times belong to the shown date but are
		// placed on today's calendar day. With the clock at 13:00, index 2 at 12:10 and index 3 at
		// 19:30, nextIndex becomes 3.
		for (short i = 0; i <= 5; i++)
		{
			// calx keeps today's date across iterations; only the clock fields change, and the
			// one-day shift happens only for the last entry.
			calx.set(Calendar.HOUR_OF_DAY, TimePreference.getHour(vaghtx[i]));
			calx.set(Calendar.MINUTE, TimePreference.getMinute(vaghtx[i]));
			calx.set(Calendar.SECOND, 0);
			calx.set(Calendar.MILLISECOND, 0);
			// If the last time has already passed today, it moves to tomorrow. That guarantees a
			// match, so the loop always ends with nextIndex between 0 and 5.
			if (i == 5)
			{
				if (calx.getTimeInMillis() < System.currentTimeMillis())
				{
					calx.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
			if (calx.getTimeInMillis() > System.currentTimeMillis()){nextIndex = i;break;}
		}
		
		// All six turn white first, so after a redraw only the next time stays green.
		rv.setTextColor(R.id.mAzanSOb, 0xffffffff);
		rv.setTextColor(R.id.mToloe, 0xffffffff);
		rv.setTextColor(R.id.mAzanZohr, 0xffffffff);
		rv.setTextColor(R.id.mGhoroob, 0xffffffff);
		rv.setTextColor(R.id.mMaghreb, 0xffffffff);
		rv.setTextColor(R.id.mNimeh, 0xffffffff);
		switch (nextIndex)
		{
			case 0:
				rv.setTextColor(R.id.mAzanSOb, 0xff00ff00);break;
			case 1:
				rv.setTextColor(R.id.mToloe, 0xff00ff00);break;
				
			case 2:
				rv.setTextColor(R.id.mAzanZohr, 0xff00ff00);break;
				
			case 3:
				rv.setTextColor(R.id.mGhoroob, 0xff00ff00);break;
				
			case 4:
				rv.setTextColor(R.id.mMaghreb, 0xff00ff00);break;
				
			case 5:
				rv.setTextColor(R.id.mNimeh, 0xff00ff00);break;
			default:
				break;
		}
		
		
		
		}

	}
