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
 * Widget provider for the small calendar. All state is static, so it is shared by every widget
 * instance and survives between the onUpdate and onReceive calls. Android makes a new provider
 * object for each broadcast.
 */
public final class dual_clock_small1 extends AppWidgetProvider {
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
	private static Calendar caltoday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance();
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	public static int yesno = 0;
	public static int nyesno = 0;
	public static int fobaday = 1;
	public static SharedPreferences prefs = null;
	static CalendarTool pcal = new CalendarTool();

	private static int PDay = 0;
	private static int PMonth = 0;
	private static int PYear = 0;
	private static int DayOfWeek = 0;
	private static int PThisDay = 0;
	private static int PThisMonth = 0;
	private static int PThisYear = 0;
	static PersianReshape fars = new PersianReshape();
	/**
	 * Entry i is the string for the number i, for i from 0 to 59. Single digits use one character
	 * and 10 to 59 use two.
	 */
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
	 * Same layout as digitUnicodess1 (60 entries, indexed by value). farsinumber and
	 * farsinumbersal read only this table.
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
	public static String[] daysx= new String[6];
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

    SharedPreferences pareeef = PreferenceManager.getDefaultSharedPreferences(context);
	String lan = pareeef.getString("language", "0");
	String numlan = pareeef.getString("number", "0");
	int seekBar = pareeef.getInt("seekBarPreference", 1);

        // Integer.parseInt throws on a non-numeric stored value. The default "0" keeps the
        // plain-text mode.
        if (lan != null) {
                yesno = Integer.parseInt(lan);
        }

	if (numlan != null) {
                nyesno = Integer.parseInt(numlan);
        }

	if (Integer.toString(seekBar) != null) {
                fobaday = seekBar;
        }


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
		plenmonth = plenmonthX(PMonth, PYear);

			// Copy the bundled database on first run
			if (!xdbfile1.exists()) {
				contextdb = context;
				new DataBaseHelper(context);
				DataBaseHelper myDbHelper;
				myDbHelper = new DataBaseHelper(context);
				
				try {
					myDbHelper.copyDataBaseFromAssets();
				} catch (IOException e) {
				}
			}

	RemoteViews updateViews1 = new RemoteViews(context.getPackageName(), R.layout.small_widget1);

	setViewAction1(context, updateViews1, WIDGET_CLICK_NEXT1, R.id.nexts1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_PREV1, R.id.previouss1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_TODY1, R.id.todays1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_SCAN1, R.id.rescans1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_SETT1, R.id.settingss1);
	setViewAction1(context, updateViews1, WIDGET_CLICK_TAGV1, R.id.taghvim1_s1);

	ComponentName thisWidget1 = new ComponentName(context, dual_clock_small1.class);
	  
  	updateCalendar1(context, updateViews1, thisWidget1);
	updateAzan1(context);
	super.onUpdate(context, appWidgetManager, appWidgetIds);

}

public static void setLatestTimetable1(Context context) {
// A fresh process has no shown date yet (month 0), so it takes today's.
if (PMonth == 0) new dual_clock_small1().todayMonth1();
final int[] appWidgetIds;
AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
appWidgetIds = appWidgetManager1.getAppWidgetIds(new ComponentName(context, dual_clock_small1.class));
RemoteViews rvv = new RemoteViews(context.getPackageName(), R.layout.small_widget1);

  ComponentName thisWidget1 = new ComponentName(context, dual_clock_small1.class);

  updateCalendar1(context, rvv, thisWidget1);
  updateAzan1(context);
}

  @Override
  public void onReceive(Context context, Intent intent) {

	  RemoteViews views1;
	  views1 = new RemoteViews(context.getPackageName(), R.layout.small_widget1);
	  ComponentName ll;
	  ll = new ComponentName(context, dual_clock_small1.class);
		  String action = intent.getAction();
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
  	updateCalendar1(context, views1, ll);

}
  /**
   * Each action string gives a distinct PendingIntent even though the request code is always 0,
   * because Intent.filterEquals compares actions.
   */
  private static void setViewAction1(Context ctx, RemoteViews view1, String action, int which) {
  Intent intent;
  intent = new Intent(ctx, dual_clock_small1.class);
		intent.setAction(action);
		PendingIntent pendingIntent;
			pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		view1.setOnClickPendingIntent(which, pendingIntent);
	}


