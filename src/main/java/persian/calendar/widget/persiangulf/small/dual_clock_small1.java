/*
 * Shows an Iranian calendar date on a home-screen widget, lets the user step the shown date back
 * and forth, and keeps stored azan alarms in line with prayer times computed for today. All state
 * sits in static fields shared by every instance, above all pcal and the PDay, PMonth, PYear and
 * DayOfWeek date fields. onUpdate and setLatestTimetable1 set the date to today, call
 * updateCalendar1 to fill and push the RemoteViews, then call updateAzan1. updateAzan1 computes
 * the times through ProcessAzanTime and rewrites each existing alarm with its new hour and minute.
 * onReceive handles the button broadcasts, moves the date and draws again.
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
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * Every field is static, so each instance works on the same date and calendar. That includes the
 * short-lived instances made by new dual_clock_small1() only to call todayMonth1.
 */
public final class dual_clock_small1 extends AppWidgetProvider {
	/**
	 * onReceive matches these action strings, and setViewAction1 puts them on explicit intents
	 * back to this class, so a button press comes back here as a broadcast.
	 */
	public static String WIDGET_CLICK_NEXT1 = "persian.calendar.widget.persiangulf.small.ACTION_NEXT_MONTH1";
	public static String WIDGET_CLICK_PREV1 = "persian.calendar.widget.persiangulf.small.ACTION_PREV_MONTH1";
	public static String WIDGET_CLICK_TODY1 = "persian.calendar.widget.persiangulf.small.ACTION_CURRENT_MONTH1";
	public static String WIDGET_CLICK_SETT1 = "persian.calendar.widget.persiangulf.small.ACTION_SETT_MONTH1";
	public static String WIDGET_CLICK_SCAN1 = "persian.calendar.widget.persiangulf.small.ACTION_SCAN_MONTH1";
	public static String WIDGET_CLICK_TAGV1 = "persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM1";
	public static Context context = null;
	public static Context contextdb = null;
	public static AppWidgetManager appWidgetManager1 = null;
	public static PowerManager pm = null;
	public static RemoteViews updateViews1 = null;
	public static String pkgName = null;
	public static boolean disabled = true;
	/**
	 * Gregorian calendars that are set to the current time before each conversion to the Iranian
	 * date. Calendar.MONTH counts from 0, which is why the month reads below add 1.
	 */
	private static Calendar caltoday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance();
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * yesno is the text mode for farsiword: 0 as is, 1 reversed, 2 reshaped, 3 reversed then
	 * reshaped. nyesno is the digit mode for farsinumber. fobaday is the step, in days, used by
	 * the next and previous buttons.
	 */
	public static int yesno = 0;
	public static int nyesno = 0;
	public static int fobaday = 1;
	public static SharedPreferences prefs = null;
	/**
	 * Holds the shown date between calls. nextMonth1 and previousMonth1 move it in place, so each
	 * click starts from where the last one left off.
	 */
	static CalendarTool pcal = new CalendarTool();

