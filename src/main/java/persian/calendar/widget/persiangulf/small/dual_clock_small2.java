/*
 * Renders a widget showing the current date as CalendarTool converts it: year, month name, day and
 * weekday. It also moves six stored alarms to the times ProcessAzanTime computes for today.
 * onUpdate and todayMonth convert the system date into shared static fields. updateCalendar2 turns
 * those fields and the display preferences into text on a RemoteViews and pushes it to every
 * placed instance of this provider. updateAzan2 reads the location and method preferences, parses
 * the six "H:M" results and rewrites alarms 1 to 6 through Alarms. Nearly all state is static, so
 * the date fields must be filled before updateCalendar2 reads them, and updatePrefs must run just
 * before saveAlarm for the same alarm.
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
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * Every field is static, so the instances the system creates for broadcasts and the throwaway ones
 * made with new for todayMonth all share one set of date, display and alarm state.
 */
public final class dual_clock_small2 extends AppWidgetProvider {
	
	   /**
	    * Hour and minute of each of the six times, parsed from "H:M" strings in updateAzan2 and
	    * rewritten on every run; the pairs are declared in the order of alarm ids 1 to 6.
	    */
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
	   public static int MNimeh=0;
       /**
        * Scratch copy of one stored alarm: updatePrefs fills it and saveAlarm reads it back, so
        * the two must run back to back for the same id, and mId also picks which alarm saveAlarm
        * writes.
        */
       private static AzanAlarm mOriginalAlarm;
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
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
        // The two preferences pick text modes: yesno for words through farsiword, nyesno for
        // numbers through farsinumber and farsinumbersal. Each must hold an integer string, since
        // parseInt throws out of onUpdate otherwise; the defaults are "0", so the null checks only
        // matter if a null was stored.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = sharedPrefs.getString("language", "0");
	    String number = sharedPrefs.getString("number", "0");
	    sharedPrefs.getInt("seekBarPreference", 1);
      if (language != null) {
      yesno =Integer.parseInt(language);
      }
      if (number != null) {
          nyesno =Integer.parseInt(number);
          }
	      
	  // The same date block as todayMonth: the clock becomes a Gregorian year, a 1-based month and
	  // a day, which pcal converts; the shown date (P*) and today (PThis*) both start as today.
	  caltoday.setTimeInMillis(System.currentTimeMillis());
	  calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
	  iCurrentYear = calCalendar.get(Calendar.YEAR);
	  iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	  iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
      pcal.setGregorianDate(iCurrentYear,iCurrentMonth,iCurrentDay);
	  PDay=pcal.getIranianDay();
	  PMonth=pcal.getIranianMonth();
	  PYear=pcal.getIranianYear();
	  DayOfWeek=pcal.getDayOfWeek();
  	  PThisDay=pcal.getIranianDay();
	  PThisMonth=pcal.getIranianMonth();
	  PThisYear=pcal.getIranianYear();
	  plenmonth = plenmonthX(PMonth,PYear);
	  	// The database is copied only when the file is absent. A failed copy is ignored, and the
	  	// file is still missing, so the next update tries again.
	  	if (!xdbfile1.exists()) {
				contextdb = context;
				new DataBaseHelper(context);
				DataBaseHelper myDbHelper = new DataBaseHelper(context);

				try {
					myDbHelper.copyDataBaseFromAssets(); 
				} catch (IOException ioe) {

				}

		} 
	  	