// Shows the selected Persian date on the widget
public static void updateCalendar1(Context ctx, RemoteViews view12, ComponentName ll121) {
	// These preferences are read again here because this method is also reached from onReceive and
	// setLatestTimetable1, which do not read them.
	SharedPreferences pareeef = PreferenceManager.getDefaultSharedPreferences(ctx);
	String lan = pareeef.getString("language", "0");
	String numlan = pareeef.getString("number", "0");
	int seekBar = pareeef.getInt("seekBarPreference", 1);

	if (lan != null) {
                yesno = Integer.parseInt(lan);
        }

	if (numlan != null) {
                nyesno = Integer.parseInt(numlan);
        }

	if (Integer.toString(seekBar) != null) {
                fobaday = seekBar;
        }

	aligns = pareeef.getBoolean("align", true);
	align1 = (aligns) ? 1 : 0;
	// Layouts are looked up by name. getIdentifier returns 0 when the name is missing.
	int viewId = ctx.getResources().getIdentifier("lay1x", "id", ctx.getPackageName());
	int viewId1 = ctx.getResources().getIdentifier("lay2x", "id", ctx.getPackageName());
			// Any exception in this block skips the remaining setters and click handlers, but the
			// view is still pushed to the widget below.
			try {
       				WeekNumber = WeekNumberX(DayOfWeek);
				int baghi;
				// baghi is the day's offset within its week of the month. PDay=10 gives 10%7-1 =
				// 2, and PDay=5 gives 4. When PDay is a multiple of 7 above 7, baghi is -1.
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

				plenmonth = plenmonthX(PMonth, PYear);

				// Preference "align" (default true) shows lay2x and fills the *_s1x fields.
				// Otherwise lay1x and the *_s1 fields are used.
				if (align1 == 1) {
					view12.setViewVisibility(viewId, View.INVISIBLE);
					view12.setViewVisibility(viewId1, View.VISIBLE);
					view12.setTextViewText(R.id.ayam1_s1x, farsinumbersal(PYear, nyesno));
					view12.setTextViewText(R.id.ayam3_s1x, farsinumber(PDay, nyesno));
					// PMonth must be 1 to 12 and DayOfWeek 0 to 6, or the array index throws.
					view12.setTextViewText(R.id.ayam2_s1x, farsiword(month_names[PMonth-1]+ " " + "\u0645\u0627\u0647",yesno));
					view12.setTextViewText(R.id.ayam4_s1x, farsiword(week_names[DayOfWeek],yesno));
				} else {
					view12.setViewVisibility(viewId, View.VISIBLE);
					view12.setViewVisibility(viewId1, View.INVISIBLE);
					view12.setTextViewText(R.id.ayam1_s1, farsinumbersal(PYear, nyesno));
					view12.setTextViewText(R.id.ayam3_s1, farsinumber(PDay, nyesno));
					view12.setTextViewText(R.id.ayam2_s1, farsiword(month_names[PMonth-1]+ " " + "\u0645\u0627\u0647",yesno));
					view12.setTextViewText(R.id.ayam4_s1, farsiword(week_names[DayOfWeek],yesno));
				}

		// Register click handlers. The step buttons go with every push, as the home screen
		// rebuilds the widget from the last views it got.
		setViewAction1(ctx, view12, WIDGET_CLICK_NEXT1, R.id.nexts1);
		setViewAction1(ctx, view12, WIDGET_CLICK_PREV1, R.id.previouss1);
		setViewAction1(ctx, view12, WIDGET_CLICK_TODY1, R.id.todays1);
		Intent intent997 = new Intent(ctx, SimpleCalendarViewActivity.class);
		// These replace the broadcast handlers that onUpdate bound to rescans1, settingss1 and
		// taghvim1_s1. The last setOnClickPendingIntent on a view id wins.
		PendingIntent pendingIntent997 = PendingIntent.getActivity(ctx, 0, intent997, 0);
		view12.setOnClickPendingIntent(R.id.rescans1, pendingIntent997);

		Intent intentsett997 = new Intent(ctx, Prefs_small.class);
		pendingIntent997 = PendingIntent.getActivity(ctx, 0, intentsett997, 0);
		view12.setOnClickPendingIntent(R.id.settingss1, pendingIntent997);

		Intent intentnex997 = new Intent(ctx, SimpleCalendarViewActivity.class);
		pendingIntent997 = PendingIntent.getActivity(ctx, 0, intentnex997, 0);
		view12.setOnClickPendingIntent(R.id.taghvim1_s1, pendingIntent997);

			} catch (Exception e) {
			}

	  // Pushes view12 to every widget of this provider, not only to given ids.
	  AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
	  appWidgetManager.updateAppWidget(ll121, view12);
  }