	/**
	 * The shown Iranian date. A PMonth of 0 means no date has been set yet in this process, and
	 * setLatestTimetable1 tests for exactly that.
	 */
	private static int PDay = 0;
	private static int PMonth = 0;
	private static int PYear = 0;
	private static int DayOfWeek = 0;
	private static int PThisDay = 0;
	private static int PThisMonth = 0;
	private static int PThisYear = 0;
	static PersianReshape fars = new PersianReshape();
	static final String[] digitUnicodess1 = { "\u0660", "\u0661", "\u0662",
			"\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669",
			"\u0661\u0660", "\u0661\u0661", "\u0661\u0662", "\u0661\u0663",
			"\u0661\u0664", "\u0661\u0665", "\u0661\u0666", "\u0661\u0667",
			"\u0661\u0668", "\u0661\u0669", "\u0662\u0660", "\u0662\u0661",
			"\u0662\u0662", "\u0662\u0663", "\u0662\u0664", "\u0662\u0665",
			"\u0662\u0666", "\u0662\u0667", "\u0662\u0668", "\u0662\u0669",
			"\u0663\u0660", "\u0663\u0661", "\u0663\u0662", "\u0663\u0663",
			"\u0663\u0664", "\u0663\u0665", "\u0663\u0666", "\u0663\u0667",
			"\u0663\u0668", "\u0663\u0669", "\u0664\u0660", "\u0664\u0661",
			"\u0664\u0662", "\u0664\u0663", "\u0664\u0664", "\u0664\u0665",
			"\u0664\u0666", "\u0664\u0667", "\u0664\u0668", "\u0664\u0669",
			"\u0665\u0660", "\u0665\u0661", "\u0665\u0662", "\u0665\u0663",
			"\u0665\u0664", "\u0665\u0665", "\u0665\u0666", "\u0665\u0667",
			"\u0665\u0668", "\u0665\u0669" };
	/**
	 * Has 60 entries. farsinumber indexes it by the value itself, so its input must lie in 0..59.
	 * farsinumbersal uses it once per decimal digit, so there each index is 0..9.
	 */
	static final String[] digitUnicodess = { "\u06f0", "\u06f1", "\u06f2",
			"\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8",
			"\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2",
			"\u06f1\u06f3", "\u06f1\u06f4", "\u06f1\u06f5", "\u06f1\u06f6",
			"\u06f1\u06f7", "\u06f1\u06f8", "\u06f1\u06f9", "\u06f2\u06f0",
			"\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3", "\u06f2\u06f4",
			"\u06f2\u06f5", "\u06f2\u06f6", "\u06f2\u06f7", "\u06f2\u06f8",
			"\u06f2\u06f9", "\u06f3\u06f0", "\u06f3\u06f1", "\u06f3\u06f2",
			"\u06f3\u06f3", "\u06f3\u06f4", "\u06f3\u06f5", "\u06f3\u06f6",
			"\u06f3\u06f7", "\u06f3\u06f8", "\u06f3\u06f9", "\u06f4\u06f0",
			"\u06f4\u06f1", "\u06f4\u06f2", "\u06f4\u06f3", "\u06f4\u06f4",
			"\u06f4\u06f5", "\u06f4\u06f6", "\u06f4\u06f7", "\u06f4\u06f8",
			"\u06f4\u06f9", "\u06f5\u06f0", "\u06f5\u06f1", "\u06f5\u06f2",
			"\u06f5\u06f3", "\u06f5\u06f4", "\u06f5\u06f5", "\u06f5\u06f6",
			"\u06f5\u06f7", "\u06f5\u06f8", "\u06f5\u06f9" };
	public static int plenmonth;
	public static int WeekNumber = 0;
	/**
	 * updateCalendar1 indexes this array directly by DayOfWeek, so DayOfWeek must be 0..6.
	 * month_names below is indexed by PMonth-1 for months 1..12.
	 */
	public static String[] week_names = { "\u062f\u0648 \u0634\u0646\u0628\u0647",
			"\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647",
			"\u067e\u0646\u062c \u0634\u0646\u0628\u0647", "\u062c\u0645\u0640\u0639\u0640\u0647",
			"\u0634\u0640\u0646\u0640\u0628\u0640\u0647", "\u064a\u0643 \u0634\u0646\u0628\u0647" };
	public static String[] month_names = { "\u0641\u0631\u0648\u0631\u062f\u064a\u0646",
			"\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f", "\u062a\u064a\u0631",
			"\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631", "\u0645\u0647\u0631",
			"\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u064a", "\u0628\u0647\u0645\u0646",
			"\u0627\u0633\u0641\u0646\u062f" };