	  	// A new RemoteViews is built on each update, so every text, visibility and click handler
	  	// must be set again on it before it is pushed.
	  	RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.small_widget2);
	    setViewAction2(context, updateViews, WIDGET_CLICK_TAGV2,R.id.taghvim1_s2);
  
	    // Draws and pushes the date first, then reschedules the alarms; updateAzan2 resets the
	    // shown date to today again as a side effect.
	    updateCalendar2(context, updateViews, new ComponentName(context, dual_clock_small2.class));
	    updateAzan2(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
	}
	
	/**
	 * Redraws and reschedules with only a Context. updateCalendar2 draws whatever date the static
	 * fields hold, and updateAzan2 then moves them to today for the next redraw.
	 */
	public static void setLatestTimetable2(Context context) {
		// A fresh process has no shown date yet (month 0), so it takes today's.
		if (PMonth == 0) new dual_clock_small2().todayMonth();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		appWidgetManager.getAppWidgetIds(
				new ComponentName(context, dual_clock_small2.class));


		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.small_widget2);
		
		updateCalendar2(context, rv, new ComponentName(context, dual_clock_small2.class));
		updateAzan2(context);
}	
	
	
	/**
	 * Only the custom click action is handled here: it resets the shown date to today and redraws,
	 * without touching the alarms. Every other action, the system's update broadcast included,
	 * goes to AppWidgetProvider, which dispatches it to onUpdate or onDeleted.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.small_widget2);
		ComponentName me = new ComponentName(context, dual_clock_small2.class);

		String action = intent.getAction();
		if (action.equals(WIDGET_CLICK_TAGV2)) {
			  todayMonth();
			updateCalendar2(context, rv, me);

		} else {
			super.onReceive(context, intent);
		}
	}
	
	  /**
	   * Request code 0 and flags 0 mean calls with the same action and target class get back the
	   * same PendingIntent rather than adding new ones.
	   */
	  private void setViewAction2(Context cont, RemoteViews rv, String action, int idView) {
	      Intent intent = new Intent(cont, dual_clock_small2.class);
	      intent.setAction(action);
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, intent, 0); 
	      rv.setOnClickPendingIntent(idView, pendingIntent);
	      
	  }
	  

		
	
	/**
	 * 1 when the align preference is on, 0 otherwise; set on each updateCalendar2 run.
	 */
	public static int align1=0;


/**
 * Both are filled by updateCalendar2: WeekNumber is today's column from WeekNumberX, and
 * SeekNumber is the column, 0 to 6, of day 1 of the shown month.
 */
public static int WeekNumber=0;
public static int SeekNumber;

/**
 * Read once when the class loads, so later mounts or unmounts are not seen.
 */
public static String state = Environment.getExternalStorageState();

/**
 * Reads the display preferences, writes the shown date into one of two layout variants and pushes
 * the views to every widget of component cn. It needs PDay, PMonth, PYear and DayOfWeek already
 * filled.
 */