/**
 * Steps the shown date forward by fobaday, the seekBarPreference value (default 1), passed to
 * pcal.nextDay. The step is not a whole month. The P* fields are copied back from pcal afterwards.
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
 * Mirror of nextMonth1, using pcal.previousDay with the same fobaday step.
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
 * Also used for the scan and calendar-button actions in onReceive.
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
	// saveAlarm reads contextx, so it must be set before any saveAlarm call below.
	contextx = ctxt;
	Calendar now = Calendar.getInstance();
	SharedPreferences pareeef = PreferenceManager.getDefaultSharedPreferences(ctxt);

	String adjust1 = "";
	String calcul1 = "";
	String number = "";
	String shahr1 = "";
	float lat1;
	float lon1;
	boolean gps;

	// oldD is read but not used below.
	String oldD = pareeef.getString("alarm_time", "12:00");
	adjust1 = pareeef.getString("adjust", "1");
	if (adjust1 != null) {
		adjust = Integer.parseInt(adjust1);
	}
	shahr1 = pareeef.getString("shahr", "35.67-51.43-Tehran              ");
	lat1 = pareeef.getFloat("latitude", (float) 35.67);
	lon1 = pareeef.getFloat("longitude", (float) 51.43);

	gps = pareeef.getBoolean("gps", true);
	gps1 = (gps) ? 1 : 0;
	// With gps on, lat and lon come from the "shahr" string in the form "lat-lon-name", so
	// parts[0] is latitude and parts[1] is longitude. With gps off, the stored coordinates are
	// used only if both are positive. Otherwise lat and lon keep their last values, starting at
	// 35.67 and 51.43.
	if (shahr1 != null && gps1 == 1) {
		String[] parts = shahr1.split("-");
		lat = Double.parseDouble(parts[0]);
		lon = Double.parseDouble(parts[1]);
	} else if (gps1 < 1 && lat1 > 0 && lon1 > 0) {
		lat = lat1;
		lon = lon1;
	}
	calcul1 = pareeef.getString("calcul", "0");
	if (calcul1 != null) {
		azanmethod = Integer.parseInt(calcul1);
	}
	number = pareeef.getString("number", "0");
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
	// Results come back through static String fields of ProcessAzanTime, each split as "H:M"
	// below. A part that is not an integer throws NumberFormatException.
	PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
	daysx[0] = ProcessAzanTime.AzanSOb;
	String[] SAzanSOb = daysx[0].split(":");
	HAzanSOb = Integer.parseInt(SAzanSOb[0]);
	MAzanSOb = Integer.parseInt(SAzanSOb[1]);

	daysx[1] = ProcessAzanTime.Toloe;
	String[] SToloe = daysx[1].split(":");
	HToloe = Integer.parseInt(SToloe[0]);
	MToloe = Integer.parseInt(SToloe[1]);

	daysx[2] = ProcessAzanTime.AzanZohr;
	String[] SAzanZohr = daysx[2].split(":");
	HAzanZohr = Integer.parseInt(SAzanZohr[0]);
	MAzanZohr = Integer.parseInt(SAzanZohr[1]);

	daysx[3] = ProcessAzanTime.Ghoroob;
	String[] SGhoroob = daysx[3].split(":");
	HGhoroob = Integer.parseInt(SGhoroob[0]);
	MGhoroob = Integer.parseInt(SGhoroob[1]);

	daysx[4] = ProcessAzanTime.Maghreb;
	String[] SMaghreb = daysx[4].split(":");
	HMaghreb = Integer.parseInt(SMaghreb[0]);
	MMaghreb = Integer.parseInt(SMaghreb[1]);

	daysx[5] = ProcessAzanTime.Nimeh;
	String[] SNimeh = daysx[5].split(":");
	HNimeh = Integer.parseInt(SNimeh[0]);
	MNimeh = Integer.parseInt(SNimeh[1]);

                // Stored alarms 1 to 6 take, in order, AzanSOb, Toloe, AzanZohr, Ghoroob, Maghreb
                // and Nimeh. An id with no stored alarm is skipped. For each id, updatePrefs must
                // run before saveAlarm, because saveAlarm reads the m* fields it fills.
                mId = 1;
                AzanAlarm fajr = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (fajr != null) {
			mOriginalAlarm = fajr;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanSOb, MAzanSOb);
		}

                mId = 2;
                AzanAlarm sunrise = new AzanAlarm();
                sunrise = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (sunrise != null) {
			mOriginalAlarm = sunrise;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HToloe, MToloe);
		}

                mId = 3;
                AzanAlarm dhuhr = new AzanAlarm();
                dhuhr = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (dhuhr != null) {
			mOriginalAlarm = dhuhr;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HAzanZohr, MAzanZohr);
		}

                mId = 4;
                AzanAlarm asr = new AzanAlarm();
                asr = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (asr != null) {
			mOriginalAlarm = asr;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HGhoroob, MGhoroob);
		}

                mId = 5;
                AzanAlarm maghrib = new AzanAlarm();
                maghrib = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (maghrib != null) {
			mOriginalAlarm = maghrib;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HMaghreb, MMaghreb);
		}

                mId = 6;
                AzanAlarm isha = new AzanAlarm();
                isha = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
                if (isha != null) {
			mOriginalAlarm = isha;
			updatePrefs(mOriginalAlarm);
			saveAlarm(HNimeh, MNimeh);
		}

		// Runs after all six times are rewritten, so the next alert is chosen from the updated
		// set.
		Alarms.disableExpiredAlarms(ctxt);
		Alarms.setNextAlert(ctxt);
	}

/**
 * Copies every field of the stored alarm into static m* fields, including mId. saveAlarm reuses
 * them.
 */