	public static boolean align = false;
	public static boolean aligns = true;
	public static int aq1;
	public static int aq2;
	public static int gps1;
	public static int yesnodbf = 0;
	private static Context contextx = null;
	public static int adjust = 1;
	public static boolean gpss;
	/**
	 * The coordinates used for the prayer times. They keep their last values when the preferences
	 * give no usable pair.
	 */
	public static double lat = 35.67;
	public static double lon = 51.43;
	public static int azanmethod = 0;
	public static int aq3 = 0;
	static ProcessAzanTime PAT = new ProcessAzanTime();
	public static int HAzanSOb;
	public static int MAzanSOb;
	public static int HToloe;
	public static int MToloe;
	public static int HAzanZohr;
	public static int MAzanZohr;
	public static int HGhoroob;
	public static int MGhoroob;
	public static int HMaghreb;
	public static int MMaghreb;
	public static int HNimeh;
	public static int MNimeh = 0;
	/**
	 * Six "H:M" strings, filled in a fixed order: indices 0..5 match alarm ids 1..6 in
	 * updateAzan1.
	 */
	public static String[] azanTimes= new String[6];
	/**
	 * Scratch copy of one stored alarm. updatePrefs fills it and saveAlarm reads it back, so the
	 * two calls must run as a pair with no other alarm loaded in between.
	 */
	private static int mId;
	private static int mHour;
	private static int mMinutes;
	private static int mNpminutes;
	private static int mTimesofazan;
	private static int mDaysofweek;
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
	public static int align1 = 0;
	/**
	 * onUpdate checks for this fixed path, and the database is copied from the assets only while
	 * the file is absent.
	 */
	static final File xdbfile1 = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/","perscal1.db");
	/**
	 * Read once when the class loads, so a storage change after that is not seen.
	 */
	public static String state = Environment.getExternalStorageState();
	public static int SeekNumber = 0;

/**
 * Refreshes the language, number and step settings, resets the shown date to today, binds the
 * buttons, draws the widget and reschedules the azan alarms. updateCalendar1 must run before
 * updateAzan1, because updateAzan1 resets pcal and the shown date to today.
 */
@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    // These preferences hold numbers as strings. Integer.parseInt throws NumberFormatException on
    // text that is not a number, and here that is outside any try.
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	String language = sharedPrefs.getString("language", "0");
	String number = sharedPrefs.getString("number", "0");
	int seekBar = sharedPrefs.getInt("seekBarPreference", 1);

        if (language != null) {
                yesno = Integer.parseInt(language);
        }

	if (number != null) {
                nyesno = Integer.parseInt(number);
        }

	fobaday = seekBar;


            	// The same steps as todayMonth1: take the current time, convert it to the Iranian
            	// date and copy that date into the static date fields.
            	caltoday.setTimeInMillis(System.currentTimeMillis());
	    	calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
		iCurrentYear = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
	    	PDay = pcal.getIranianDay();
	    	PMonth = pcal.getIranianMonth();
	    	PYear = pcal.getIranianYear();
		DayOfWeek = pcal.getDayOfWeek();
	    	PThisDay = pcal.getIranianDay();
		PThisMonth = pcal.getIranianMonth();
		PThisYear = pcal.getIranianYear();
		// Caches the length of today's Iranian month in the static plenmonth field.
		plenmonth = plenmonthX(PMonth, PYear);

			// Copy the bundled database on first run
			if (!xdbfile1.exists()) {
				contextdb = context;
				new DataBaseHelper(context);
				DataBaseHelper myDbHelper = new DataBaseHelper(context);
				
				// An IOException is ignored here. While the file is still absent, the exists check
				// above runs again on the next update.
				try {
					myDbHelper.copyDataBaseFromAssets();
				} catch (IOException e) {
				}
			}

	// This local RemoteViews hides the static field of the same name, and only the local one is
	// drawn and pushed.
	RemoteViews updateViews1 = new RemoteViews(context.getPackageName(), R.layout.small_widget1);