public static void updateCalendar2(Context cont, RemoteViews rv,
		ComponentName cn) {

    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(cont);
    String language = sharedPrefs.getString("language", "0");
    String number = sharedPrefs.getString("number", "0");
    sharedPrefs.getInt("seekBarPreference", 1);
    if (language != null) {
    yesno =Integer.parseInt(language);
    }
    if (number != null) {
    nyesno =Integer.parseInt(number);
    }

	// These two container ids are looked up by name at run time instead of through R, so the names
	// must match the layout.
	int lay1yId= cont.getResources().getIdentifier("lay1y", "id",
			cont.getPackageName());
	int lay2yId= cont.getResources().getIdentifier("lay2y", "id",
			cont.getPackageName());

     // align defaults to true, which shows the lay2y variant filled through the *_s2x text views;
     // false shows lay1y through the *_s2 views. The hidden variant is INVISIBLE, not GONE, so it
     // still keeps its space in the layout.
     aligns = sharedPrefs.getBoolean("align",  true);
	 align1 = aligns ? 1 : 0;

    	
    	
    	 // Any exception in this block leaves the rest of the text unset, for example a PMonth of
    	 // 0 giving index -1 into month_names. updateAppWidget below still runs.
    	 try { 
 	        WeekNumber=WeekNumberX(DayOfWeek);
 	        // column of the first day of the month
 	        SeekNumber=  (WeekNumber - ((PDay <=7)  ?   (PDay -1) :   ( (PDay % 7) - 1) ) ) ;
      			// Example: WeekNumber 3 and PDay 10 give 3 - (3 - 1) = 1. For PDay 14, 14 % 7 is
      			// 0, so -1 is subtracted and the result is 4, the same as stepping back 13 days
      			// from column 3. WeekNumber 0 with PDay 5 gives -4, which wraps to 3.
      			if    (SeekNumber < 0) {
      				SeekNumber = 7 + SeekNumber;
      			}
      			SeekNumber = SeekNumber % 7; // a 7 (day 1 on Saturday) is column 0
   			plenmonth = plenmonthX(PMonth,PYear);
   			if (align1==1)  {
   				rv.setViewVisibility(lay1yId,   View.INVISIBLE);
   	    		rv.setViewVisibility(lay2yId,   View.VISIBLE);
   	     		 // month_names is indexed from 0 while PMonth is 1-based. week_names is indexed by
   	     		 // DayOfWeek itself, not by its column.
   	     		 String ayamx1x=farsinumbersal(PYear,nyesno);
   	     		 rv.setTextViewText(R.id.ayam1_s2x, ayamx1x);
   	     		ayamx1x=farsinumber(PDay,nyesno);
   	     		rv.setTextViewText(R.id.ayam3_s2x, ayamx1x);
   	     		rv.setTextViewText(R.id.ayam2_s2x, farsiword(month_names[PMonth-1]+ " \u0645\u0627\u0647",yesno));
   	     		 rv.setTextViewText(R.id.ayam4_s2x, farsiword(week_names[DayOfWeek],yesno));
   			}
   			else {
   				rv.setViewVisibility(lay1yId,  View.VISIBLE);
   	    		rv.setViewVisibility(lay2yId,  View.INVISIBLE);  
   	     		 String ayamx1x=farsinumbersal(PYear,nyesno);
   	     		 rv.setTextViewText(R.id.ayam1_s2, ayamx1x);
   	     		ayamx1x=farsinumber(PDay,nyesno);
   	     		rv.setTextViewText(R.id.ayam3_s2, ayamx1x);
   	     		rv.setTextViewText(R.id.ayam2_s2, farsiword(month_names[PMonth-1]+ " \u0645\u0627\u0647",yesno));
   	     		 rv.setTextViewText(R.id.ayam4_s2, farsiword(week_names[DayOfWeek],yesno));
   			}
   			// Attaches an activity launch to taghvim1_s2. On the RemoteViews built in onUpdate,
   			// this comes after setViewAction2's broadcast for the same view.
   			Intent i = new Intent(cont, SimpleCalendarViewActivity.class);
   			PendingIntent pi = PendingIntent.getActivity(cont, 0, i, 0);
   			rv.setOnClickPendingIntent(R.id.taghvim1_s2, pi);

     	 		} 
     	 	catch (java.lang.Exception e) {
     	 	}
	        


	// Updating by ComponentName replaces the views of every placed instance of this provider at
	// once, so no widget ids are needed.
	AppWidgetManager.getInstance(cont).updateAppWidget(cn, rv);

	   }


/**
 * Shared Calendar objects reused by every date refresh; calCalendar always takes caltoday's millis
 * before any field is read.
 */
