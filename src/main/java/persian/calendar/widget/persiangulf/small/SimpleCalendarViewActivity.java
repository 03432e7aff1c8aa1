/*
 * Shows one Iranian month as a grid of 42 cells, with the matching Gregorian and Hijri dates, the
 * day's prayer times and stored events, and moves any stored azan alarms to the times computed for
 * today. onCreate and onSharedPreferenceChanged read preferences into static fields, convert
 * today's date with CalendarTool and HegiraCalendar, fill the header buttons and build a
 * GridCellAdapter. The arrow buttons, swipes and a tap on the Shamsi header instead convert day 1
 * of another month, or today, and rebuild the adapter through setGridCellAdapterToDate. The
 * adapter constructor runs printMonth, which overwrites the shared static date, table and
 * prayer-time fields and writes straight into the activity's buttons, so those views must be bound
 * before any adapter is made. Each cell is a dash-joined string that getView, onClick and
 * onLongClick split and read by position, while a receiver registered in onStart and a midnight
 * alarm set in onResume track battery, dock and date changes.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import persian.calendar.widget.ancal.AnCal;
import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.pref.InterfaceSettingsDialog;
import persian.calendar.widget.pref.Prefs_small;
import persian.calendar.widget.pref.TimePreference;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.FontsManager;
import persian.calendar.widget.util.Function;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;
import persian.calendar.widget.util.whats;
import persian.database.AddEmployee;

public class SimpleCalendarViewActivity extends Activity  implements View.OnClickListener,View.OnTouchListener,SharedPreferences.OnSharedPreferenceChangeListener,CustomMenu.OnMenuItemSelectedListener {


	/**
	 * The Iranian (P), Gregorian (G) and Hijri (H) parts of the shown date, shared by the activity
	 * and GridCellAdapter. Every navigation path assigns them, and printMonth assigns them again
	 * from its arguments. PThisDay, PThisMonth and PThisYear are copied from pcal right after each
	 * conversion and take part in printMonth's test for today.
	 */
	private static int PDay,PMonth,PYear,GDay,GMonth,GYear,HDay,HMonth,HYear,DayOfWeek,PThisDay,PThisMonth,PThisYear;
	private static String hijrimah = "";

	private static final String tag = "SimpleCalendarViewActivity";

	private Random mRNG;
	public static  Context context = null; 
	public static  Context contextdb = null; 
	private static Calendar calToday = Calendar.getInstance();
	/**
	 * Both calendars are set to the current time in onCreate, on a preference change and on the
	 * today tap. Only their year, month and day are read.
	 */
	private static Calendar calCalendar = Calendar.getInstance();
	private static int iCurrentYear  = calCalendar.get(Calendar.YEAR);
	private  static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private  static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	public static int xGYear,xGMonth,xGDay,xHYear,xHMonth,xHDay;
	public static int xxGYear,xxGMonth,xxGDay,xxHYear,xxHMonth,xxHDay;
	public static int xxxGYear,xxxGMonth,xxxGDay,xxxHYear,xxxHMonth;
	public static double lat = 35.67;
	public static double lon = 51.43;
	public static String shahr = "Tehran";
	public static int adjust = 1;
	public static int store = 0;
	public static int yesno = 0;
	public static int nyesno = 0;
	public static int hyesno = 0;
	public static int myesno = 0;
	public static int hcorrection = 0;
	public static int azanmethod = 0;
	public static int fobaday = 1;
	public static int yesnodbf = 0;
	public static int aq1;
	public static int aq2;
	public static int aq3 = 0;

	/**
	 * Julian day of the Gregorian date at midnight plus hcorrection. Adding whole days moves the
	 * date handed to HegiraCalendar by that many days, which is how the Hijri correction
	 * preference shifts the Hijri column. It is recomputed before each HegiraCalendar is built.
	 */
	private static double jd = (AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,iCurrentDay, 0, 0, 0, 0) + hcorrection); // julian day

	/**
	 * Today's Iranian day, month and year, assigned only in onCreate and
	 * onSharedPreferenceChanged. printMonth marks a grid as today's only when pcal's current date
	 * equals these three values.
	 */
	private static int rozejari = 0;
	private static int mahejari = 0;
	private static int salejari = 0;
	private static final boolean DEBUG = false;
	public static SharedPreferences prefs=null;


	/**
	 * Day number for each grid cell, indexed 1 to 42 by printMonth; 0 marks a blank cell before or
	 * after the month. Cell index k corresponds to list position k-1 and to table row k-1.
	 */
	public static int[] kia = new int[43];
	public static String AzanSOb,Toloe,AzanZohr,Ghoroob,Maghreb,Nimeh;
	public static String AzanSObx,Toloex,AzanZohrx,Ghoroobx,Maghrebx,Nimehx;
	public static String NextAzanSObx;
	public static int HAzanSOb,MAzanSOb,HToloe,MToloe,HAzanZohr,MAzanZohr,HGhoroob,MGhoroob,HMaghreb,MMaghreb,HNimeh;
	private static String mMessage;
	private static String mAlert;
	private static int mFade;
	private static int mVibrate;

	private static int mAlarmrepeat;

	private static int mHour;
	private static int mMinutes;
	private static int mTimesofazan;
	private static int mNpminutes;
	private static int mFstart;
	private static int mFend;
	private static int mFtimesec;
	private static int mId;
	private static int mDaysofweek;
	private static int mAlarmtime;
	private static int mEnabled;
	static DBAdapter dbAdapter=new DBAdapter();
	private static AzanAlarm mOriginalAlarm;
	/**
	 * One shared converter. Every path calls setGregorianDate or setIranianDate on it before
	 * reading the three calendars, and printMonth reads its last date again to decide whether the
	 * grid shows today, so nothing may convert another date in between.
	 */
	static CalendarTool pcal = new CalendarTool();

	static PersianReshape fars=new PersianReshape();
	static ProcessAzanTime PAT = new ProcessAzanTime();
	static whats xwhats = new whats(); 
	static Time time =new Time();
	private GridView calendarView;
	private GridCellAdapter adapter;	
	private int month, year, day;

	/**
	 * SeekNumber is the list position of day 1 (0 to 6), and reza is SeekNumber plus the month
	 * length, so positions SeekNumber to reza-1 hold real days; both click handlers accept only
	 * that range. plenmonth is the month length from Function.plenmonthX.
	 */
	public static int SeekNumber,WeekNumber,xxxHDay,plenmonth;
	private Button bhcurrentYear,bhcurrentMonth,bhcurrentDay,bhcurrentWeek,bscurrentYear,bscurrentMonth,bscurrentDay,bscurrentWeek,vtAzanSob,vtToloe,vtAzanZohr,vtGhoroob,vtMaghreb,vtNimeh,vmAzanSob,vmToloe,vmAzanZohr,vmGhoroob,vmMaghreb,vmNimeh,events;
	private Button selectedDayMonthYearButton;
	private ImageView nextMonth;
	private ImageView prevMonth;
	private LinearLayout layMain;
	private FrameLayout frame;
	/**
	 * Event database path. onCreate copies it from assets when it is missing, printMonth looks up
	 * events only when it exists, and onLongClick falls back to the system calendar app when it
	 * does not.
	 */
	static final File xdbfile1 = new File ("/data/data/persian.calendar.widget.persiangulf.small/databases/" , "perscal1.db");

	/**
	 * Per-cell tables for the three calendars, 43 rows by 7 columns, with rows 0 to 41 used. They
	 * are copied from whats for each month. Judging by how the cell strings are read back, columns
	 * 0 and 1 hold month and day, column 5 the year for milady and hejry, column 2 event text, and
	 * column 6 a record id. Column 3 is a holiday flag that must parse as an integer; 1 turns the
	 * day red.
	 */
	public static String shamsi[][] = new  String[43][7];
	public static String milady[][] = new  String[43][7];
	public static String hejry[][] = new  String[43][7];


	public static String lala="";
	public static int reza = 0;

	public static int  MNimeh=0;
	/**
	 * Read once when the class loads, so onCreate's copy check and onLongClick's storage check
	 * both see the storage state of that moment.
	 */
	public static String state = Environment.getExternalStorageState();


	private Activity ThisActivity;


	public static  double latx;
	public static  double lonx=0;

	public static  boolean gpss = true;
	public static  int gps1 = 0;
	private DisplayMetrics displayMetrics;
	float downXValue;
	/**
	 * Theme from the themeIndex preference. getView picks a cell layout by it, and only the values
	 * 0 to 4 inflate one; value 3 switches the time and plain day texts to black.
	 */
	private int themeIndex = 0;
	private static ThemeManager themeManager;

	// intent for midnight alarm
	private static final String ACTION_MIDNIGHT = "persian.calendar.widget.persiangulf.small.MIDNIGHT";
	private static final String GENIE_PACKAGE_ID = "com.google.android.apps.genie.geniewidget";

	private PowerManager.WakeLock wl;
	private PowerManager.WakeLock wl_cpu;
	private static final String LOG_TAG = "persian.calendar.widget.persiangulf.small";
	private TextView mNextAlarm = null;
	private Resources mGenieResources = null;
	private boolean mScreenSaverMode = false;
	/**
	 * Starts at -1, a level no broadcast reports, so the first battery broadcast always triggers a
	 * refresh.
	 */
	private int mBatteryLevel = -1;
	private boolean mPluggedIn = false;
	private boolean mLaunchedFromDock = false;
	private String mDateFormat;
	private TextView mBatteryDisplay;
	private PendingIntent mMidnightIntent;
	
	/**
	 * Ids given to the ten CustomMenuItem entries in loadMenuItems and matched again in
	 * MenuItemSelectedEvent; the two lists must stay in step.
	 */
	public static final int   		MENU_ITEM_1=1,
            MENU_ITEM_2=2,
            MENU_ITEM_3=3,
            MENU_ITEM_4=4,
            MENU_ITEM_5=5,
            MENU_ITEM_6=6,
            MENU_ITEM_7=7,
            MENU_ITEM_8=8,
            MENU_ITEM_9=9,
            MENU_ITEM_10=10;
	
	private CustomMenu							mMenu;

	// Keeps the screen on and shows the activity over the lock screen only while plugged in
	private void setWakeLock(boolean pluggedIn) {
		Window win = getWindow();
		if (win != null) {
			final int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
			// Clearing all five flags before adding them makes repeated calls harmless and lets an
			// unplugged call remove every flag at once.
			win.clearFlags(flags);
			if (pluggedIn) win.addFlags(flags);
		}
	}

	private void handleBatteryUpdate(int plugState, int status, int level) {
		// EXTRA_PLUGGED is 0 on battery and nonzero for any charger, so any power source counts as
		// plugged in. Window flags change only when the plug state flips, while the display
		// refreshes on either a flip or a new level; for example, a change from 50 to 51 percent
		// while charging only refreshes the text.
		final boolean pluggedIn = (plugState != 0);
		if (pluggedIn != mPluggedIn) {
			setWakeLock(pluggedIn);
		}
		if (pluggedIn != mPluggedIn || level != mBatteryLevel) {
			mBatteryLevel = level;
			mPluggedIn = pluggedIn;
			refreshBattery();
		}
	}

	private void refreshBattery() {
		// Nothing happens while mBatteryDisplay is null. When plugged in it shows the charging
		// icon and the level through the battery_charging_level format; otherwise it is made
		// INVISIBLE, which keeps its layout space.
		if (mBatteryDisplay != null) {
			if (mPluggedIn) {
				mBatteryDisplay.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						android.R.drawable.ic_lock_idle_charging, 0);
				mBatteryDisplay.setText(getString(R.string.battery_charging_level, mBatteryLevel));
				mBatteryDisplay.setVisibility(View.VISIBLE);
			} else {
				mBatteryDisplay.setVisibility(View.INVISIBLE);
			}
		}
	}



	private void refreshDate() {
		final Date now = new Date();
	}

	private void refreshAlarm() {
		if (mNextAlarm != null) {
			// Reads the system's formatted next-alarm string; a null or empty value hides the view
			// but keeps its space.
			String nextAlarm = Settings.System.getString(getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			if (!TextUtils.isEmpty(nextAlarm)) {
				mNextAlarm.setText(nextAlarm);
				mNextAlarm.setVisibility(View.VISIBLE);
			} else {
				mNextAlarm.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void refreshAll() {
		refreshDate();
		refreshAlarm();
		refreshBattery();
	}

	// Handles date, midnight, battery and dock broadcasts
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The midnight broadcast is the one scheduled in onResume; both it and the system date
			// change only call refreshDate.
			if (Intent.ACTION_DATE_CHANGED.equals(action) || ACTION_MIDNIGHT.equals(action)) {
				refreshDate();
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				handleBatteryUpdate(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
						intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
						intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
			} else if (UiModeManager.ACTION_EXIT_DESK_MODE.equals(action)) {
				// Leaving desk mode closes the activity only when it was started from the dock;
				// the flag is cleared in either case.
				if (mLaunchedFromDock) {
					finish();
				}
				mLaunchedFromDock = false;
			}
		}
	};

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Storing the new intent makes later getIntent calls see it rather than the intent that
		// first created the activity.
		setIntent(newIntent);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Tick for date updates
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(UiModeManager.ACTION_EXIT_DESK_MODE);
		filter.addAction(ACTION_MIDNIGHT);
		// Registered here and unregistered in onStop, so the receiver runs only while the activity
		// is started. ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current
		// battery state at once.
		registerReceiver(mIntentReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(mIntentReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		mDateFormat = getString(R.string.full_wday_month_day_no_year);

		// schedule a daily broadcast at midnight to refresh the date
		Calendar midnight = Calendar.getInstance();
		// Example: resumed at 14:30 on the 5th, the first broadcast is due at 00:00:00 on the 6th
		// and then once per INTERVAL_DAY. Milliseconds are not cleared, so it fires up to a second
		// after midnight.
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		long alarmTimeUTC = midnight.getTimeInMillis();
		Intent intent = new Intent(ACTION_MIDNIGHT);
		// Request code 0 with an action-only intent makes this PendingIntent match the one onPause
		// cancels, so each resume replaces the schedule instead of adding another.
		mMidnightIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// AlarmManager.RTC does not wake a sleeping device; the broadcast is delivered when the
		// device next wakes.
		am.setRepeating(AlarmManager.RTC, alarmTimeUTC, AlarmManager.INTERVAL_DAY, mMidnightIntent);

		// Refresh current date
		refreshAll();

		// Reapplies the window flags for the last plug state the receiver recorded.
		setWakeLock(mPluggedIn);
	}

	@Override
	public void onPause() {
		// Turn off further date updates
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(mMidnightIntent);
		super.onPause();
	}

	private void initViews() {
		View focused = getCurrentFocus();
		if (focused != null) {
			focused.clearFocus();
		}

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SimpleCalendarViewActivity.this, AlarmClock.class));
			}
		};

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is set first because DataBaseHelper below takes it.
		context = this;

		// The bundled database is copied from assets only when the file is missing and external
		// storage is mounted writable. An IOException is swallowed, so the file can still be
		// missing afterwards; later xdbfile1.exists checks handle that case.
		if (!xdbfile1.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){ 
			DataBaseHelper myDbHelper = new DataBaseHelper(context);  
			myDbHelper = new DataBaseHelper(context); 
			try {  		
				myDbHelper.copyDataBaseFromAssets();   		
			} catch (IOException ioe) {  		
			} 
		}	

		ThisActivity = this;
		themeManager = new ThemeManager(this);
		// requestWindowFeature below must come before setContentView, because Android rejects
		// feature requests once content has been set.
		super.onCreate(savedInstanceState);

		// hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.simple_second);

		// bind the custom menu
		mMenu = new CustomMenu(this, this, getLayoutInflater() );
		mMenu.setHideOnSelect( true );
		mMenu.setItemsPerLineInPortraitOrientation( 5 );
		mMenu.setItemsPerLineInLandscapeOrientation( 10 );
		// loadMenuItems needs mMenu constructed above, since it checks isShowing and hands the
		// items to it.
		loadMenuItems();


		// try to load the Google Genie widget resources
		mRNG = new Random();
		try {
			mGenieResources = getPackageManager().getResourcesForApplication(GENIE_PACKAGE_ID);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, "Can't find " + GENIE_PACKAGE_ID + ". Weather forecast will not be available.");
		}


		initViews();

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int heightp = displayMetrics.heightPixels;
		int widthp = displayMetrics.widthPixels;
		// This local prefs hides the static prefs field, which is assigned only in
		// onSharedPreferenceChanged. The listener registered here receives every later preference
		// change.
		SharedPreferences prefs =   PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.registerOnSharedPreferenceChangeListener(this);
		themeIndex = prefs.getInt("themeIndex", 0);

		String eventstore = prefs.getString("eventstore", "0");
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "0");
		String miladi = prefs.getString("miladi", "0");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		// The shahr value has the form latitude-longitude-name; splitting on '-' yields the two
		// numbers, so the default gives lat 35.67 and lon 51.43.
		String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              "); //default tehran
		int seekBarPreference = prefs.getInt("seekBarPreference",1);
		String adjusttime = prefs.getString("adjust", "1");
		String method = prefs.getString("calcul", "0");

		// Each numeric preference is stored as a string and parsed here. A null value keeps the
		// field's earlier value, and a non-numeric one throws NumberFormatException out of
		// onCreate. yesno and nyesno are the language and number modes passed to farsiword and
		// farsinumber for every label.
		if(eventstore!= null) store =Integer.parseInt(eventstore);
		if(language!= null) yesno =Integer.parseInt(language);
		if(number != null) nyesno =Integer.parseInt(number);
		if(hijri != null) hyesno =Integer.parseInt(hijri);
		if(miladi != null) myesno =Integer.parseInt(miladi);
		if(hijricorrection!= null) hcorrection = Integer.parseInt(hijricorrection);
		fobaday =seekBarPreference;

		if(method != null) azanmethod =Integer.parseInt(method);

		themeIndex = prefs.getInt("themeIndex", 0);

		latx = prefs.getFloat("latitude", 35.67f);
		lonx = prefs.getFloat("longitude", 51.43f);

		gpss = prefs.getBoolean("gps",true);
		gps1=(gpss)? 1:0;
		
		// With gps1 set, the coordinates come from the shahr string. With it clear, the latitude
		// and longitude preferences apply only when both are positive; otherwise lat and lon keep
		// their earlier values, which are the field defaults on first load.
		if(mokhtas1!= null && gps1 == 1){
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		}
		else if (gps1 < 1 &&  latx > 0 && lonx > 0 ) {
			lat =  latx; //lat
			lon =  lonx; //lon 
		}

		if(adjusttime!= null) adjust =Integer.parseInt(adjusttime);

		// Resets the three tables to the placeholder '9' with empty event text in column 2.
		// printMonth overwrites them from whats before any cell is built.
		for(int i=0; i<43; i++){
			for(int j=0; j<7; j++){

				shamsi[i][j]="9";
				milady[i][j]="9";
				hejry[i][j]="9";

			}
			shamsi[i][2]="";
			milady[i][2]="";
			hejry[i][2]="";
		}

		FontsManager.init(this);

		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());
		iCurrentYear  = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);


		// Converts today's Gregorian date to Iranian. The Hijri date is taken from the Julian day
		// instead, shifted by hcorrection.
		pcal.setGregorianDate(iCurrentYear,iCurrentMonth,iCurrentDay); 
		PDay=pcal.getIranianDay();
		PMonth=pcal.getIranianMonth();
		PYear=pcal.getIranianYear();
		// Only here and in onSharedPreferenceChanged is today recorded for printMonth's comparison
		// with pcal.
		rozejari =PDay;
		mahejari =PMonth;
		salejari =PYear;
		GDay=pcal.getGregorianDay();
		GMonth= pcal.getGregorianMonth();
		GYear= pcal.getGregorianYear();
		DayOfWeek=pcal.getDayOfWeek();
		PThisDay = pcal.getIranianDay();
		PThisMonth =pcal.getIranianMonth();
		PThisYear =pcal.getIranianYear();
		jd = (AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,iCurrentDay, 0, 0, 0, 0) + hcorrection); 
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah=hicriCalendar.getHijriMonthName();
		plenmonth = Function.plenmonthX(PMonth, PYear);
		month = PMonth;
		year = PYear;
		day = PDay;

		// events and the six vm time buttons are written by printMonth, so they must be bound here
		// before the adapter is created further down.
		events =(Button) this.findViewById(R.id.events);
		events.setLines(5);
		events.setTextSize(12.0f);
		events.setText(" ");
		// Add header `Button`
		selectedDayMonthYearButton =  (Button) this.findViewById(R.id.selectedDayMonthYear);
		// The button returned by getSupportedFontButton replaces the field each time, so later
		// writes go to the button it hands back.
		selectedDayMonthYearButton = FontsManager.getSupportedFontButton(selectedDayMonthYearButton);
		selectedDayMonthYearButton.setTextSize(15.0f);

		// Week names are indexed by DayOfWeek and Gregorian month names by GMonth-1, so GMonth
		// must be 1-based; the Iranian header below uses PMonth-1 the same way.
		selectedDayMonthYearButton.setText(Function.gregorian_week_names[DayOfWeek] + "   " +   Integer.toString(GDay) + "   " + Function.gmonth_names[GMonth-1] + "   " + Integer.toString(GYear));

		bhcurrentYear = (Button) this.findViewById(R.id.hcurrentYear);
		bhcurrentMonth = (Button) this.findViewById(R.id.hcurrentMonth);
		bhcurrentDay = (Button) this.findViewById(R.id.hcurrentDay);
		bhcurrentWeek = (Button) this.findViewById(R.id.hcurrentWeek);

		bscurrentYear = (Button) this.findViewById(R.id.scurrentYear);
		bscurrentMonth = (Button) this.findViewById(R.id.scurrentMonth);
		bscurrentDay = (Button) this.findViewById(R.id.scurrentDay);
		bscurrentWeek = (Button) this.findViewById(R.id.scurrentWeek);

		vtAzanSob = (Button) this.findViewById(R.id.tAzanSOb);
		vtToloe  = (Button) this.findViewById(R.id.tToloe);
		vtAzanZohr  = (Button) this.findViewById(R.id.tAzanZohr);
		vtGhoroob  = (Button) this.findViewById(R.id.tGhoroob);
		vtMaghreb  = (Button) this.findViewById(R.id.tMaghreb);
		vtNimeh  = (Button) this.findViewById(R.id.tNimeh);



		vmAzanSob  = (Button) this.findViewById(R.id.mAzanSOb);
		vmToloe  = (Button) this.findViewById(R.id.mToloe);
		vmAzanZohr  = (Button) this.findViewById(R.id.mAzanZohr);
		vmGhoroob  = (Button) this.findViewById(R.id.mGhoroob);
		vmMaghreb  = (Button) this.findViewById(R.id.mMaghreb);
		vmNimeh  = (Button) this.findViewById(R.id.mNimeh);


		vtAzanSob.setTextSize(10.0f);
		vtToloe.setTextSize(10.0f);
		vtAzanZohr.setTextSize(10.0f);
		vtGhoroob.setTextSize(10.0f);
		vtMaghreb.setTextSize(10.0f);
		vtNimeh.setTextSize(10.0f);

		vmAzanSob.setTextSize(13.0f);
		vmToloe.setTextSize(13.0f);
		vmAzanZohr.setTextSize(13.0f);
		vmGhoroob.setTextSize(13.0f);
		vmMaghreb.setTextSize(13.0f);
		vmNimeh.setTextSize(13.0f);

		// The six row captions pass through farsiword with the language mode yesno. The value
		// cells start as a single space until printMonth writes the times.
		vtAzanSob.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d",yesno));
		vtToloe.setText(Function.farsiword("\u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628",yesno));
		vtAzanZohr.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0638\u0647\u0631",yesno));
		vtGhoroob.setText(Function.farsiword("\u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628",yesno));
		vtMaghreb.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628",yesno));
		vtNimeh.setText(Function.farsiword("\u0646\u064a\u0645\u0647 \u0634\u0628",yesno));

		vmAzanSob.setText(" ");
		vmToloe.setText(" ");
		vmAzanZohr.setText(" ");
		vmGhoroob.setText(" ");
		vmMaghreb.setText(" ");
		vmNimeh.setText(" ");


		bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
		vtAzanSob = FontsManager.getSupportedFontButton(vtAzanSob);
		vtToloe  = FontsManager.getSupportedFontButton(vtToloe);
		vtAzanZohr  = FontsManager.getSupportedFontButton(vtAzanZohr);
		vtGhoroob  = FontsManager.getSupportedFontButton(vtGhoroob);
		vtMaghreb  = FontsManager.getSupportedFontButton(vtMaghreb);
		vtNimeh  = FontsManager.getSupportedFontButton(vtNimeh);

		vmAzanSob = FontsManager.getSupportedFontButton(vmAzanSob);
		vmToloe  = FontsManager.getSupportedFontButton(vmToloe);
		vmAzanZohr  = FontsManager.getSupportedFontButton(vmAzanZohr);
		vmGhoroob  = FontsManager.getSupportedFontButton(vmGhoroob);
		vmMaghreb  = FontsManager.getSupportedFontButton(vmMaghreb);
		vmNimeh  =FontsManager.getSupportedFontButton( vmNimeh);

		// A tap on any of the four Shamsi header buttons goes to onClick's jump back to today.
		bscurrentYear.setOnClickListener(this);
		bscurrentMonth.setOnClickListener(this);
		bscurrentDay.setOnClickListener(this);
		bscurrentWeek.setOnClickListener(this);



		bhcurrentYear.setText(Function.farsinumbersal(HYear,nyesno));
		bhcurrentMonth.setText(Function.farsiword(hijrimah,yesno));
		bhcurrentDay.setText(Function.farsinumber(HDay,nyesno));
		bhcurrentWeek.setText(Function.farsiword(Function.arabic_week_names[DayOfWeek],yesno));

		bhcurrentYear.setTextSize(15.0f);
		bhcurrentMonth.setTextSize(15.0f);
		bhcurrentDay.setTextSize(15.0f);
		bhcurrentWeek.setTextSize(15.0f);


		bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
		bhcurrentMonth = FontsManager.getSupportedFontButton(bhcurrentMonth);
		bhcurrentDay = FontsManager.getSupportedFontButton(bhcurrentDay);
		bhcurrentWeek = FontsManager.getSupportedFontButton(bhcurrentWeek);

		// prevMonth and nextMonth are handled in onClick, while swipes on the main layout are
		// handled in onTouch; both paths run the same month arithmetic.
		prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);

		bscurrentYear.setText(Function.farsinumbersal(PYear,nyesno));
		bscurrentMonth.setText(Function.farsiword(Function.month_names[PMonth-1],yesno));
		bscurrentDay.setText(Function.farsinumber(PDay,nyesno));
		bscurrentWeek.setText(Function.farsiword(Function.week_names[DayOfWeek],yesno));

		bscurrentYear.setTextSize(14.0f);
		bscurrentMonth.setTextSize(14.0f);
		bscurrentDay.setTextSize(14.0f);
		bscurrentWeek.setTextSize(14.0f);



		bscurrentYear = FontsManager.getSupportedFontButton(bscurrentYear);
		bscurrentMonth = FontsManager.getSupportedFontButton(bscurrentMonth);
		bscurrentDay = FontsManager.getSupportedFontButton(bscurrentDay);
		bscurrentWeek = FontsManager.getSupportedFontButton(bscurrentWeek);

		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);

		// This local layMain hides the field of the same name; only the touch listener is attached
		// to it.
		LinearLayout layMain = (LinearLayout) this.findViewById(R.id.linemain);
		layMain.setOnTouchListener(this);

		calendarView = (GridView) this.findViewById(R.id.calendar);

		// Initialised
		adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hyperspace_in);
		// now set the animation object as the current widget's animation
		calendarView.setAnimation(anim);
		// now kick off the animation
		anim.start();
		Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hyperspace_out);
		// now set the animation object as the current widget's animation
		calendarView.setAnimation(anim2);
		// now kick off the animation
		anim2.start();

	}

	/** Key handling */
	@Override
	public boolean onKeyDown( int keyCode, android.view.KeyEvent event )
	{
		// The Menu key toggles the custom menu, and Back only hides it while it is shown; both
		// count as handled. Every other key goes to the default handling.
		boolean bHandled = true;

		if( keyCode == KeyEvent.KEYCODE_MENU )
		{             
			doMenu();

		}
		// if the menu is showing and the user hits back, hide menu
		else if( keyCode == KeyEvent.KEYCODE_BACK
				&& mMenu.isShowing() )
		{
			mMenu.hide();

		}
		else
			bHandled = super.onKeyDown(keyCode, event);

		return bHandled;
	}


	private void loadMenuItems()
	{

		// Builds the ten items in display order, each with a string-resource caption, an icon and
		// an id from MENU_ITEM_1 to MENU_ITEM_10.
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem cmi;

	
		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.setup_title) );
		cmi.setImageResourceId( R.drawable.menuiconprefs);
		cmi.setId( MENU_ITEM_1 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.alarm_list_title) );
		cmi.setImageResourceId( R.drawable.clock);
		cmi.setId( MENU_ITEM_2 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.cnv_date) );
		cmi.setImageResourceId( R.drawable.datecnv);
		cmi.setId( MENU_ITEM_3 );      
		menuItems.add( cmi );
		
		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.settings) );
		cmi.setImageResourceId( R.drawable.xsetting);
		cmi.setId( MENU_ITEM_4 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption(getString(R.string.item_qibla));
		cmi.setImageResourceId(R.drawable.navigation);
		cmi.setId(MENU_ITEM_5);   
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption(getString(R.string.item_gps));
		cmi.setImageResourceId( R.drawable.gps);
		cmi.setId( MENU_ITEM_6 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.item_look) );
		cmi.setImageResourceId( R.drawable.look);
		cmi.setId( MENU_ITEM_7 );      
		menuItems.add( cmi );
		
		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.add_reminder) );
		cmi.setImageResourceId( R.drawable.reminder);
		cmi.setId( MENU_ITEM_8 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.menu_item_contact));
		cmi.setImageResourceId( R.drawable.contacts);
		cmi.setId( MENU_ITEM_9 );      
		menuItems.add( cmi );

		cmi = new CustomMenuItem();
		cmi.setCaption( getString(R.string.menu_item_help));
		cmi.setImageResourceId( R.drawable.torch);
		cmi.setId( MENU_ITEM_10 );      
		menuItems.add( cmi );


		// Items are replaced only while the menu is hidden. Any exception from setMenuItems is
		// shown in an alert with its message instead of ending the activity.
		if( !mMenu.isShowing() )
		{
			try
			{
				mMenu.setMenuItems(menuItems);
			}
			catch(Exception e)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}

		}



	}

	/* bring up the menu */
	private void doMenu()
	{
		// Anchors the menu to the main layout when it is hidden and hides it when shown, so the
		// Menu key acts as a toggle.
		if( mMenu.isShowing() )
		{
			mMenu.hide();
		}
		else
		{
			mMenu.show(findViewById(R.id.linemain) );
		}



	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {

		// Items 1 to 5 and 8 to 10 start activities. Item 6 opens the calculation settings dialog,
		// and item 7 opens the interface dialog with the shared themeManager. If a dialog changes
		// the themeIndex preference, onSharedPreferenceChanged restarts the process.
		if( selection.getId() == MENU_ITEM_1 )
		{				
			startActivity(new Intent(this, Setup.class));
		}
		else if (selection.getId() == MENU_ITEM_2) {
			startActivity(new Intent(this, AlarmClock.class));	
			
		} 
		else if (selection.getId() == MENU_ITEM_3) {
			startActivity(new Intent(this, converter.class));	
			
		} 
		else if (selection.getId() == MENU_ITEM_4) {
			startActivity(new Intent(this, Prefs_small.class));
			
		}
		else if (selection.getId() == MENU_ITEM_5) {
			startActivity(new Intent(this, CompassCity.class));

		} else if (selection.getId() == MENU_ITEM_6) {
			new CalculationSettingsDialog(this).show();
		} else if (selection.getId() == MENU_ITEM_7) {
			new InterfaceSettingsDialog(this, themeManager).show();
		}
		else if (selection.getId() == MENU_ITEM_8) {
			startActivity(new Intent(this, AnCal.class));	
			
		}
		else if (selection.getId() == MENU_ITEM_9) {
			startActivity(new Intent(this, ContactUsActivity.class));	
			
		}
		else if (selection.getId() == MENU_ITEM_10) {
			startActivity(new Intent(this, helpx.class));	
			
		}

	}

	public int getdspOrientation() {
		// Returns the value of Display.getOrientation, so the ORIENTATION_UNDEFINED start value is
		// always replaced.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		int width = display.getWidth();
		int height = display.getHeight();

		orientation = display.getOrientation();
		return orientation;
	}


	private void setGridCellAdapterToDate(int smonth, int syear,int sday,int sGMonth, int sGYear,int sGDay,int sHMonth,int sHYear,int sHDay,String shijrimah,int  sDayOfWeek) {
		// The new adapter's constructor runs printMonth with these values before the header is
		// touched, so SeekNumber, reza, the tables and the times already belong to this month.
		// Months are 1-based: smonth-1 and sGMonth-1 index the name arrays. The header is then
		// rewritten in all three calendars.
		adapter = new GridCellAdapter(getApplicationContext(),R.id.calendar_day_gridcell, smonth, syear,sday,sGMonth,sGYear,sGDay,sHMonth,sHYear,sHDay,shijrimah,sDayOfWeek);

		selectedDayMonthYearButton.setText(Function.gregorian_week_names[sDayOfWeek] + "   " +   Integer.toString(sGDay) + "   " + Function.gmonth_names[sGMonth-1] + "   " + Integer.toString(sGYear));


		bhcurrentYear.setText(Function.farsinumbersal(sHYear,nyesno));
		bhcurrentMonth.setText(Function.farsiword(shijrimah,yesno));
		bhcurrentDay.setText(Function.farsinumber(sHDay,nyesno));
		bhcurrentWeek.setText(Function.farsiword(Function.arabic_week_names[sDayOfWeek],yesno));

		bhcurrentYear.setTextSize(15.0f);
		bhcurrentMonth.setTextSize(15.0f);
		bhcurrentDay.setTextSize(15.0f);
		bhcurrentWeek.setTextSize(15.0f);

		bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
		bhcurrentMonth = FontsManager.getSupportedFontButton(bhcurrentMonth);
		bhcurrentDay = FontsManager.getSupportedFontButton(bhcurrentDay);
		bhcurrentWeek = FontsManager.getSupportedFontButton(bhcurrentWeek);

		bscurrentYear.setText(Function.farsinumbersal(syear,nyesno));
		bscurrentMonth.setText(Function.farsiword(Function.month_names[smonth-1],yesno));
		bscurrentDay.setText(Function.farsinumber(sday,nyesno));
		bscurrentWeek.setText(Function.farsiword(Function.week_names[ sDayOfWeek],yesno));

		bscurrentYear.setTextSize(14.0f);
		bscurrentMonth.setTextSize(14.0f);
		bscurrentDay.setTextSize(14.0f);
		bscurrentWeek.setTextSize(14.0f);

		bscurrentYear = FontsManager.getSupportedFontButton(bscurrentYear);
		bscurrentMonth = FontsManager.getSupportedFontButton(bscurrentMonth);
		bscurrentDay = FontsManager.getSupportedFontButton(bscurrentDay);
		bscurrentWeek = FontsManager.getSupportedFontButton(bscurrentWeek);


		// setAdapter replaces the previous adapter, so the GridView draws every cell from the new
		// list.
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// ACTION_DOWN records the x position and ACTION_UP compares with it. Any rightward
		// difference goes back a month, any leftward one goes forward, and no difference does
		// nothing; there is no minimum distance.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downXValue = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			// swipe right: previous month
			if (downXValue < currentX) {		        	

				int nextmonth = PMonth;
				int nextyear = PYear;
				int nextDay = PDay;
				// Month 1 wraps to month 12 of the previous year, so 1402/1 goes to 1401/12; any
				// other month just drops by one.
				if (nextmonth <= 1) {
					nextmonth = 12;
					nextyear--;
				}
				else 
				{
					nextmonth--;
				}

				// Navigation always lands on day 1, so the header shows day 1 of the new month,
				// and printMonth marks today only when that day 1 equals the recorded today.
				pcal.setIranianDate(nextyear,nextmonth,1);
				PDay=pcal.getIranianDay();
				PMonth=pcal.getIranianMonth();
				PYear=pcal.getIranianYear();
				GDay=pcal.getGregorianDay();
				GMonth= pcal.getGregorianMonth();
				GYear= pcal.getGregorianYear();
				DayOfWeek=pcal.getDayOfWeek();
				PThisDay = pcal.getIranianDay();
				PThisMonth =pcal.getIranianMonth();
				PThisYear =pcal.getIranianYear();

				// The Hijri date is derived from the Gregorian form of that day 1, shifted by
				// hcorrection days.
				jd = (AstroLib.calculateJulianDay(GYear, GMonth,GDay, 0, 0, 0, 0) + hcorrection); 
				HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
				HYear = hicriCalendar.getHijriYear();
				HMonth = hicriCalendar.getHijriMonth();
				HDay = hicriCalendar.getHijriDay();
				hijrimah=hicriCalendar.getHijriMonthName();
				month = PMonth;
				year = PYear;
				day = PDay;
				setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
			}
			// swipe left: next month
			if (downXValue > currentX) {

				int nextmonth = PMonth;
				int nextyear = PYear;
				int nextDay = PDay;
				// Months are 1 to 12, so only month 12 wraps: 1402/12 goes to 1403/1.
				if (nextmonth > 11) {
					nextmonth = 1;
					nextyear++;
				} else {
					nextmonth++;
				}
				pcal.setIranianDate(nextyear,nextmonth,1);
				PDay=pcal.getIranianDay();
				PMonth=pcal.getIranianMonth();
				PYear=pcal.getIranianYear();
				GDay=pcal.getGregorianDay();
				GMonth= pcal.getGregorianMonth();
				GYear= pcal.getGregorianYear();
				DayOfWeek=pcal.getDayOfWeek();
				PThisDay = pcal.getIranianDay();
				PThisMonth =pcal.getIranianMonth();
				PThisYear =pcal.getIranianYear();

				jd = (AstroLib.calculateJulianDay(GYear, GMonth,GDay, 0, 0, 0, 0) + hcorrection); 
				HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
				HYear = hicriCalendar.getHijriYear();
				HMonth = hicriCalendar.getHijriMonth();
				HDay = hicriCalendar.getHijriDay();
				hijrimah=hicriCalendar.getHijriMonthName();
				month = PMonth;
				year = PYear;
				day = PDay;
				setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
			}

			break;	

		}
		// Returning true consumes every event, which is what lets this listener receive the
		// ACTION_UP that follows ACTION_DOWN.
		return true;

	}

	@Override
	public void onClick(View v) {
		// The arrow buttons repeat the swipe steps exactly: wrap the month, convert day 1, derive
		// the Hijri date, then rebuild through setGridCellAdapterToDate.
		if (v == prevMonth) {
			int nextmonth = PMonth;
			int nextyear = PYear;
			int nextDay = PDay;
			if (nextmonth <= 1) {
				nextmonth = 12;
				nextyear--;
			}
			else 
			{
				nextmonth--;
			}

			pcal.setIranianDate(nextyear,nextmonth,1);
			PDay=pcal.getIranianDay();
			PMonth=pcal.getIranianMonth();
			PYear=pcal.getIranianYear();
			GDay=pcal.getGregorianDay();
			GMonth= pcal.getGregorianMonth();
			GYear= pcal.getGregorianYear();
			DayOfWeek=pcal.getDayOfWeek();
			PThisDay = pcal.getIranianDay();
			PThisMonth =pcal.getIranianMonth();
			PThisYear =pcal.getIranianYear();

			jd = (AstroLib.calculateJulianDay(GYear, GMonth,GDay, 0, 0, 0, 0) + hcorrection); 
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah=hicriCalendar.getHijriMonthName();
			month = PMonth;
			year = PYear;
			day = PDay;
			setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
		}

		if (v == nextMonth) {

			int nextmonth = PMonth;
			int nextyear = PYear;
			int nextDay = PDay;
			if (nextmonth > 11) {
				nextmonth = 1;
				nextyear++;
			} else {
				nextmonth++;
			}
			pcal.setIranianDate(nextyear,nextmonth,1);
			PDay=pcal.getIranianDay();
			PMonth=pcal.getIranianMonth();
			PYear=pcal.getIranianYear();
			GDay=pcal.getGregorianDay();
			GMonth= pcal.getGregorianMonth();
			GYear= pcal.getGregorianYear();
			DayOfWeek=pcal.getDayOfWeek();
			PThisDay = pcal.getIranianDay();
			PThisMonth =pcal.getIranianMonth();
			PThisYear =pcal.getIranianYear();

			jd = (AstroLib.calculateJulianDay(GYear, GMonth,GDay, 0, 0, 0, 0) + hcorrection); 
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();


			hijrimah=hicriCalendar.getHijriMonthName();
			month = PMonth;
			year = PYear;
			day = PDay;
			setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);

		}
		// tapping the Shamsi date header jumps back to today
		if (v == bscurrentYear || v == bscurrentMonth || v == bscurrentDay || v == bscurrentWeek) {

			// Reads the clock again, so the date is that of the tap. Unlike onCreate, this path
			// leaves rozejari, mahejari and salejari unchanged.
			calToday.setTimeInMillis(System.currentTimeMillis());
			calCalendar.setTimeInMillis(calToday.getTimeInMillis());
			iCurrentYear  = calCalendar.get(Calendar.YEAR);
			iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
			iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			pcal.setGregorianDate(iCurrentYear,iCurrentMonth,iCurrentDay);
			PDay=pcal.getIranianDay();
			PMonth=pcal.getIranianMonth();
			PYear=pcal.getIranianYear();
			GDay=pcal.getGregorianDay();
			GMonth= pcal.getGregorianMonth();
			GYear= pcal.getGregorianYear();
			DayOfWeek=pcal.getDayOfWeek();
			PThisDay = pcal.getIranianDay();
			PThisMonth =pcal.getIranianMonth();
			PThisYear =pcal.getIranianYear();

			jd = (AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,iCurrentDay, 0, 0, 0, 0) + hcorrection); 
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah=hicriCalendar.getHijriMonthName();

			plenmonth = Function.plenmonthX(PMonth, PYear);

			month = PMonth;
			year = PYear;
			day = PDay;
			setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);

		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key change runs all of this; the key argument is not consulted. The static prefs
		// field is assigned only here.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int newThemeIndex = prefs.getInt("themeIndex", 0);
		// A changed themeIndex schedules this activity to start one second later through
		// AlarmManager and then kills the process. Nothing after this block runs in that case, and
		// the fresh onCreate reads the new theme.
		if (newThemeIndex != themeIndex) {
			// restart the activity so the new theme takes effect
			themeManager = new ThemeManager(this);
			AlarmManager am = (AlarmManager) ThisActivity.getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					PendingIntent.getActivity(ThisActivity, 0, new Intent(ThisActivity, SimpleCalendarViewActivity.class), 0));
			android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		}

		// Repeats onCreate's preference reading and view binding, then resets the grid to today's
		// month. A change to language, number mode, correction or location therefore redraws
		// everything with the new values.
		String eventstore = prefs.getString("eventstore", "0");
		String language = prefs.getString("language", "0");
		String number = prefs.getString("number", "0");
		String hijri = prefs.getString("hijri", "0");
		String miladi = prefs.getString("miladi", "0");
		String hijricorrection = prefs.getString("hijricorrection", "0");
		String mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              "); //default tehran
		int seekBarPreference = prefs.getInt("seekBarPreference",1);
		String adjusttime = prefs.getString("adjust", "1");
		String method = prefs.getString("calcul", "0");

		if(eventstore!= null) store =Integer.parseInt(eventstore);
		if(language!= null) yesno =Integer.parseInt(language);
		if(number != null) nyesno =Integer.parseInt(number);
		if(hijri != null) hyesno =Integer.parseInt(hijri);
		if(miladi != null) myesno =Integer.parseInt(miladi);
		if(hijricorrection!= null) hcorrection = Integer.parseInt(hijricorrection);
		fobaday =seekBarPreference;

		if(method != null) azanmethod =Integer.parseInt(method);

		latx = prefs.getFloat("latitude", 35.67f);
		lonx = prefs.getFloat("longitude", 51.43f);

		gpss = prefs.getBoolean("gps",true);
		gps1=(gpss)? 1:0;

		if(mokhtas1!= null && gps1 == 1){
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);
		}
		else if (gps1 < 1 &&  latx > 0 && lonx > 0 ) {
			lat =  latx;
			lon =  lonx;
		}

		if(adjusttime!= null) adjust =Integer.parseInt(adjusttime);

		for(int i=0; i<43; i++){
			for(int j=0; j<7; j++){

				shamsi[i][j]="9";
				milady[i][j]="9";
				hejry[i][j]="9";

			}
			shamsi[i][2]="";
			milady[i][2]="";
			hejry[i][2]="";
		}

		FontsManager.init(this);

		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());
		iCurrentYear  = calCalendar.get(Calendar.YEAR);
		iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
		iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);

		pcal.setGregorianDate(iCurrentYear,iCurrentMonth,iCurrentDay); 
		PDay=pcal.getIranianDay();
		PMonth=pcal.getIranianMonth();
		PYear=pcal.getIranianYear();
		rozejari =PDay;
		mahejari =PMonth;
		salejari =PYear;
		GDay=pcal.getGregorianDay();
		GMonth= pcal.getGregorianMonth();
		GYear= pcal.getGregorianYear();
		DayOfWeek=pcal.getDayOfWeek();
		PThisDay = pcal.getIranianDay();
		PThisMonth =pcal.getIranianMonth();
		PThisYear =pcal.getIranianYear();
		jd = (AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,iCurrentDay, 0, 0, 0, 0) + hcorrection); 
		HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
		HYear = hicriCalendar.getHijriYear();
		HMonth = hicriCalendar.getHijriMonth();
		HDay = hicriCalendar.getHijriDay();
		hijrimah=hicriCalendar.getHijriMonthName();
		plenmonth = Function.plenmonthX(PMonth, PYear);
		month = PMonth;
		year = PYear;
		day = PDay;

		events =(Button) this.findViewById(R.id.events);
		events.setLines(5);
		events.setTextSize(12.0f);
		events.setText(" ");
		selectedDayMonthYearButton =  (Button) this.findViewById(R.id.selectedDayMonthYear);
		selectedDayMonthYearButton = FontsManager.getSupportedFontButton(selectedDayMonthYearButton);
		selectedDayMonthYearButton.setTextSize(15.0f);

		selectedDayMonthYearButton.setText(Function.gregorian_week_names[DayOfWeek] + "   " +   Integer.toString(GDay) + "   " + Function.gmonth_names[GMonth-1] + "   " + Integer.toString(GYear));

		bhcurrentYear = (Button) this.findViewById(R.id.hcurrentYear);
		bhcurrentMonth = (Button) this.findViewById(R.id.hcurrentMonth);
		bhcurrentDay = (Button) this.findViewById(R.id.hcurrentDay);
		bhcurrentWeek = (Button) this.findViewById(R.id.hcurrentWeek);

		bscurrentYear = (Button) this.findViewById(R.id.scurrentYear);
		bscurrentMonth = (Button) this.findViewById(R.id.scurrentMonth);
		bscurrentDay = (Button) this.findViewById(R.id.scurrentDay);
		bscurrentWeek = (Button) this.findViewById(R.id.scurrentWeek);

		vtAzanSob = (Button) this.findViewById(R.id.tAzanSOb);
		vtToloe  = (Button) this.findViewById(R.id.tToloe);
		vtAzanZohr  = (Button) this.findViewById(R.id.tAzanZohr);
		vtGhoroob  = (Button) this.findViewById(R.id.tGhoroob);
		vtMaghreb  = (Button) this.findViewById(R.id.tMaghreb);
		vtNimeh  = (Button) this.findViewById(R.id.tNimeh);

		vmAzanSob  = (Button) this.findViewById(R.id.mAzanSOb);
		vmToloe  = (Button) this.findViewById(R.id.mToloe);
		vmAzanZohr  = (Button) this.findViewById(R.id.mAzanZohr);
		vmGhoroob  = (Button) this.findViewById(R.id.mGhoroob);
		vmMaghreb  = (Button) this.findViewById(R.id.mMaghreb);
		vmNimeh  = (Button) this.findViewById(R.id.mNimeh);

		vtAzanSob.setTextSize(10.0f);
		vtToloe.setTextSize(10.0f);
		vtAzanZohr.setTextSize(10.0f);
		vtGhoroob.setTextSize(10.0f);
		vtMaghreb.setTextSize(10.0f);
		vtNimeh.setTextSize(10.0f);

		vmAzanSob.setTextSize(13.0f);
		vmToloe.setTextSize(13.0f);
		vmAzanZohr.setTextSize(13.0f);
		vmGhoroob.setTextSize(13.0f);
		vmMaghreb.setTextSize(13.0f);
		vmNimeh.setTextSize(13.0f);

		vtAzanSob.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d",yesno));
		vtToloe.setText(Function.farsiword("\u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628",yesno));
		vtAzanZohr.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0638\u0647\u0631",yesno));
		vtGhoroob.setText(Function.farsiword("\u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628",yesno));
		vtMaghreb.setText(Function.farsiword("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628",yesno));
		vtNimeh.setText(Function.farsiword("\u0646\u064a\u0645\u0647 \u0634\u0628",yesno));

		vmAzanSob.setText(" ");
		vmToloe.setText(" ");
		vmAzanZohr.setText(" ");
		vmGhoroob.setText(" ");
		vmMaghreb.setText(" ");
		vmNimeh.setText(" ");

		bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
		vtAzanSob = FontsManager.getSupportedFontButton(vtAzanSob);
		vtToloe  = FontsManager.getSupportedFontButton(vtToloe);
		vtAzanZohr  = FontsManager.getSupportedFontButton(vtAzanZohr);
		vtGhoroob  = FontsManager.getSupportedFontButton(vtGhoroob);
		vtMaghreb  = FontsManager.getSupportedFontButton(vtMaghreb);
		vtNimeh  = FontsManager.getSupportedFontButton(vtNimeh);

		vmAzanSob = FontsManager.getSupportedFontButton(vmAzanSob);
		vmToloe  = FontsManager.getSupportedFontButton(vmToloe);
		vmAzanZohr  = FontsManager.getSupportedFontButton(vmAzanZohr);
		vmGhoroob  = FontsManager.getSupportedFontButton(vmGhoroob);
		vmMaghreb  = FontsManager.getSupportedFontButton(vmMaghreb);
		vmNimeh  =FontsManager.getSupportedFontButton( vmNimeh);

		bscurrentYear.setOnClickListener(this);
		bscurrentMonth.setOnClickListener(this);
		bscurrentDay.setOnClickListener(this);
		bscurrentWeek.setOnClickListener(this);

		bhcurrentYear.setText(Function.farsinumbersal(HYear,nyesno));
		bhcurrentMonth.setText(Function.farsiword(hijrimah,yesno));
		bhcurrentDay.setText(Function.farsinumber(HDay,nyesno));
		bhcurrentWeek.setText(Function.farsiword(Function.arabic_week_names[DayOfWeek],yesno));

		bhcurrentYear.setTextSize(15.0f);
		bhcurrentMonth.setTextSize(15.0f);
		bhcurrentDay.setTextSize(15.0f);
		bhcurrentWeek.setTextSize(15.0f);

		bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
		bhcurrentMonth = FontsManager.getSupportedFontButton(bhcurrentMonth);
		bhcurrentDay = FontsManager.getSupportedFontButton(bhcurrentDay);
		bhcurrentWeek = FontsManager.getSupportedFontButton(bhcurrentWeek);

		prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);

		bscurrentYear.setText(Function.farsinumbersal(PYear,nyesno));
		bscurrentMonth.setText(Function.farsiword(Function.month_names[PMonth-1],yesno));
		bscurrentDay.setText(Function.farsinumber(PDay,nyesno));
		bscurrentWeek.setText(Function.farsiword(Function.week_names[DayOfWeek],yesno));

		bscurrentYear.setTextSize(14.0f);
		bscurrentMonth.setTextSize(14.0f);
		bscurrentDay.setTextSize(14.0f);
		bscurrentWeek.setTextSize(14.0f);

		bscurrentYear = FontsManager.getSupportedFontButton(bscurrentYear);
		bscurrentMonth = FontsManager.getSupportedFontButton(bscurrentMonth);
		bscurrentDay = FontsManager.getSupportedFontButton(bscurrentDay);
		bscurrentWeek = FontsManager.getSupportedFontButton(bscurrentWeek);

		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);

		LinearLayout layMain = (LinearLayout) this.findViewById(R.id.linemain);
		layMain.setOnTouchListener(this);

		calendarView = (GridView) this.findViewById(R.id.calendar);
		// Unlike onCreate, this path builds the adapter through setGridCellAdapterToDate, which
		// also rewrites the header buttons.
		setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached when AddEmployee, started by onLongClick with request code 0, returns. The codes
		// are ignored, and the current month is rebuilt, which reruns the event lookup and the
		// alarm update.
		setGridCellAdapterToDate(PMonth, PYear,PDay,GMonth,GYear,GDay,HMonth,HYear,HDay,hijrimah,DayOfWeek);
	}

	
	/**
	 * Builds the 42 cell strings for one month in its constructor and serves them to the GridView,
	 * and also acts as the click and long-click listener of every cell. It reads and writes the
	 * activity's static fields and views, so creating an instance changes what the whole screen
	 * shows.
	 */
	public class GridCellAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener {
		private static final String tag = "GridCellAdapter";
		private final Context _context;

		private final List<String> list;
		private static final int DAY_OFFSET = 1;
		private final int month, year, day;
		private final HashMap eventsPerMonthMap;

		// Constructor
		public GridCellAdapter(Context context, int textViewResourceId, int month, int year, int day,int zGMonth,int zGYear, int zGDay,int zHMonth,int zHYear, int zHDay,String zhijrimah,int zDayOfWeek) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			this.month = month;
			this.year = year;
			this.day = day;
			// printMonth fills list here, before getCount can be asked, and writes to the
			// activity's views as a side effect.
			printMonth(month, year,day,zGMonth,zGYear,zGDay,zHMonth,zHYear,zHDay,zhijrimah,zDayOfWeek);
			// Find Number of Events
			eventsPerMonthMap = findNumberOfEventsPerMonth(year, month,day);
		}

		@Override
		public String  getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		// Fills the grid cells of the month and refreshes prayer times and azan alarms
		private void printMonth(int vmonth, int vyear,int vday,int vGMonth,int vGYear, int vGDay, int vHMonth,int vHYear,int vHDay,String vhijrimah, int vDayOfWeek) {
			DayOfWeek =vDayOfWeek;
			// WeekNumber comes from Function.WeekNumberX applied to the weekday of the passed day.
			WeekNumber=Function.WeekNumberX(vDayOfWeek);
			int baghi=0;

			PDay = vday;
			PMonth = vmonth;
			PYear = vyear;

			GYear= vGYear;
			GMonth= vGMonth;
			GDay= vGDay;

			// position of the first day of the month in the grid
			if(PDay > 7) baghi=PDay%7;
			else baghi=PDay;
			// Example: WeekNumber 3 and PDay 1 give baghi 1 and SeekNumber 3, so day 1 sits at
			// list index 3. PDay 10 gives baghi 3 and SeekNumber 1. Month navigation always passes
			// day 1, so there SeekNumber equals WeekNumber. The result is wrapped into 0..6, so a
			// month starting on Saturday puts day 1 in the first cell.
			SeekNumber  = WeekNumber - baghi +1;
			SeekNumber = (SeekNumber + 7) % 7;

			plenmonth = Function.plenmonthX(PMonth, PYear);

			// Clears cells 1 to 42, then numbers the month's cells. For example, SeekNumber 3 and
			// a 31-day month give reza 34: kia[4] to kia[34] hold 1 to 31, and list positions 3 to
			// 33 are real days.
			for (int o = 1; o < 43; o++){
				kia[o] = 0;
			}
			reza =  plenmonth+SeekNumber;
			int dayNumber = 0;
			for(int k=  SeekNumber + 1; k <= reza ; k++) {
				dayNumber = dayNumber + 1;
				kia[k]= dayNumber;
			}


			HYear = vHYear;
			HMonth = vHMonth;
			HDay = vHDay;
			hijrimah=vhijrimah;

			int emroz=0;

			// PThisDay and its partners were copied from pcal after the last conversion, so the
			// test in practice asks whether pcal's date equals the recorded today. Arrow and swipe
			// navigation pass day 1, so they mark today only when today is day 1; onCreate, the
			// today tap and preference changes convert a current date instead.
			if (PThisDay==pcal.getIranianDay() && PThisMonth==pcal.getIranianMonth() && PThisYear==pcal.getIranianYear() && rozejari==pcal.getIranianDay() && mahejari==pcal.getIranianMonth() && salejari==pcal.getIranianYear()) {
				emroz=1;
			}


			yesnodbf = 1;
			// whats.whatsx fills its own static tables for this month from the shown dates and
			// SeekNumber. They are copied below and column 2 is then cleared, so any event text
			// seen later in this method is what is present after dbAdapter.preSearchShamsi runs.
			xwhats.whatsx(PDay,PMonth,PYear,GDay,GMonth,GYear, SeekNumber,hcorrection);

			for(int i=0; i<43; i++){
				for(int j=0; j<7; j++){

					shamsi[i][j] =whats.shamsi[i][j];
					milady[i][j] =whats.milady[i][j];
					hejry[i][j] =whats.hejry[i][j];

				}
				shamsi[i][2]="";
				milady[i][2]="";
				hejry[i][2]="";
			}
			// Copies the extra date parts that whats computed; xGMonth, xxGMonth, xHMonth and
			// xxHMonth are passed to preSearchShamsi below.
			xGDay = whats.xGDay;xGMonth = whats.xGMonth;xGYear = whats.xGYear;
			xHYear = whats.xHYear;xHMonth = whats.xHMonth;xHDay = whats.xHDay;
			xxGDay = whats.xxGDay;xxGMonth = whats.xxGMonth;xxGYear = whats.xxGYear;
			xxHYear = whats.xxHYear;xxHMonth = whats.xxHMonth;xxHDay = whats.xxHDay;
			xxxGDay = whats.xxxGDay;xxxGMonth = whats.xxxGMonth;xxxGYear = whats.xxxGYear;
			xxxHYear = whats.xxxHYear;xxxHMonth = whats.xxxHMonth;xxxHDay = whats.xxxHDay;

			// This run uses the number mode nyesno, so the six strings placed in the vm buttons
			// match the user's digit style.
			PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1,nyesno);


			AzanSOb = ProcessAzanTime.AzanSOb ;
			Toloe = ProcessAzanTime.Toloe;
			AzanZohr = ProcessAzanTime.AzanZohr ;
			Ghoroob = ProcessAzanTime.Ghoroob;
			Maghreb = ProcessAzanTime.Maghreb;
			Nimeh = ProcessAzanTime.Nimeh;

			vmAzanSob.setText(AzanSOb);
			vmToloe.setText(Toloe);
			vmAzanZohr.setText(AzanZohr);
			vmGhoroob.setText(Ghoroob);
			vmMaghreb.setText(Maghreb);
			vmNimeh.setText(Nimeh);


			// Each time must be "H:M" with integer parts, or parseInt throws out of the adapter
			// constructor. The hour and minute pairs feed saveAlarm below. Number modes 1 and 3
			// reverse the displayed digits, so the times are parsed from a mode 0 run.
			PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0);
			final String[] SAzanSOb = ProcessAzanTime.AzanSOb.split(":");HAzanSOb = Integer.parseInt(SAzanSOb[0]);MAzanSOb = Integer.parseInt(SAzanSOb[1]);
			final String[] SToloe = ProcessAzanTime.Toloe.split(":");HToloe = Integer.parseInt(SToloe[0]);MToloe = Integer.parseInt(SToloe[1]);
			final String[] SAzanZohr = ProcessAzanTime.AzanZohr.split(":");HAzanZohr = Integer.parseInt(SAzanZohr[0]);MAzanZohr = Integer.parseInt(SAzanZohr[1]);
			final String[] SGhoroob = ProcessAzanTime.Ghoroob.split(":");HGhoroob = Integer.parseInt(SGhoroob[0]);MGhoroob = Integer.parseInt(SGhoroob[1]);
			final String[] SMaghreb = ProcessAzanTime.Maghreb.split(":");HMaghreb = Integer.parseInt(SMaghreb[0]);MMaghreb = Integer.parseInt(SMaghreb[1]);
			final String[] SNimeh = ProcessAzanTime.Nimeh.split(":");HNimeh = Integer.parseInt(SNimeh[0]);MNimeh = Integer.parseInt(SNimeh[1]);

			// move each existing azan alarm (ids 1..6) to the newly computed time, only when the
			// built day is today: paging to another month leaves the alarms at today's times
			if (emroz == 1) {
			mId = 1;
			// Only alarms 1 to 6 that already exist are touched, and a missing one is skipped.
			// updatePrefs must run before saveAlarm, because saveAlarm builds the new record from
			// the fields updatePrefs fills; alarm 3, for example, keeps its message and days but
			// takes HAzanZohr and MAzanZohr.
			AzanAlarm azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HAzanSOb,MAzanSOb);
			}

			mId = 2;  
			azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HToloe,MToloe);
			}   

			mId = 3;
			azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null ) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HAzanZohr,MAzanZohr);
			}  	

			mId = 4;
			azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HGhoroob,MGhoroob);
			} 

			mId = 5;
			azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HMaghreb,MMaghreb);
			} 	

			mId = 6;
			azanalarm = Alarms.getAzanAlarm(_context.getContentResolver(), mId);
			if (azanalarm != null) {
				mOriginalAlarm = azanalarm;
				updatePrefs(mOriginalAlarm);
				saveAlarm(HNimeh,MNimeh);
			} 	
			}

			
			// Runs on every printMonth, whether or not today is shown, so the scheduled alert is
			// recomputed after each month change.
			Alarms.disableExpiredAlarms(_context);
			Alarms.setNextAlert(_context);


			// The x copies keep the display-mode strings, since the ProcessAzanTime statics now
			// hold the mode 0 run.
			AzanSObx = AzanSOb;
			Toloex = Toloe;
			AzanZohrx = AzanZohr;
			Ghoroobx = Ghoroob;
			Maghrebx = Maghreb;
			Nimehx = Nimeh;

			// find the next upcoming prayer time to highlight it (the mode 0 times parsed above)
			String[] vaghtx  = {ProcessAzanTime.AzanSOb,ProcessAzanTime.Toloe,ProcessAzanTime.AzanZohr,ProcessAzanTime.Ghoroob,ProcessAzanTime.Maghreb,ProcessAzanTime.Nimeh};
			// Each time is placed on today's date. Only the last one moves to tomorrow when it has
			// passed, so the loop always stops at a future time. Example: if the earlier times
			// have passed and the last is 23:40, at 21:00 it is chosen for today and at 23:50 for
			// tomorrow. nextIndex then indexes the six buttons 0..5.
			Calendar calx = Calendar.getInstance();
			short nextIndex=0;
			for(short i =0;i<=5;i++) {
				calx.set(Calendar.HOUR_OF_DAY,TimePreference.getHour(vaghtx[i]));
				calx.set(Calendar.MINUTE,TimePreference.getMinute(vaghtx[i]));
				calx.set(Calendar.SECOND,0);
				calx.set(Calendar.MILLISECOND, 0);
				if(i == 5 && calx.getTimeInMillis() < System.currentTimeMillis()) {
					calx.add(Calendar.DAY_OF_YEAR,1);
				}

				if (calx.getTimeInMillis() > System.currentTimeMillis()) {
					nextIndex=i;
					break;
				}
			}


			// All six time texts are first reset to the theme's base colour, black for theme 3 and
			// white otherwise, so only the upcoming prayer stays green.
			if (themeIndex != 3  ){
				vmAzanSob.setTextColor(Color.WHITE);
				vmToloe.setTextColor(Color.WHITE);
				vmAzanZohr.setTextColor(Color.WHITE);
				vmGhoroob.setTextColor(Color.WHITE);
				vmMaghreb.setTextColor(Color.WHITE);
				vmNimeh.setTextColor(Color.WHITE);

			}
			else {
				vmAzanSob.setTextColor(Color.BLACK);
				vmToloe.setTextColor(Color.BLACK);
				vmAzanZohr.setTextColor(Color.BLACK);
				vmGhoroob.setTextColor(Color.BLACK);
				vmMaghreb.setTextColor(Color.BLACK);
				vmNimeh.setTextColor(Color.BLACK);
			}
			switch (nextIndex) {
			case 0:
				vmAzanSob.setTextColor(Color.GREEN);
				break; 
			case 1:
				vmToloe.setTextColor(Color.GREEN);
				break; 
			case 2:
				vmAzanZohr.setTextColor(Color.GREEN);
				break; 
			case 3:
				vmGhoroob.setTextColor(Color.GREEN);
				break; 
			case 4:
				vmMaghreb.setTextColor(Color.GREEN);
				break; 
			case 5:
				vmNimeh.setTextColor(Color.GREEN);
				break; 
			} 

			// yesnodbf was set to 1 above, so whether the database file exists alone decides
			// between looking up events and blanking the text.
			final File file = new File( SimpleCalendarViewActivity.xdbfile1.getAbsolutePath() );
			if(file.exists() && yesnodbf == 1){


				try{
					dbAdapter.preSearchShamsi(PMonth,PDay,GMonth,GDay,HMonth,HDay, SeekNumber,xGMonth,xxGMonth,xHMonth,xxHMonth); 
					// Row PDay+SeekNumber-1 is the shown day's cell; PDay 1 with SeekNumber 3
					// reads row 3. If preSearchShamsi throws, the trace is printed and lala keeps
					// its previous value.
					lala=shamsi[PDay+SeekNumber-1][2] + " " +  milady[PDay+SeekNumber-1][2]+ " " +  hejry[PDay+SeekNumber-1][2];

				}
				catch(Exception ex) {
					ex.printStackTrace();    
				}    	

				events.setText(Function.farsiword(lala, yesno));
				events.setMovementMethod(new ScrollingMovementMethod());


				// The event text turns red when any of the three calendars has flag 1 in column 3
				// of that row, and green otherwise.
				if(	Integer.valueOf(shamsi[PDay+SeekNumber-1][3]) == 1 || Integer.valueOf(milady[PDay+SeekNumber-1][3]) == 1 || Integer.valueOf(hejry[PDay+SeekNumber-1][3]) == 1)  events.setTextColor(Color.RED); 
				else events.setTextColor(Color.GREEN);  

			}

			else {
				lala =" ";
				events.setText(Function.farsiword(lala, yesno));
			}


			// Builds one string per cell for days 1 to 42, reading table row days-1 and kia[days],
			// so list position p shows cell p+1.
			for (int days=1; days<43; ++days) {

				String tileColor="-WHITE";
				// The shown day's cell is days == PDay+SeekNumber, one more than its table row,
				// and it is marked only when emroz is set.
				if (emroz == 1 && days==PDay+SeekNumber)			   


					tileColor="-YELLOW";


				int shamsiHoliday=Integer.valueOf(shamsi[days-1][3]);
				int miladiHoliday=Integer.valueOf(milady[days-1][3]);
				int hijriHoliday=Integer.valueOf(hejry[days-1][3]);
				// Holidays and every seventh cell (7, 14, ... 42, the last grid column) become RED
				// and override the YELLOW above.
				if ((shamsiHoliday==1 || miladiHoliday==1 || hijriHoliday==1) || days % 7 == 0)
					tileColor="-RED"; 

				int todayCell = (emroz == 1 && days==PDay+SeekNumber)?1:0;
				// & binds tighter than ||, so this reads as red-and-today. Today falling on cell
				// 14 therefore becomes BROWN rather than RED or YELLOW.
				if((shamsiHoliday==1 || miladiHoliday==1 || hijriHoliday==1) & todayCell != 0 || (days % 7 == 0) & todayCell != 0)
					tileColor="-BROWN";

				String eventMark = "";
				String shamsiEvent=shamsi[days-1][2];
				String miladiEvent=milady[days-1][2];
				String hijriEvent=hejry[days-1][2];
				// A star marks cells whose event text in any calendar is longer than two
				// characters after trimming; getView shows it in num_events_per_day.
				if (shamsiEvent.trim().length()>2 || miladiEvent.trim().length()>2 || hijriEvent.trim().length()>2 )  eventMark = "*";
				String owghat="";
				// Each real day gets its own prayer times in number mode nyesno, which leaves the
				// ProcessAzanTime statics holding the last real day's values. Blank cells get
				// '-----', which splits into six empty fields, so the later positions stay
				// aligned.
				if(kia[days] > 0){

					PAT.ProcessAzanTimex(kia[days],PMonth,lon,lat,adjust,azanmethod,gps1,nyesno);
					owghat= ProcessAzanTime.AzanSOb+"-"+ProcessAzanTime.Toloe+"-"+ProcessAzanTime.AzanZohr+"-"+ProcessAzanTime.Ghoroob+"-"+ProcessAzanTime.Maghreb+"-"+ProcessAzanTime.Nimeh;

				} else owghat="-----";

				// Field positions after splitting on '-': 0 day label; 1 Iranian year; 2 and 3
				// Iranian month and day; 4 Gregorian year; 5 and 6 Gregorian month and day; 7 to 9
				// Hijri year, month and day; 10 colour name; 11 star; 12 to 14 event texts; 15 to
				// 20 prayer times; 21 Gregorian year; 22 Hijri year; 23 to 25 holiday flags; 26 to
				// 28 record ids. No field may contain '-', or every later position shifts.
				list.add(Function.getTileCal(kia[days],nyesno)+"-"+PYear+ "-"+ shamsi[days-1][0]+"-" + shamsi[days-1][1]  +"-" +milady[days-1][5]+"-" + milady[days-1][0] + "-" + milady[days-1][1] +"-" + hejry[days-1][5] + "-" + hejry[days-1][0] + "-" + hejry[days-1][1] +  tileColor + "-" + eventMark
						+"-" + Function.farsiword(shamsi[days-1][2],yesno) +"-" + Function.farsiword(milady[days-1][2],yesno)	+ "-" + Function.farsiword(hejry[days-1][2],yesno) + "-" + owghat + "-" + milady[days-1][5] + "-" + hejry[days-1][5] + "-" + shamsi[days-1][3] + "-" + milady[days-1][3] + "-" + hejry[days-1][3] +"-" + shamsi[days-1][6] + "-" + milady[days-1][6] + "-" + hejry[days-1][6] );


			}
		}

		
		/**
		 * Copies every setting of the stored alarm, including its id, into the static m fields
		 * that saveAlarm reads next.
		 */
		private void updatePrefs(AzanAlarm azanalarm){
			mId = azanalarm.id;
            mHour = azanalarm.hour;
            mMinutes = azanalarm.minutes;
            mNpminutes = azanalarm.npminutes;
            mTimesofazan = azanalarm.timesofazan;
            mDaysofweek = azanalarm.daysofweek;
            mAlarmtime = azanalarm.alarmtime;
            mEnabled = azanalarm.enabled; 
            mAlarmrepeat = azanalarm.alarmrepeat;
            mFade = azanalarm.fade; 
            mFstart = azanalarm.fstart;
            mFend = azanalarm.fend;
            mFtimesec = azanalarm.ftimesec;
            mVibrate = azanalarm.vibrate;
            mMessage = azanalarm.message;
            mAlert = azanalarm.alert;
		}
		

        /**
         * Rebuilds the alarm from the m fields with only hour and minutes replaced, and stores it
         * under the same id through Alarms.setAzanAlarm, returning that call's result.
         */
        private long saveAlarm(int hour, int minutes) {
           
        	AzanAlarm azanalarm = new AzanAlarm();
        	Alarm alarm = new Alarm();
        	azanalarm.id = mId;
        	azanalarm.hour = hour; 
        	azanalarm.minutes = minutes;
        	azanalarm.npminutes = mNpminutes;
        	azanalarm.timesofazan = mTimesofazan;
        	azanalarm.daysofweek = mDaysofweek;
        	azanalarm.alarmtime = mAlarmtime;
        	azanalarm.enabled= mEnabled; 
        	azanalarm.alarmrepeat = mAlarmrepeat;
        	azanalarm.fade = mFade; 
        	azanalarm.fstart = mFstart;
        	azanalarm.fend = mFend;
        	azanalarm.ftimesec = mFtimesec; 
        	azanalarm.vibrate = mVibrate;
        	azanalarm.message = mMessage;
        	azanalarm.alert = mAlert;
        	
        	return Alarms.setAzanAlarm(_context, azanalarm, alarm);
        }  
        
		private HashMap findNumberOfEventsPerMonth(int year, int month,int day) {
			return new HashMap();

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private Button gridcell;
		private TextView num_events_per_day;


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated by themeIndex, with themes 0 and 4 sharing a layout. Each layout's
			// button has its own id, so the lookup below must follow the same switch, and
			// themeIndex must be 0 to 4 or row stays null.
			View row = convertView;
			if (row == null) {
				final LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				switch (themeIndex) {
				case 0:
				case 4:
					row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
					break;
				case 1:
					row = inflater.inflate(R.layout.calendar_day_gridcellx, parent, false);
					break;
				case 2:
					row = inflater.inflate(R.layout.calendar_day_gridcelly, parent, false);
					break;
				case 3:
					row = inflater.inflate(R.layout.calendar_day_gridcellz, parent, false);
				}	
			}

			switch (themeIndex) {
			case 0:
			case 4:
				gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
				break;

			case 1:
				gridcell = (Button) row.findViewById(R.id.calendar_day_gridcellx);
				break;

			case 2:
				gridcell = (Button) row.findViewById(R.id.calendar_day_gridcelly);
				break;

			case 3:
				gridcell = (Button) row.findViewById(R.id.calendar_day_gridcellz);
				break;


			}

			// Every cell shares this adapter as click and long-click listener; the position stored
			// in the tag tells the handlers which list entry to read.
			gridcell.setOnClickListener(this);
			gridcell.setOnLongClickListener(this);

			  String[] day_color = list.get(position).split("-");
			  // Position 0 is the label drawn on the button, 10 the colour name and 11 the star
			  // shown in num_events_per_day.
			  String theday = day_color[0];
			  String thecolor = day_color[10];
			  String theboz = day_color[11];
			  String theevent = day_color[12] + " " +day_color[13] + " " + day_color[14];

			  num_events_per_day = (TextView) row.findViewById(R.id.num_events_per_day);
			  num_events_per_day.setText(theboz);

			gridcell.setText(theday);
			gridcell.setTag(Integer.toString(position));

			// printMonth writes WHITE, YELLOW, RED or BROWN. YELLOW (today) changes only the
			// background, BROWN (today and red) changes both, and WHITE depends on whether theme 3
			// is active.
			if (thecolor.equals("RED")) gridcell.setTextColor(Color.RED);
			else if (thecolor.equals("GREY")) gridcell.setTextColor(Color.LTGRAY);
			else if (thecolor.equals("GREEN")) gridcell.setTextColor(Color.GREEN);
			else if (thecolor.equals("WHITE")) {
				if (themeIndex != 3) {
					gridcell.setTextColor(Color.parseColor("#B5DCFF"));
				} else {
					gridcell.setTextColor(Color.parseColor("#000000"));
				}
			} else if (thecolor.equals("YELLOW")) gridcell.setBackgroundColor(Color.DKGRAY);
			else if (thecolor.equals("BROWN")) {
				gridcell.setTextColor(Color.RED);
				gridcell.setBackgroundColor(Color.DKGRAY);
			}
			else if (thecolor.equals("BLUE")) gridcell.setTextColor(getResources().getColor(R.color.static_text_color));

			return row;
		}


		@Override
		public boolean onLongClick(View view) {
			final File  file = new File( SimpleCalendarViewActivity.xdbfile1.getAbsolutePath() );
			// without a usable event database, events go to the system calendar instead
			if(!file.exists()&& !file.exists() && Environment.MEDIA_MOUNTED.equals(state) &&
					!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) || !Environment.MEDIA_MOUNTED.equals(state) ||
					Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// store keeps the value 1 for later presses too, until the preferences are read
				// again.
				store = 1;
			}
			final String positionx = (String) view.getTag(); 
			// The tag is the cell position; a position outside SeekNumber to reza-1 is a blank
			// cell and only clears the event text. String.split drops trailing empty fields, so
			// reading Dayx[28] needs a non-empty id in the last column.
			String[] Dayx  = list.get(Integer.parseInt(positionx)).split("-");

	
	    	if (Integer.parseInt(positionx) >= SeekNumber && Integer.parseInt(positionx) < reza)
	    	{
	    
			
			final String theeyear   = Dayx[1]; 
			final String theemonth  = Dayx[2];
			final String theeday    = Dayx[3];
			final String theemmonth = Dayx[5];
			final String theemday   = Dayx[6];
			final String theehyear  = Dayx[7];
			final String theehmonth = Dayx[8];
			final String theehday   = Dayx[9];
			final String theecolor = Dayx[10];
			final String theeboz = Dayx[11]; 
			String theevent = Dayx[12] + " " +Dayx[13] + " " + Dayx[14];
			
			final String zvmAzanSob = Dayx[15];
			final String zvmToloe = Dayx[16];
			final String zvmAzanZohr = Dayx[17];
			final String zvmGhoroob = Dayx[18];
			final String zvmMaghreb = Dayx[19];
			final String zvmNimeh = Dayx[20];
			
			final String theemyear = Dayx[21];
			
			// Holiday flags other than 1 are passed on as '0'.
			final String theesholyday = (Integer.parseInt(Dayx[23]) == 1)?Dayx[23]:"0";
			final String theemholyday = (Integer.parseInt(Dayx[24]) == 1)?Dayx[24]:"0";
			final String theehholyday = (Integer.parseInt(Dayx[25]) == 1)?Dayx[25]:"0";
			final String theesid=Dayx[26];
			final String theemid=Dayx[27];
			final String theehid=Dayx[28];
			
			Log.v("<<<<simple xxxxx>>>>","/"+theesid+"/"+theemid+"/"+theehid+"/"); 

			  // The grid has seven columns, so the column is position % 7, and both branches yield
			  // that value; it indexes the x week name arrays, so position 15 gives 1.
			  int baghi=0;
			  if(Integer.parseInt(positionx) > 6 ) {
				  baghi =Integer.parseInt(positionx) % 7;
			  }
			  else baghi = Integer.parseInt(positionx);
			  
			  // The prayer times, the event text and all three headers switch to the pressed day,
			  // read from its cell string.
			  vmAzanSob.setText(zvmAzanSob);vmToloe.setText(zvmToloe);vmAzanZohr.setText(zvmAzanZohr);
			  vmGhoroob.setText(zvmGhoroob);vmMaghreb.setText(zvmMaghreb);vmNimeh.setText(zvmNimeh);	
			  
			  events.setLines(5);
			  events.setTextSize(12.0f);
			  events.setText(theevent);
			
				selectedDayMonthYearButton.setText(Function.xgregorian_week_names[baghi] + "   " +   theemday + "   " + Function.gmonth_names[Integer.parseInt(theemmonth)-1] + "   " + theemyear);


				bhcurrentYear.setText(Function.farsinumbersal(Integer.parseInt(theehyear),nyesno));
				bhcurrentMonth.setText(Function.farsiword(Function.hmonth_names[Integer.parseInt(theehmonth)-1],yesno));
				bhcurrentDay.setText(Function.farsinumber(Integer.parseInt(theehday),nyesno));
				bhcurrentWeek.setText(Function.farsiword(Function.xarabic_week_names[baghi],yesno));

				bhcurrentYear.setTextSize(15.0f);
				bhcurrentMonth.setTextSize(15.0f);
				bhcurrentDay.setTextSize(15.0f);
				bhcurrentWeek.setTextSize(15.0f);

				bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
				bhcurrentMonth = FontsManager.getSupportedFontButton(bhcurrentMonth);
				bhcurrentDay = FontsManager.getSupportedFontButton(bhcurrentDay);
				bhcurrentWeek = FontsManager.getSupportedFontButton(bhcurrentWeek);

				
				final String mbbs =  Function.farsiword(Function.xweek_names[baghi],yesno) + "-" + Function.farsinumber(Integer.parseInt(theeday),nyesno)  + "-" + Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno)+ "-" + Function.farsinumbersal(Integer.parseInt(theeyear),nyesno);
				
				bscurrentYear.setText(Function.farsinumbersal(Integer.parseInt(theeyear),nyesno));
				bscurrentMonth.setText(Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno));
				bscurrentDay.setText(Function.farsinumber(Integer.parseInt(theeday),nyesno));
				bscurrentWeek.setText(Function.farsiword(Function.xweek_names[baghi],yesno));

				bscurrentYear.setTextSize(14.0f);
				bscurrentMonth.setTextSize(14.0f);
				bscurrentDay.setTextSize(14.0f);
				bscurrentWeek.setTextSize(14.0f);

				bscurrentYear = FontsManager.getSupportedFontButton(bscurrentYear);
				bscurrentMonth = FontsManager.getSupportedFontButton(bscurrentMonth);
				bscurrentDay = FontsManager.getSupportedFontButton(bscurrentDay);
				bscurrentWeek = FontsManager.getSupportedFontButton(bscurrentWeek);


				if (theecolor.equals("RED")) events.setTextColor(Color.RED);
				else if (theecolor.equals("GREY")) events.setTextColor(Color.LTGRAY);
				else if (theecolor.equals("GREEN")) events.setTextColor(Color.GREEN);
				else if (theecolor.equals("WHITE")) events.setTextColor(Color.WHITE);
				else if (theecolor.equals("BLUE")) events.setTextColor(getResources().getColor(R.color.static_text_color));


			// When store is 0, AddEmployee opens with the day, month, labels, event text, holiday
			// flag and record id of each calendar. A null id becomes 0, while a non-numeric one
			// throws. Its return lands in onActivityResult, which rebuilds the grid.
			if (store == 0){

			 int ShamsiDay= Integer.parseInt(theeday);
			 int ShamsiMah= Integer.parseInt(theemonth);
			 final String ShamsiMahNameAndDay = Function.farsinumber(Integer.parseInt(theeday),nyesno) + "/" + Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno); 
			 String ShamsiEvent =  Dayx[12];   
			 int ShamsiHolyDay= Integer.parseInt(theesholyday);
			 int ShamsiId;  
			 if (theesid ==null) 			 
			 ShamsiId=0;
			 else ShamsiId=Integer.parseInt(theesid);
			 Log.v("<<<<simple shamsi>>>>","/"+ShamsiDay+"/"+ShamsiMah+"/"+ShamsiHolyDay+"/"+ShamsiId+"/");

			 int MiladiDay= Integer.parseInt(theemday);	
			 int MiladiMah= Integer.parseInt(theemmonth);
			 final String MiladiMahNameAndDay = Integer.parseInt(theemday) + "/" + Function.gmonth_names[Integer.parseInt(theemmonth)-1]; 
			 final String MiladiEvent =  Dayx[13]; 
			 final int MiladiHolyDay= Integer.parseInt(theemholyday);
			 int MiladiId;  
			 if (theemid ==null) 			 
			 MiladiId=0;
			 else MiladiId=Integer.parseInt(theemid);
			 Log.v("<<<<simple Miladi>>>>","/"+MiladiDay+"/"+MiladiMah+"/"+MiladiHolyDay+"/"+MiladiId+"/");

			 int HijriDay= Integer.parseInt(theehday);
			 int HijriMah= Integer.parseInt(theehmonth);
			 final String HijriMahNameAndDay = Function.farsinumber(Integer.parseInt(theehday),nyesno) + "/" +Function.farsiword(Function.hmonth_names[Integer.parseInt(theehmonth)-1],yesno) ; 
			 final String HijriEvent =  Dayx[14]; 
			 final int HijriHolyDay= Integer.parseInt(theehholyday);
			 int HijriId;  
			 if (theehid ==null) 			 
			 HijriId=0;
			 else HijriId=Integer.parseInt(theehid);
			 Log.v("<<<<simple Hijri>>>>","/"+HijriDay+"/"+HijriMah+"/"+HijriHolyDay+"/"+HijriId+"/");

            Intent i = new Intent();
            i.setClass(SimpleCalendarViewActivity.this, AddEmployee.class);
            i.putExtra("SDay", ShamsiDay);
            i.putExtra("SMah", ShamsiMah);
            i.putExtra("SMahNameAndDay", ShamsiMahNameAndDay);
            i.putExtra("SEvent", ShamsiEvent);
            i.putExtra("SHolyDay", ShamsiHolyDay);
            i.putExtra("SId", ShamsiId);
            
            i.putExtra("MDay", MiladiDay);
            i.putExtra("MMah", MiladiMah);
            i.putExtra("MMahNameAndDay", MiladiMahNameAndDay);
            i.putExtra("MEvent", MiladiEvent);
            i.putExtra("MHolyDay", MiladiHolyDay);
            i.putExtra("MId", MiladiId);
            
            i.putExtra("HDay", HijriDay);
            i.putExtra("HMah", HijriMah);
            i.putExtra("HMahNameAndDay", HijriMahNameAndDay);
            i.putExtra("HEvent", HijriEvent);
            i.putExtra("HHolyDay", HijriHolyDay);
            i.putExtra("HId", HijriId);
            
            startActivityForResult(i, 0);  
	
			}
			else {
				// hand the day over to the system calendar app as a new all-day event
				String siyaq = Function.farsinumbersal(Integer.parseInt(theeyear),nyesno)+"\u060c" +  Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno)+"\u060c" +  Function.farsinumber(Integer.parseInt(theeday),nyesno) +"\u060c" + Function.farsiword(Function.xweek_names[baghi],yesno) + "\n" ;
			
				siyaq =siyaq+"\n"+theevent;

				// An ACTION_INSERT for an event item opens the device calendar's editor. Begin and
				// end are both midnight of the cell's Gregorian date, with the month lowered by
				// one for GregorianCalendar, and the event is marked all day.
				Intent calIntent = new Intent(Intent.ACTION_INSERT);
				calIntent.setType("vnd.android.cursor.item/event");
				calIntent.putExtra("title", theevent.trim());
				calIntent.putExtra("description", siyaq);
			
				GregorianCalendar calDate = new GregorianCalendar(Integer.parseInt(theemyear),Integer.parseInt(theemmonth)-1,Integer.parseInt(theemday));
				calIntent.putExtra("allDay", true);
				  time.set(1,1,5);
				  calIntent.putExtra("beginTime", calDate.getTimeInMillis());
				  time.set(1,1,6);
				  calIntent.putExtra("endTime", calDate.getTimeInMillis());
				
				startActivity(calIntent);

			}

			 }
	    	else  {events.setText("");}
	    
			 // Returning false leaves the long press unconsumed.
			 return false;
 }


		@Override
		public void onClick(View view) {
		// Uses the same bounds check and header update as onLongClick but has no store branch, so
		// a tap only shows the day's details.
		String positionx = (String) view.getTag(); 
		String[] Dayx  = list.get(Integer.parseInt(positionx)).split("-");
		
    	if (Integer.parseInt(positionx) >= SeekNumber && Integer.parseInt(positionx) < reza)
    	{
		
		final String theeyear   = Dayx[1]; 
		final String theemonth  = Dayx[2];
		final String theeday    = Dayx[3];
		final String theemmonth = Dayx[5];
		final String theemday   = Dayx[6];
		final String theehyear  = Dayx[7];
		final String theehmonth = Dayx[8];
		final String theehday   = Dayx[9];
		final String theecolor = Dayx[10];
		final String theeboz = Dayx[11]; 
		String theevent = Dayx[12] + " " +Dayx[13] + " " + Dayx[14];
		
		final String zvmAzanSob = Dayx[15];
		final String zvmToloe = Dayx[16];
		final String zvmAzanZohr = Dayx[17];
		final String zvmGhoroob = Dayx[18];
		final String zvmMaghreb = Dayx[19];
		final String zvmNimeh = Dayx[20];
		
		final String theemyear = Dayx[21];
		final String theesholyday = Dayx[23];
		final String theemholyday = Dayx[24];
		final String theehholyday = Dayx[25];
		final String theesid = Dayx[26];
		final String theemid = Dayx[27];
		final String theehid = Dayx[28];

		  int baghi=0;
		  if(Integer.parseInt(positionx) > 6 ) baghi =Integer.parseInt(positionx) % 7;  
		  else {baghi = Integer.parseInt(positionx);}
			
		  vmAzanSob.setText(zvmAzanSob);vmToloe.setText(zvmToloe);vmAzanZohr.setText(zvmAzanZohr);
		  vmGhoroob.setText(zvmGhoroob);vmMaghreb.setText(zvmMaghreb);vmNimeh.setText(zvmNimeh);	
		 
		  events.setLines(5);
		  events.setTextSize(12.0f);
		  events.setText(theevent);
		 
		
			selectedDayMonthYearButton.setText(Function.xgregorian_week_names[baghi] + "   " +   theemday + "   " + Function.gmonth_names[Integer.parseInt(theemmonth)-1] + "   " + theemyear);


			bhcurrentYear.setText(Function.farsinumbersal(Integer.parseInt(theehyear),nyesno));
			bhcurrentMonth.setText(Function.farsiword(Function.hmonth_names[Integer.parseInt(theehmonth)-1],yesno));
			bhcurrentDay.setText(Function.farsinumber(Integer.parseInt(theehday),nyesno));
			bhcurrentWeek.setText(Function.farsiword(Function.xarabic_week_names[baghi],yesno));

			bhcurrentYear.setTextSize(15.0f);
			bhcurrentMonth.setTextSize(15.0f);
			bhcurrentDay.setTextSize(15.0f);
			bhcurrentWeek.setTextSize(15.0f);

			bhcurrentYear = FontsManager.getSupportedFontButton(bhcurrentYear);
			bhcurrentMonth = FontsManager.getSupportedFontButton(bhcurrentMonth);
			bhcurrentDay = FontsManager.getSupportedFontButton(bhcurrentDay);
			bhcurrentWeek = FontsManager.getSupportedFontButton(bhcurrentWeek);

			
			final String mbbs =  Function.farsiword(Function.xweek_names[baghi],yesno) + "-" + Function.farsinumber(Integer.parseInt(theeday),nyesno)  + "-" + Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno)+ "-" + Function.farsinumbersal(Integer.parseInt(theeyear),nyesno);
			
			bscurrentYear.setText(Function.farsinumbersal(Integer.parseInt(theeyear),nyesno));
			bscurrentMonth.setText(Function.farsiword(Function.month_names[Integer.parseInt(theemonth)-1],yesno));
			bscurrentDay.setText(Function.farsinumber(Integer.parseInt(theeday),nyesno));
			bscurrentWeek.setText(Function.farsiword(Function.xweek_names[baghi],yesno));

			bscurrentYear.setTextSize(14.0f);
			bscurrentMonth.setTextSize(14.0f);
			bscurrentDay.setTextSize(14.0f);
			bscurrentWeek.setTextSize(14.0f);

			bscurrentYear = FontsManager.getSupportedFontButton(bscurrentYear);
			bscurrentMonth = FontsManager.getSupportedFontButton(bscurrentMonth);
			bscurrentDay = FontsManager.getSupportedFontButton(bscurrentDay);
			bscurrentWeek = FontsManager.getSupportedFontButton(bscurrentWeek);


			if (theecolor.equals("RED")) events.setTextColor(Color.RED);
			else if (theecolor.equals("GREY")) events.setTextColor(Color.LTGRAY);
			else if (theecolor.equals("GREEN")) events.setTextColor(Color.GREEN);
			else if (theecolor.equals("WHITE")) events.setTextColor(Color.WHITE);
			else if (theecolor.equals("BLUE")) events.setTextColor(getResources().getColor(R.color.static_text_color));

		}
    	else events.setText("");
	}

	}
	
	@Override public void onDestroy() { 
	    super.onDestroy();
	}

}