	// updateCalendar1 later binds rescans1, settingss1 and taghvim1_s1 again on this same views
	// object, now to activity intents, and for one view the last binding wins. The scan, settings
	// and calendar broadcasts set here stay only if that method's try block fails before reaching
	// its bindings.
	setViewAction1(context, updateViews1, WIDGET_CLICK_NEXT1, R.id.nexts1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_PREV1, R.id.previouss1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_TODY1, R.id.todays1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_SCAN1, R.id.rescans1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_SETT1, R.id.settingss1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_TAGV1, R.id.taghvim1_s1);

	// A ComponentName for the provider, so the push in updateCalendar1 reaches every widget of
	// this class.
	ComponentName thisWidget = new ComponentName(context, dual_clock_small1.class);
	  
  	updateCalendar1(context, updateViews1, thisWidget);
	updateAzan1(context);
	super.onUpdate(context, appWidgetManager, appWidgetIds);

}

/**
 * A static entry point for callers outside the widget lifecycle: it redraws every instance and
 * reschedules the alarms. Because updateAzan1 resets the date, the shown date is today afterwards.
 */
public static void setLatestTimetable1(Context context) {
// A fresh process has no shown date yet (month 0), so it takes today's.
if (PMonth == 0) new dual_clock_small1().todayMonth1();
final int[] appWidgetIds;
AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
appWidgetIds = appWidgetManager1.getAppWidgetIds(new ComponentName(context, dual_clock_small1.class));
RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.small_widget1);

  ComponentName thisWidget = new ComponentName(context, dual_clock_small1.class);

  updateCalendar1(context, views, thisWidget);
  updateAzan1(context);
}

  @Override
  public void onReceive(Context context, Intent intent) {

	  // A fresh RemoteViews is enough here, because updateCalendar1 sets every text and click
	  // handler before the push.
	  RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.small_widget1);
	  ComponentName thisWidget = new ComponentName(context, dual_clock_small1.class);
		  String action = intent.getAction();
		  // Next and previous step by fobaday days. Today, scan and calendar reset to today. Any
		  // other action goes to AppWidgetProvider.onReceive, which passes system broadcasts on to
		  // onUpdate and the like, and then returns so nothing is drawn twice.
		  if (action.equals(WIDGET_CLICK_NEXT1)) {
			  nextMonth1();
		  } else if (action.equals(WIDGET_CLICK_PREV1)) {
			  previousMonth1();
		  } else if (action.equals(WIDGET_CLICK_TODY1)) {
			  todayMonth1();
		  } else if (action.equals(WIDGET_CLICK_SCAN1)) {
			  todayMonth1();
		  } else if (action.equals(WIDGET_CLICK_SCAN1)) {
			  todayMonth1();
		  } else if (action.equals(WIDGET_CLICK_TAGV1)) {
			  todayMonth1();
		  } else {
			  super.onReceive(context, intent);
			  return;
		  }
  	updateCalendar1(context, views, thisWidget);

}
  /**
   * Every button uses request code 0. The PendingIntents still stay apart because the action is
   * part of intent identity, so each button fires its own action.
   */
  private static void setViewAction1(Context ctx, RemoteViews views, String action, int viewId) {
  Intent intent = new Intent(ctx, dual_clock_small1.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		views.setOnClickPendingIntent(viewId, pendingIntent);
	}


// Shows the selected Persian date on the widget
public static void updateCalendar1(Context ctx, RemoteViews views, ComponentName thisWidget) {
	// Reading the preferences again here lets a changed setting show on the next draw, even when
	// it comes from onReceive and not from onUpdate.
	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	String language = sharedPrefs.getString("language", "0");
	String number = sharedPrefs.getString("number", "0");
	int seekBar = sharedPrefs.getInt("seekBarPreference", 1);

	if (language != null) {
                yesno = Integer.parseInt(language);
        }

	if (number != null) {
                nyesno = Integer.parseInt(number);
        }

	fobaday = seekBar;

	// The "align" flag picks which of the two layouts is visible. true shows lay2x with the *_s1x
	// text views, false shows lay1x with the *_s1 views.
	aligns = sharedPrefs.getBoolean("align", true);
	align1 = aligns ? 1 : 0;
	// These ids are looked up by name at run time. getIdentifier returns 0 when no resource of
	// that name exists.
	int lay1xId = ctx.getResources().getIdentifier("lay1x", "id", ctx.getPackageName());
	int lay2xId = ctx.getResources().getIdentifier("lay2x", "id", ctx.getPackageName());
			// An exception anywhere in this block skips the rest of it, the click bindings
			// included. The push after the catch still sends whatever was set up to that point.
			try {
       				WeekNumber = WeekNumberX(DayOfWeek);
				int baghi;
				// baghi comes to (PDay-1) mod 7, but may be -1 in place of 6. SeekNumber therefore
				// ends as (WeekNumber-(PDay-1)) mod 7, the column of day 1 of the shown month.
				// Example: PDay=14 and DayOfWeek=0 give WeekNumber=2 and baghi=-1, so
				// SeekNumber=3, the same as (2-13) mod 7.
				if (PDay > 7) {
					baghi =  ((PDay%7) - 1);
				} else {
					baghi = PDay -1;
				}

				// Example: DayOfWeek=2 gives WeekNumber=4, and with baghi=2 SeekNumber is 2.
				// Negative values wrap by 7, and the 7 that baghi=-1 can give is column 0.
				SeekNumber = WeekNumber - baghi;
				if (SeekNumber < 0) {
					SeekNumber = SeekNumber + 7;
				}
				SeekNumber = SeekNumber % 7;

				// Keeps the shared month length in step with the shown month and year.
				plenmonth = plenmonthX(PMonth, PYear);

				if (align1 == 1) {
					views.setViewVisibility(lay1xId, View.INVISIBLE);
					views.setViewVisibility(lay2xId, View.VISIBLE);
					// The year goes through farsinumbersal digit by digit, because the digit table
					// holds only 0..59, while the day fits farsinumber directly.
					views.setTextViewText(R.id.ayam1_s1x, farsinumbersal(PYear, nyesno));
					views.setTextViewText(R.id.ayam3_s1x, farsinumber(PDay, nyesno));
					// PMonth runs from 1 to 12, so it needs the -1 to index month_names.
					views.setTextViewText(R.id.ayam2_s1x, farsiword(month_names[PMonth-1]+ " " + "\u0645\u0627\u0647",yesno));
					views.setTextViewText(R.id.ayam4_s1x, farsiword(week_names[DayOfWeek],yesno));
				} else {
					views.setViewVisibility(lay1xId, View.VISIBLE);
					views.setViewVisibility(lay2xId, View.INVISIBLE);
					views.setTextViewText(R.id.ayam1_s1, farsinumbersal(PYear, nyesno));
					views.setTextViewText(R.id.ayam3_s1, farsinumber(PDay, nyesno));
					views.setTextViewText(R.id.ayam2_s1, farsiword(month_names[PMonth-1]+ " " + "\u0645\u0627\u0647",yesno));
					views.setTextViewText(R.id.ayam4_s1, farsiword(week_names[DayOfWeek],yesno));
				}

		// Register click handlers. The step buttons go with every push, as the home screen
		// rebuilds the widget from the last views it got.
		setViewAction1(ctx, views, WIDGET_CLICK_NEXT1, R.id.nexts1);
		setViewAction1(ctx, views, WIDGET_CLICK_PREV1, R.id.previouss1);
		setViewAction1(ctx, views, WIDGET_CLICK_TODY1, R.id.todays1);
		// Both rescans1 and taghvim1_s1 open SimpleCalendarViewActivity, and settingss1 opens the
		// Prefs_small screen. These are activity intents, unlike the broadcast buttons above.
		Intent intent = new Intent(ctx, SimpleCalendarViewActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.rescans1, pendingIntent);

		Intent settingsIntent = new Intent(ctx, Prefs_small.class);
		pendingIntent = PendingIntent.getActivity(ctx, 0, settingsIntent, 0);
		views.setOnClickPendingIntent(R.id.settingss1, pendingIntent);

		Intent calendarIntent = new Intent(ctx, SimpleCalendarViewActivity.class);
		pendingIntent = PendingIntent.getActivity(ctx, 0, calendarIntent, 0);
		views.setOnClickPendingIntent(R.id.taghvim1_s1, pendingIntent);

			} catch (Exception e) {
			}

	  // Pushes views to every widget of this provider, not only to given ids.
	  AppWidgetManager.getInstance(ctx).updateAppWidget(thisWidget, views);
  }

/**
 * Moves pcal by fobaday through nextDay, then reads the new date back into the shared fields.
 * PThis* then equal P*.
 */
public void nextMonth1() {
	pcal.nextDay(fobaday);
	PDay = pcal.getIranianDay();
	PMonth = pcal.getIranianMonth();
	PYear = pcal.getIranianYear();
	DayOfWeek = pcal.getDayOfWeek();
	PThisDay = pcal.getIranianDay();
	PThisMonth = pcal.getIranianMonth();
	PThisYear = pcal.getIranianYear();
}

/**
 * The same as nextMonth1, but through previousDay with the same fobaday step.
 */
public void previousMonth1() {
	pcal.previousDay(fobaday);
	PDay = pcal.getIranianDay();
	PMonth = pcal.getIranianMonth();
	PYear = pcal.getIranianYear();
	DayOfWeek = pcal.getDayOfWeek();
	PThisDay = pcal.getIranianDay();
	PThisMonth = pcal.getIranianMonth();
	PThisYear = pcal.getIranianYear();
}

/**
 * An instance method that touches only static fields, which is why static code calls it on a new
 * dual_clock_small1().
 */
public void todayMonth1() {
    	caltoday.setTimeInMillis(System.currentTimeMillis());
    	calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
	iCurrentYear = calCalendar.get(Calendar.YEAR);
	iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
	PDay = pcal.getIranianDay();
	PMonth = pcal.getIranianMonth();
	PYear = pcal.getIranianYear();
	DayOfWeek = pcal.getDayOfWeek();
	PThisDay = pcal.getIranianDay();
	PThisMonth = pcal.getIranianMonth();
	PThisYear = pcal.getIranianYear();
}

  @Override
  public void onDeleted(Context ctx, int[] appWidgetIds) {
    super.onDeleted(ctx, appWidgetIds);
  }

// Recomputes today's prayer times and reschedules the stored azan alarms
private static void updateAzan1(Context ctxt) {
	// saveAlarm has no context parameter and uses contextx, so contextx must be set before any
	// save.
	contextx = ctxt;
	Calendar now = Calendar.getInstance();
	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctxt);

	String adjust1 = "";
	String calcul1 = "";
	String number = "";
	String shahr1 = "";
	float lat1;
	float lon1;
	boolean gps;

	String oldD = sharedPrefs.getString("alarm_time", "12:00");
	// The "adjust" value is a string preference, and the parsed number is passed as is to
	// ProcessAzanTimex.
	adjust1 = sharedPrefs.getString("adjust", "1");
	if (adjust1 != null) {
		adjust = Integer.parseInt(adjust1);
	}
	// The default has the same "lat-lon-name" form as the parsing below expects, and its numbers
	// match the defaults of lat and lon.
	shahr1 = sharedPrefs.getString("shahr", "35.67-51.43-Tehran              ");
	lat1 = sharedPrefs.getFloat("latitude", (float) 35.67);
	lon1 = sharedPrefs.getFloat("longitude", (float) 51.43);

	gps = sharedPrefs.getBoolean("gps", true);
	gps1 = gps ? 1 : 0;
	// With gps on, lat and lon come from the "shahr" string in the form "lat-lon-name", so
	// coords[0] is latitude and coords[1] is longitude. With gps off, the stored coordinates are
	// used only if both are positive. Otherwise lat and lon keep their last values, starting at
	// 35.67 and 51.43.
	if (shahr1 != null && gps1 == 1) {
		// Fields are split on '-', so only unsigned coordinates fit this format. A leading minus
		// would make the first field empty, and parseDouble would throw on it.
		String[] coords = shahr1.split("-");
		lat = Double.parseDouble(coords[0]);
		lon = Double.parseDouble(coords[1]);
	} else if (gps1 < 1 && lat1 > 0 && lon1 > 0) {
		lat = lat1;
		lon = lon1;
	}
	// The "calcul" preference becomes the calculation method passed to ProcessAzanTimex.
	calcul1 = sharedPrefs.getString("calcul", "0");
	if (calcul1 != null) {
		azanmethod = Integer.parseInt(calcul1);
	}
	number = sharedPrefs.getString("number", "0");
	if (number != null) {
		nyesno = Integer.parseInt(number);
	}

    	// This moves the shared pcal and the whole shown date back to today. A later next or
    	// previous click then steps from today rather than from the date last shown.
    	caltoday.setTimeInMillis(System.currentTimeMillis());
    	calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
	iCurrentYear = calCalendar.get(Calendar.YEAR);
	iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	new dual_clock_small1().todayMonth1();
	// Uses today's Iranian day and month, with longitude passed before latitude. The results land
	// in ProcessAzanTime's static string fields, which are read below.
	PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
	// Each time is "H:M": the hour and minute are parsed from the two sides of ':'. Anything that
	// is not a number throws NumberFormatException, and nothing here catches it.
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

                // Alarm ids 1..6 follow the order of azanTimes. An alarm is rewritten only when
                // getAzanAlarm returns one, so no alarm is created here.
                mId = 1;
                AzanAlarm fajr = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (fajr != null) {
			// Loading the stored alarm first keeps all its settings. saveAlarm then swaps in only
			// the new hour and minute.
			mOriginalAlarm = fajr;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanSOb, MAzanSOb);
		}

                mId = 2;
                AzanAlarm sunrise = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (sunrise != null) {
			mOriginalAlarm = sunrise;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HToloe, MToloe);
		}

                mId = 3;
                AzanAlarm dhuhr = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (dhuhr != null) {
			mOriginalAlarm = dhuhr;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanZohr, MAzanZohr);
		}

                mId = 4;
                AzanAlarm sunset = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (sunset != null) {
			mOriginalAlarm = sunset;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HGhoroob, MGhoroob);
		}

                mId = 5;
                AzanAlarm maghrib = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (maghrib != null) {
			mOriginalAlarm = maghrib;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HMaghreb, MMaghreb);
		}

                mId = 6;
                AzanAlarm midnight = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (midnight != null) {
			mOriginalAlarm = midnight;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HNimeh, MNimeh);
		}

		// Runs after all six saves, so disabling expired alarms and choosing the next alert both
		// see the new times.
		Alarms.disableExpiredAlarms(ctxt);
		Alarms.setNextAlert(ctxt);
	}