private static Calendar caltoday = Calendar.getInstance();
private static Calendar calCalendar = Calendar.getInstance();

		/**
		 * Keep this in step with the same date block in onUpdate, since both fill the same shared
		 * static fields; updateAzan2 calls this one.
		 */
		public void todayMonth() {
			// An instance method only in form: it writes static fields, so callers make a
			// throwaway instance to run it.
			caltoday.setTimeInMillis(System.currentTimeMillis());
			calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
			iCurrentYear = calCalendar.get(Calendar.YEAR);
			iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
			iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		    pcal.setGregorianDate(iCurrentYear,iCurrentMonth,iCurrentDay);
			PDay=pcal.getIranianDay();
			PMonth=pcal.getIranianMonth();
			PYear=pcal.getIranianYear();
			DayOfWeek=pcal.getDayOfWeek();
		  
		  
			PThisDay=pcal.getIranianDay();
			PThisMonth=pcal.getIranianMonth();
			PThisYear=pcal.getIranianYear();
			
			
		}

		
	  
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	public static Context context = null;
	public static Context contextdb = null;

	public static AppWidgetManager appWidgetManager2 = null;
	public static PowerManager pm = null;
	public static RemoteViews updateViews2 = null;
	public static String pkgName = null;
	public static boolean disabled = true;
	/**
	 * Static initializers run in textual order, so these must stay below calCalendar's declaration
	 * to read a non-null Calendar; each refresh overwrites them.
	 */
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);

	/**
	 * The date being shown, in CalendarTool's numbering: a month of 1 to 12 (0 until first set,
	 * which setLatestTimetable2 tests), and a DayOfWeek of 0 to 6 as WeekNumberX expects.
	 */
	private static int PDay=0;
	private static int PMonth=0;
	private static int PYear=0;
	private static int DayOfWeek=0;

	private static int PThisDay=0;
	private static int PThisMonth=0;
	private static int PThisYear=0;


	 /**
	  * Length of PMonth in days, written by plenmonthX as a side effect.
	  */
	 public static int plenmonth;

	 /**
	  * One shared converter: setGregorianDate and the getters after it read one state, so they
	  * must run as a sequence with no other date set in between.
	  */
	 static CalendarTool pcal = new CalendarTool();

	public static int azanmethod=0;
	
	public static boolean align=false;
	public static int yesno=0;
	public static int nyesno=0;
	public static int yesnodbf=0;



	static PersianReshape fars = new PersianReshape();

    public static SharedPreferences prefs=null;
    
	/**
	 * Whether this fixed file exists under the package's databases directory decides if onUpdate
	 * copies the database from assets.
	 */
	final static File xdbfile1= 
    		new File ("/data/data/persian.calendar.widget.persiangulf.small/databases/", "perscal1.db");
   
	/**
	 * Lookup tables of 60 strings each, indexed by a number from 0 to 59; farsinumber and
	 * farsinumbersal read digitUnicodess.
	 */
	final static String[] digitUnicodess1 = { "\u0660", "\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666",
	"\u0667", "\u0668", "\u0669", "\u0661\u0660", "\u0661\u0661", "\u0661\u0662", "\u0661\u0663",
	"\u0661\u0664", "\u0661\u0665", "\u0661\u0666", "\u0661\u0667", "\u0661\u0668", "\u0661\u0669",
	"\u0662\u0660", "\u0662\u0661", "\u0662\u0662", "\u0662\u0663", "\u0662\u0664", "\u0662\u0665",
	"\u0662\u0666", "\u0662\u0667", "\u0662\u0668", "\u0662\u0669", "\u0663\u0660", "\u0663\u0661",
	"\u0663\u0662", "\u0663\u0663", "\u0663\u0664", "\u0663\u0665", "\u0663\u0666", "\u0663\u0667",
	"\u0663\u0668", "\u0663\u0669", "\u0664\u0660", "\u0664\u0661", "\u0664\u0662", "\u0664\u0663",
	"\u0664\u0664", "\u0664\u0665", "\u0664\u0666", "\u0664\u0667", "\u0664\u0668", "\u0664\u0669",
	"\u0665\u0660", "\u0665\u0661", "\u0665\u0662", "\u0665\u0663", "\u0665\u0664", "\u0665\u0665",
	"\u0665\u0666", "\u0665\u0667", "\u0665\u0668", "\u0665\u0669"};
	

	final static String[] digitUnicodess = { "\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6",
	"\u06f7", "\u06f8", "\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2", "\u06f1\u06f3",
	"\u06f1\u06f4", "\u06f1\u06f5", "\u06f1\u06f6", "\u06f1\u06f7", "\u06f1\u06f8", "\u06f1\u06f9",
	"\u06f2\u06f0", "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3", "\u06f2\u06f4", "\u06f2\u06f5",
	"\u06f2\u06f6", "\u06f2\u06f7", "\u06f2\u06f8", "\u06f2\u06f9", "\u06f3\u06f0", "\u06f3\u06f1",
	"\u06f3\u06f2", "\u06f3\u06f3", "\u06f3\u06f4", "\u06f3\u06f5", "\u06f3\u06f6", "\u06f3\u06f7",
	"\u06f3\u06f8", "\u06f3\u06f9", "\u06f4\u06f0", "\u06f4\u06f1", "\u06f4\u06f2", "\u06f4\u06f3",
	"\u06f4\u06f4", "\u06f4\u06f5", "\u06f4\u06f6", "\u06f4\u06f7", "\u06f4\u06f8", "\u06f4\u06f9",
	"\u06f5\u06f0", "\u06f5\u06f1", "\u06f5\u06f2", "\u06f5\u06f3", "\u06f5\u06f4", "\u06f5\u06f5",
	"\u06f5\u06f6", "\u06f5\u06f7", "\u06f5\u06f8", "\u06f5\u06f9"};

	/**
	 * Seven weekday names indexed by CalendarTool's DayOfWeek; month_names below holds twelve,
	 * indexed by month minus one.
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
	/**
	 * setViewAction2 sets this action and onReceive compares against it, so both must keep using
	 * this one field.
	 */
	public static String WIDGET_CLICK_TAGV2 = "persian.calendar.widget.persiangulf.small.ACTION_GOTO_TAGVIM2"; 

	private static Context contextx=null;

     /**
      * lat and lon start at the same defaults as the location preferences, and keep their last
      * values when neither branch in updateAzan2 applies.
      */
     public static int adjust=1;
    public static double lat=35.67;
    public static double lon=51.43;

	static ProcessAzanTime PAT=new ProcessAzanTime();

	public static int gps1=0;
    /**
     * The six time strings from the last updateAzan2 run, in alarm id order.
     */
    public static String[] azanTimes =new String[6];
   
    public static boolean aligns=true;
    public static boolean gpss;

	