private static void updatePrefs(AzanAlarm mOriginalAlarm) {
	mId = mOriginalAlarm.id;
	mHour = mOriginalAlarm.hour;
	mMinutes = mOriginalAlarm.minutes;
	mNpminutes = mOriginalAlarm.npminutes;
	mTimesofazan = mOriginalAlarm.timesofazan;
	mDaysofweek = mOriginalAlarm.daysofweek;
	mAlarmtime = mOriginalAlarm.alarmtime;
	mEnabled = mOriginalAlarm.enabled;
	mAlarmrepeat = mOriginalAlarm.alarmrepeat;
	mFade = mOriginalAlarm.fade;
	mFstart = mOriginalAlarm.fstart;
	mFend = mOriginalAlarm.fend;
	mFtimesec = mOriginalAlarm.ftimesec;
	mVibrate = mOriginalAlarm.vibrate;
	mMessage = mOriginalAlarm.message;
	mAlert = mOriginalAlarm.alert;
}

/**
 * Rebuilds the alarm from the m* fields and replaces only hour and minutes. Returns the value
 * given by Alarms.setAzanAlarm.
 */
private static long saveAlarm(int mHour1, int mMinutes1) {
	AzanAlarm al = new AzanAlarm();
	Alarm test = new Alarm();

    al.id = mId;
    al.hour = mHour1;
    al.minutes = mMinutes1;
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

    long time = Alarms.setAzanAlarm(contextx, al, test);
    return time;

}

/**
 * Mode 0 returns the text as is, 1 reversed, 2 reshaped, and 3 reversed and then reshaped. Any
 * other mode returns an empty string. The parameter shadows the static yesno.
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
 * inNumber must be 0 to 59, the table size. Mode 2 gives ASCII digits, and modes 1 and 3 reverse
 * the table entry, so 12 comes out with its two characters swapped. Any other mode returns an
 * empty string.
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
 * The year is split into digits, for example 1402 gives h1000=1, h100=4, h10=0 and h1=2. Each
 * digit is looked up in the table, so exactly four characters are produced for years below 10000.
 */
public static String farsinumbersal(int inNumber, int yesno) {
    	StringBuffer outNumber = new StringBuffer();
    	int h1000 = inNumber/1000;
	int h100 = (inNumber-h1000*1000)/100;
    	int h10 = (inNumber-h1000*1000-h100*100)/10;
	int h1 = (inNumber-h1000*1000-h100*100-h10*10);

	if (yesno == 0) { 
	outNumber.append(""+digitUnicodess[h1000]+""+digitUnicodess[h100]+""+digitUnicodess[h10]+""+digitUnicodess[h1]+"");
    	} else if (yesno == 1 || yesno == 3) {
	outNumber.append(reverseMe(""+digitUnicodess[h1000]+""+digitUnicodess[h100]+""+digitUnicodess[h10]+""+digitUnicodess[h1]+""));
    	} else if (yesno == 2) {
    	outNumber.append(Integer.toString(inNumber));
    	}
    return outNumber.toString();
}

/**
 * Reverses UTF-16 char order. A surrogate pair would come out split in the wrong order.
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
        // For 0 to 6 this equals (druzeId + 2) % 7, for example 5 gives 0 and 6 gives 1.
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
 * Months 1 to 6 have 31 days and 7 to 11 have 30. Month 12 has 30 in a leap year and 29 otherwise.
 * This also writes the static plenmonth, so an id outside 1 to 12 returns the previous value
 * unchanged.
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