/**
 * Copies every field, mId included, into the scratch statics that saveAlarm reads.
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
 * Builds a new AzanAlarm from the scratch fields plus the given hour and minute, and returns the
 * long that setAzanAlarm gives back. It depends on contextx, which updateAzan1 sets.
 */
private static long saveAlarm(int hour, int minutes) {
	AzanAlarm al = new AzanAlarm();
	Alarm test = new Alarm();

    al.id = mId;
    al.hour = hour;
    al.minutes = minutes;
    al.npminutes = mNpminutes;
    al.timesofazan = mTimesofazan;
    al.daysofweek = mDaysofweek;
    al.alarmtime = mAlarmtime;
    al.enabled = mEnabled;
    al.alarmrepeat = mAlarmrepeat;
    al.fade = mFade;
    al.fstart = mFstart;
    al.fend = mFend;
    al.ftimesec = mFtimesec;
    al.vibrate = mVibrate;
    al.message = mMessage;
    al.alert = mAlert;

    return Alarms.setAzanAlarm(contextx, al, test);

}

/**
 * A mode outside 0..3 falls to default and returns an empty string.
 */
public static String farsiword(String inWord, int yesno) {
	StringBuffer outWord = new StringBuffer();
    	switch(yesno) {
    	case 0: 
    	outWord.append(inWord);
    	break;
    	case 1:
    	outWord.append(reverseMe(inWord));
    	break;
    	case 2:
    	outWord.append(PersianReshape.reshape( inWord ));
    	break;
    	case 3:
    	outWord.append(PersianReshape.reshape( reverseMe(inWord) ));
    	break;
    	default:
    	break;
    	}
    return outWord.toString();
}