/**
 * Computes today's six times for the configured place and method, then moves each existing alarm 1
 * to 6 to its new time while keeping its other settings. contextx is set first because saveAlarm
 * reads it.
 */
private static void updateAzan2(Context ctxt) {
	contextx=ctxt;
	Calendar.getInstance();

	final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctxt);

	sharedPrefs.getString("alarm_time", "12:00");
	

	String adjusttime = sharedPrefs.getString("adjust", "1");
	if (adjusttime != null) {
	adjust =Integer.parseInt(adjusttime);
	}

	String mokhtas = sharedPrefs.getString("shahr", "35.67-51.43-Tehran              ");
	double latx = sharedPrefs.getFloat("latitude", (float) 35.67);
	double lonx = sharedPrefs.getFloat("longitude", (float) 51.43);
	
    // When the gps preference is true, its default, the coordinates come from the city string,
    // e.g. "35.67-51.43-Tehran" splits into 35.67, 51.43 and the name.
    boolean gpss = sharedPrefs.getBoolean("gps",  true);
	gps1 = gpss ? 1 : 0;

	// the city preference holds "lat-lon-name"
	if (mokhtas != null && gps1==1) {
		String[] coords = mokhtas.split("-");
		  lat=Double.parseDouble(coords[0]);
		  lon=Double.parseDouble(coords[1]);
	} 
	else if (gps1 <1 && latx>0 && lonx>0) {

		  // Reached only with gps off and both stored values above zero; otherwise lat and lon
		  // keep their previous values.
		  lat=latx;
		  lon=lonx;
	}


	String method = sharedPrefs.getString("calcul", "0");
	if (method != null) {
	azanmethod =Integer.parseInt(method);
	}
	
	 String number = sharedPrefs.getString("number", "0");
	 if (number != null) {
	     nyesno =Integer.parseInt(number);
	     }

    caltoday.setTimeInMillis(System.currentTimeMillis());
    calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
    iCurrentYear = calCalendar.get(Calendar.YEAR);
    iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
    iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
    // The whole shown date moves to today, not only the day and month the times need, so the
    // next redraw shows one date.
    new dual_clock_small2().todayMonth();

	PAT.ProcessAzanTimex(PDay,PMonth,lon,lat,adjust,azanmethod,gps1,0); // mode 0 digits parse back; number modes 1 and 3 reverse them
	// Each result is split at ':' into hour and minute. A string that does not parse throws out of
	// updateAzan2 before any alarm is rewritten.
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

	  // alarm ids 1..6 match the six times above; reschedule each existing one
	  mId = 1;
      // Only a non-null result is rewritten; no alarm is created here.
      AzanAlarm selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HAzanSOb,  MAzanSOb);
      }
      mId = 2;
      selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HToloe,  MToloe);
      }
      mId = 3;
      selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HAzanZohr,  MAzanZohr);
      } 
      mId = 4;
      selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HGhoroob,  MGhoroob);
      } 
      mId = 5;
      selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HMaghreb,  MMaghreb);
      }
      mId = 6;
      selectedAlarm = Alarms.getAzanAlarm(ctxt.getContentResolver(), mId);
      if (selectedAlarm != null) {
      mOriginalAlarm = selectedAlarm;
      updatePrefs(mOriginalAlarm);
      saveAlarm( HNimeh,  MNimeh);
      }
   // Runs after all six writes, so both calls see the new times.
   Alarms.disableExpiredAlarms(ctxt);
   Alarms.setNextAlert(ctxt);
    
}

    /**
     * Copies every field of the loaded alarm into the m* fields, mId included, for saveAlarm to
     * read.
     */
    private static void updatePrefs(AzanAlarm alarm) {
    	mId = alarm.id;
    	mHour = alarm.hour;
    	mMinutes = alarm.minutes;
       	mNpminutes = alarm.npminutes;
       	mTimesofazan = alarm.timesofazan;
       	mDaysofweek = alarm.daysofweek;
       	mAlarmtime = alarm.alarmtime;
       	mEnabled= alarm.enabled;
       	mAlarmrepeat= alarm.alarmrepeat;
       	mFade= alarm.fade;
       	mFstart= alarm.fstart;
       	mFend= alarm.fend;
       	mFtimesec= alarm.ftimesec;
       	mVibrate= alarm.vibrate;
       	mMessage= alarm.message;
       	mAlert= alarm.alert;
    }

    /**
     * Builds a new AzanAlarm from the m* fields with only hour and minutes replaced, and stores it
     * through Alarms.setAzanAlarm with a fresh Alarm and contextx, returning that call's result.
     */
    private static long saveAlarm(int hour, int minutes) {
    	AzanAlarm alarm = new AzanAlarm();
    	Alarm alarmu=new Alarm();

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
           return Alarms.setAzanAlarm(contextx,alarm,alarmu);
    }




		/**
		 * Mode 0 keeps the text, 1 reverses its chars, 2 reshapes it with PersianReshape and 3
		 * reverses, then reshapes. Any other mode gives an empty string.
		 */
		public static String farsiword(String text, int xyesno) {
					StringBuffer result = new StringBuffer();
			
			switch (xyesno) {
			case 0: 
				result.append(text);break;
			case 1: 
				result.append(reverseMe(text));break;
			case 2: 
				result.append(PersianReshape.reshape(text));break;
			case 3: 
				result.append(PersianReshape.reshape(reverseMe(text)));break;
			}
					
					return result.toString();
				}

				/**
				 * Modes 0, 1 and 3 index digitUnicodess, so value must be 0..59 there (the table has
				 * 60 entries). Mode 2 prints plain digits, and any other mode returns an empty
				 * string.
				 */
				public static String farsinumber(int value, int xnyesno) {
					StringBuffer result = new StringBuffer();
					if (xnyesno == 0) {
						result.append(digitUnicodess[value]);
					} else if (xnyesno == 1 || xnyesno ==3) {
						result.append(reverseMe(digitUnicodess[value]));
					} else if (xnyesno ==2) {
						result.append(Integer.toString(value));
					}
					return result.toString();
				}

				/**
				 * Splits the value into thousands, hundreds, tens and units and looks each up.
				 * Example 1402: hali1 1, hali2 402, hali3 4, hali4 2, hali5 0, hali6 2, so the
				 * entries for 1, 4, 0 and 2 are joined. A value of 60000 or more indexes past the
				 * table.
				 */
				public static String farsinumbersal(int value, int xnyesno) {
					StringBuffer result = new StringBuffer();

					int hali1 = value / 1000;
					int hali2 = value % 1000;
					int hali3 = hali2 / 100;
					int hali4 = hali2 % 100;
					int hali5 = hali4 / 10;
					int hali6 = hali4 % 10;

					if (xnyesno == 0) {
						result.append(digitUnicodess[hali1] +  digitUnicodess[hali3] + digitUnicodess[hali5]+ digitUnicodess[hali6] );
					} else if (xnyesno == 1 || xnyesno ==3) {
						result.append(reverseMe(digitUnicodess[hali1] +  digitUnicodess[hali3] + digitUnicodess[hali5]+ digitUnicodess[hali6] ));
					} else if (xnyesno ==2) {
						result.append(Integer.toString(value));
					}
					return result.toString();

				}

				 /**
				  * Reverses char by char, i.e. by UTF-16 unit.
				  */
				 static String reverseMe(String s) {
				        StringBuilder sb = new StringBuilder();
				        for (int i = s.length()-1; i >= 0; i--) {
				            sb.append(s.charAt(i));
				        }
				      return sb.toString();
				    }
				 
			     /**
			      * Maps DayOfWeek 0 to 6 onto a column by adding 2 modulo 7: 0 gives 2, 4 gives 6,
			      * 5 wraps to 0 and 6 to 1. Any other value comes back unchanged.
			      */
			     public static int WeekNumberX(int day) {

		    	        switch ( day ){
		    	        case 0:  day = 2; break;
		    	        case 1:  day = 3; break;
		    	        case 2:  day = 4; break;
		    	        case 3:  day = 5; break;
		    	        case 4:  day = 6; break;
		    	        case 5:  day = 0; break;
		    	        case 6:  day = 1; break;
		    	        }
		    	        return day;
		    	    }

		     /**
		      * Writes the static plenmonth as well as returning it. year only matters for month
		      * 12, where IsLeap picks 30 over 29. A month outside 1..12 returns whatever plenmonth
		      * already held.
		      */
		     public static int plenmonthX(int month, int year) {

		  	          switch ( month ){
		  	          case 1:  plenmonth = 31; break;
		  	          case 2:  plenmonth = 31; break;
		  	          case 3:  plenmonth = 31; break;
		  	          case 4:  plenmonth = 31; break;
		  	          case 5:  plenmonth = 31; break;
		  	          case 6:  plenmonth = 31; break;
		  	          case 7:  plenmonth = 30; break;
		  	          case 8:  plenmonth = 30; break;
		  	          case 9:  plenmonth = 30; break;
		  	          case 10:  plenmonth = 30; break;
		  	          case 11:  plenmonth = 30; break;
		  	          case 12:  if (pcal.IsLeap(year))  {
		  	        	 plenmonth = 30; break; }
		  	          else {
		  	        	  plenmonth = 29; break; }
		  	          }
		  	        return plenmonth;
		  	    }
}