/**
 * Mode 0 looks the value up in the digit table, and modes 1 and 3 reverse that entry, which swaps
 * the characters of a two-digit value. Mode 2 gives ASCII decimal, so 14 becomes "14", and any
 * other mode gives an empty string.
 */
public static String farsinumber(int inNumber, int yesno) {
    	StringBuffer outNumber = new StringBuffer();

	if (yesno == 0) { 
	outNumber.append(digitUnicodess[inNumber]);
    	} else if (yesno == 1 || yesno == 3) {
	outNumber.append(reverseMe(digitUnicodess[inNumber]));
    	} else if (yesno == 2) {
    	outNumber.append(Integer.toString(inNumber));
    	}
    return outNumber.toString();
}

/**
 * Splits the year into four decimal digits: 1402 gives h1000=1, h100=4, h10=0, h1=2. It looks each
 * digit up and joins the four. Modes 1 and 3 reverse the whole joined string, and for years
 * 0..9999 every index is 0..9.
 */
public static String farsinumbersal(int inNumber, int yesno) {
    	StringBuffer outNumber = new StringBuffer();
    	int h1000 = inNumber/1000;
	int h100 = (inNumber-h1000*1000)/100;
    	int h10 = (inNumber-h1000*1000-h100*100)/10;
	int h1 = (inNumber-h1000*1000-h100*100-h10*10);

	if (yesno == 0) { 
	outNumber.append(digitUnicodess[h1000]+digitUnicodess[h100]+digitUnicodess[h10]+digitUnicodess[h1]);
    	} else if (yesno == 1 || yesno == 3) {
	outNumber.append(reverseMe(digitUnicodess[h1000]+digitUnicodess[h100]+digitUnicodess[h10]+digitUnicodess[h1]));
    	} else if (yesno == 2) {
    	outNumber.append(Integer.toString(inNumber));
    	}
    return outNumber.toString();
}

/**
 * Reverses by UTF-16 char. Each table string is made of single BMP characters, so every char is
 * one digit.
 */
static String reverseMe(String s) {
	StringBuilder b=new StringBuilder();
 	for(int i=s.length()-1;i>=0; i--) {
 		b.append(s.charAt(i));
 	}
   	return b.toString();
}

// Maps the calendar's day-of-week index to the widget's week column; other values pass through
public static int WeekNumberX(int druzeId) {
        switch (druzeId) {
                case 0:
                return 2;

                case 1:
                 return 3;

                case 2:
                return 4;

                case 3:
                return 5;

                case 4:
                return 6;

                case 5:
                return 0;

                case 6:
                 return 1;

                default:
                return druzeId;

        }
}

/**
 * Months 1–6 have 31 days and 7–11 have 30. Month 12 has 30 when pcal.IsLeap reports a leap year
 * and 29 otherwise. It writes the static plenmonth as it goes, and any other monID leaves that
 * field unchanged and returns its previous value.
 */
public static int plenmonthX(int monID, int monYear) {
	switch (monID) {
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
		if (pcal.IsLeap(monYear)) {
			plenmonth = 30;
		} else {
		plenmonth = 29;
		}
		break;
		default:
		break;
	}
	return plenmonth;
}

}
