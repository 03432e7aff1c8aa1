/*
 * Rebuilds one home-screen widget each time the service is started: it reads the saved
 * preferences, works out today's Persian, Gregorian and Hijri dates, and fills one of two layouts
 * with them. It then gets the six daily times from ProcessAzanTime and finds the next one to come,
 * to show a countdown, or, when the goal preference is 0, shows today's occasions taken from the
 * whats grids and the DBAdapter search. The preferences must be read before the dates, and the
 * dates before the times and the occasion lookup. Results are kept in public static fields that
 * outlive each start. At the end the click intents are set and the views are pushed to
 * AppWidgetManager.
 */
package persian.calendar.widget.persiangulf.small;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Calendar;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.pref.TimePreference;
import persian.calendar.widget.util.AstroLib;
import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.Function;
import persian.calendar.widget.util.HegiraCalendar;
import persian.calendar.widget.util.PersianReshape;
import persian.calendar.widget.util.ProcessAzanTime;
import persian.calendar.widget.util.whats;

/**
 * Binding is not supported; all the work happens in onStart, once for each start intent.
 */
public class CountdownService extends Service {

	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";
	public final static String UPDATE = "update";
	public final static String CHANGE_EVENT = "change_event";
	/**
	 * goalx and goaly hold the goal preference: 0 shows line5 and the occasions, 1 shows line6 and
	 * the countdown. gps1 is the gps preference as 1 or 0, nyesno is the number mode, and
	 * hcorrection is the number of days added to the Julian day before the Hijri conversion.
	 */
	public static int goalx, goaly, gps1, nyesno,
			hcorrection;
	/**
	 * Month and date values copied from xwhats after whatsm runs; they are only refreshed in goal
	 * mode 0.
	 */
	public static int xGDay, xGMonth, xGYear, xHYear, xHMonth, xHDay,
			xxGDay, xxGMonth, xxGYear, xxHYear, xxHMonth, xxHDay,
			xxxGDay, xxxGMonth, xxxGYear, xxxHYear, xxxHMonth;
	/**
	 * The first set holds the times in the user's number mode, as shown on the widget; the x
	 * copies are set from them on each start.
	 */
	public static String Toloe, Ghoroob, AzanSOb, AzanZohr, Maghreb, Nimeh;
	public static String Toloex, Ghoroobx, AzanSObx, AzanZohrx, Maghrebx, Nimehx,
			NextAzanSObx;
	/**
	 * Both calendars are reset to the current time on each start, so the static initial values
	 * only matter before the first start.
	 */
	private static Calendar caltoday = Calendar.getInstance(), calCalendar = Calendar
			.getInstance();
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
	public static boolean align = false;
	public static int yesno = 0, hyesno = 1, myesno = 1;
	public static int fobaday = 1, SeekNumber = 0;
	public static int yesnodbf = 1;
	/**
	 * hcorrection is still 0 when this initializer runs; onStart recomputes jd with the stored
	 * correction.
	 */
	private static double jd = AstroLib.calculateJulianDay(iCurrentYear,
			iCurrentMonth, iCurrentDay, 0, 0, 0, 0) + hcorrection;
	private static int PDay = 0, PMonth = 0, PYear = 0, GDay = 0, GMonth = 0,
			GYear = 0, HYear = 0, DayOfWeek = 0;
	public static int plenmonth = 0;
	private static String hijrimah = "";
	private static int HMonth = 0, HDay = 0, PThisDay = 0, PThisMonth = 0,
			PThisYear = 0;
	public static int WeekNumber = 0;
	public static int rozejari, mahejari, tolejari;
	public static int azanmethod = 0;
	public static int align1 = 0;
	public static double latx, lonx;
	static DBAdapter dbAdapter = new DBAdapter();
	/**
	 * Grids of 43 rows by 7 columns. Column 2 holds occasion text and column 3 a flag that is
	 * parsed as an integer. The row for Persian day d is d+SeekNumber-1.
	 */
	public static String[][] shamsi = new String[43][7], milady = new String[43][7],
			hejry = new String[43][7];
	public static int xxxHDay = 0;

	@Override
	@SuppressLint("NewApi")
	public void onStart(Intent intent, int startId) {
		// Nothing is drawn when the intent is null.
		if (intent != null) {
			final String command = intent.getAction();
			// The same widget id is updated at the end and put into each click intent.
			final int appWidgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID);
			RemoteViews remoteViews = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.medium_widget);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());

			// rv and remoteViews are the same object, so changes made through either one are sent
			// by updateAppWidget.
			RemoteViews rv = remoteViews;
			SharedPreferences prefs = getApplicationContext()
					.getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);

			String language, number, hijri, miladi, hijricorrection, mokhtas1, adjusttime, calcul;
			// A CHANGE_EVENT start flips the stored goal between 1 and 0 before it is read below;
			// any other stored value is written back unchanged. commit is synchronous, so the
			// getInt that follows sees the new value.
			if (command.equals(CHANGE_EVENT)) {
				SharedPreferences.Editor edit = prefs.edit();
				goaly = prefs.getInt("goal", 1);
				if (goaly == 1)
					goaly = 0;
				else if (goaly == 0)
					goaly = 1;
				edit.putInt("goal", goaly);
				edit.commit();
			}
			goalx = prefs.getInt("goal", 1);
			// For goal values other than 0 or 1, both lines keep their visibility from the layout.
			if (goalx == 0) {
				rv.setViewVisibility(R.id.line6, View.GONE);
				rv.setViewVisibility(R.id.line5, View.VISIBLE);
			} else if (goalx == 1) {
				rv.setViewVisibility(R.id.line5, View.GONE);
				rv.setViewVisibility(R.id.line6, View.VISIBLE);
			}
			aligns = prefs.getBoolean("align", true);
			language = prefs.getString("language", "0");
			number = prefs.getString("number", "0");
			hijri = prefs.getString("hijri", "1");
			miladi = prefs.getString("miladi", "1");
			hijricorrection = prefs.getString("hijricorrection", "0");

			// The city entry has the form lat-lon-name and is split on '-'. For example, the
			// default entry gives lat 35.67 and lon 51.43.
			mokhtas1 = prefs.getString("shahr", "35.67-51.43-Tehran              ");
			int seekBarPreference = prefs.getInt("seekBarPreference", 1);
			adjusttime = prefs.getString("adjust", "1");

			calcul = prefs.getString("calcul", "0");
			if (language != null)
				yesno = Integer.parseInt(language.toString());
			if (number != null)
				nyesno = Integer.parseInt(number.toString());
			if (hijri != null)
				hyesno = Integer.parseInt(hijri.toString());
			if (miladi != null)
				myesno = Integer.parseInt(miladi.toString());
			if (hijricorrection != null)
				hcorrection = Integer.parseInt(hijricorrection.toString());
			fobaday = seekBarPreference;
			if (calcul != null)
				azanmethod = Integer.parseInt(calcul.toString());
			latx = prefs.getFloat("latitude",35.67f);
			lonx = prefs.getFloat("longitude",51.43f);
			gpss=prefs.getBoolean("gps", true);
			gps1=(gpss)?1:0;
			// With gps on, the coordinates from the city entry are used. With gps off, the manual
			// latitude and longitude are used only when both are positive; otherwise lat and lon
			// keep their earlier static values.
			if(mokhtas1!=null &&gps1==1)
			{
			String[] coords = mokhtas1.split("-");
			lat = Double.parseDouble(coords[0]);
			lon = Double.parseDouble(coords[1]);}
			else if(gps1<1 && latx>0 && lonx>0)
			{
				lat = latx;
				lon = lonx;
			}
			if (adjusttime != null)
				adjust = Integer.parseInt(adjusttime.toString());
			// align1 chooses the layout: 1 shows lay2m with the _smx views, 0 shows lay1m with the
			// _sm views.
			aligns = prefs.getBoolean("align", true);
			align1 = (aligns)?1:0;
			// Every cell is reset to "9" and column 2 is blanked, so values from an earlier start
			// cannot leak into this one.
			for (int i = 0; i < 43; i++) {
				for (int j = 0; j < 7; j++) {
					shamsi[i][j] = "9";
					milady[i][j] = "9";
					hejry[i][j] = "9";
				}
				shamsi[i][2] = "";
				milady[i][2] = "";
				hejry[i][2] = "";
			}
			caltoday.setTimeInMillis(System.currentTimeMillis());
			calCalendar.setTimeInMillis(caltoday.getTimeInMillis());
			iCurrentYear = calCalendar.get(Calendar.YEAR);
			iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
			iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			// pcal converts today's Gregorian date, and its Iranian and Gregorian getters then
			// return the same day.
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
			// Adding hcorrection to the Julian day moves the day handed to HegiraCalendar by that
			// many days, which shifts the Hijri date shown.
			jd = AstroLib.calculateJulianDay(iCurrentYear, iCurrentMonth,
					iCurrentDay, 0, 0, 0, 0) + hcorrection;
			HegiraCalendar hicriCalendar = new HegiraCalendar(jd);
			HYear = hicriCalendar.getHijriYear();
			HMonth = hicriCalendar.getHijriMonth();
			HDay = hicriCalendar.getHijriDay();
			hijrimah = hicriCalendar.getHijriMonthName();
			plenmonth = Function.plenmonthX(PMonth, PYear);
			tolejari = plenmonth;
			// An exception anywhere in the date drawing skips the rest of this block, and the
			// update then goes on to the times.
			try {
				WeekNumber = Function.WeekNumberX(DayOfWeek);
				// SeekNumber is the number of week cells before Persian day 1, counted back from
				// today's week position. For example, PDay=10 and WeekNumber=3 give baghi=10%7-1=2
				// and SeekNumber=1, so today is in row 10 of the grids.
				int baghi = (PDay > 7) ? (PDay % 7 - 1) : (PDay - 1);
				SeekNumber = (WeekNumber - baghi);
				if (SeekNumber < 0)
					SeekNumber += 7;
				plenmonth = Function.plenmonthX(PMonth, PYear);
				tolejari = plenmonth;
				jd = AstroLib.calculateJulianDay(GYear, GMonth, GDay, 0, 0, 0,
						0) + hcorrection;
				hicriCalendar = new HegiraCalendar(jd);
				HYear = hicriCalendar.getHijriYear();
				HMonth = hicriCalendar.getHijriMonth();
				HDay = hicriCalendar.getHijriDay();
				hijrimah = hicriCalendar.getHijriMonthName();

				// The two branches write the same data into the two layouts; any change to one
				// branch must be made in the other as well.
				if (align1 == 1) {
					rv.setViewVisibility(R.id.lay1m, View.INVISIBLE);
					rv.setViewVisibility(R.id.lay2m, View.VISIBLE);
					if (hyesno == 1) {
						rv.setTextViewText(R.id.salhejri_smx, Function
							.farsinumbersal(HYear, nyesno));
						rv.setTextViewText(R.id.rozhejri_smx,
								Function.farsinumber(HDay, nyesno));
						rv.setTextViewText(R.id.haftehhejri_smx,
								Function.farsiword(
										Function.arabic_week_names[DayOfWeek],
										yesno));
						rv.setTextViewText(R.id.mahhejri_smx, Function
								.farsiword(hijrimah, yesno));
					} else {
						rv.setTextViewText(R.id.salhejri_smx, "");
						rv.setTextViewText(R.id.mahhejri_smx, "");
						rv.setTextViewText(R.id.rozhejri_smx, "");
						rv.setTextViewText(R.id.haftehhejri_smx, "");
					}
					if (myesno == 1) {

						rv.setTextViewText(R.id.salmiladi_smx,
								Integer.toString(GYear));
						// GMonth runs from 1 to 12, so 1 is subtracted to index the zero-based
						// name array; PMonth is handled the same way below.
						rv.setTextViewText(R.id.mahmiladi_smx,
								Function.gmonth_names[GMonth - 1]);
						rv.setTextViewText(R.id.rozmiladi_smx,
								Integer.toString(GDay));
						rv.setTextViewText(R.id.haftehmiladi_smx,
								Function.gregorian_week_names[DayOfWeek]);
					} else {
						rv.setTextViewText(R.id.salmiladi_smx, "");
						rv.setTextViewText(R.id.mahmiladi_smx, "");
						rv.setTextViewText(R.id.rozmiladi_smx, "");
						rv.setTextViewText(R.id.haftehmiladi_smx, "");
					}
					rv
							.setTextViewText(R.id.ayam1_smx, Function
									.farsinumbersal(PYear, nyesno));
					rv.setTextViewText(R.id.ayam3_smx, Function.farsinumber(
							PDay, nyesno));
					// A fixed suffix is added to the Persian month name before farsiword formats
					// it for the language mode.
					rv.setTextViewText(R.id.ayam2_smx, Function.farsiword(
							Function.month_names[PMonth - 1] + " \u0645\u0627\u0647", yesno));

					rv.setTextViewText(R.id.ayam4_smx, Function.farsiword(
							Function.week_names[DayOfWeek], yesno));

				} else {
					rv.setViewVisibility(R.id.lay1m, View.VISIBLE);
					rv.setViewVisibility(R.id.lay2m, View.INVISIBLE);
					if (hyesno == 1) {

						rv.setTextViewText(R.id.salhejri_sm, Function
								.farsinumbersal(HYear, nyesno));
						rv.setTextViewText(R.id.rozhejri_sm, Function
								.farsinumber(HDay, nyesno));
						rv.setTextViewText(R.id.haftehhejri_sm, Function
										.farsiword(
										Function.arabic_week_names[DayOfWeek],
										yesno));
						rv.setTextViewText(R.id.mahhejri_sm, Function
								.farsiword(hijrimah, yesno));
					} else {
						rv.setTextViewText(R.id.salhejri_sm, "");
						rv.setTextViewText(R.id.mahhejri_sm, "");
						rv.setTextViewText(R.id.rozhejri_sm, "");
						rv.setTextViewText(R.id.haftehhejri_sm, "");
					}
					if (myesno == 1) {

						rv.setTextViewText(R.id.salmiladi_sm, Integer
								.toString(GYear));
						rv.setTextViewText(R.id.mahmiladi_sm,
								Function.gmonth_names[GMonth - 1]);
						rv.setTextViewText(R.id.rozmiladi_sm, Integer
								.toString(GDay));
						rv.setTextViewText(R.id.haftehmiladi_sm,
								Function.gregorian_week_names[DayOfWeek]);
					} else {
						rv.setTextViewText(R.id.salmiladi_sm, "");
						rv.setTextViewText(R.id.mahmiladi_sm, "");
						rv.setTextViewText(R.id.rozmiladi_sm, "");
						rv.setTextViewText(R.id.haftehmiladi_sm, "");
					}
					rv.setTextViewText(R.id.ayam1_sm, Function.farsinumbersal(
							PYear, nyesno));
					rv
							.setTextViewText(R.id.ayam3_sm, Function
									.farsinumber(PDay, nyesno));
					rv.setTextViewText(R.id.ayam2_sm, Function.farsiword(
							Function.month_names[PMonth - 1] + " \u0645\u0627\u0647", yesno));
					rv.setTextViewText(R.id.ayam4_sm, Function.farsiword(
							Function.week_names[DayOfWeek], yesno));
				}
				mahejari = PMonth;
				rozejari = PDay;
				tolejari = plenmonth;
			} catch (Exception e) {

			}
			// The six labels are passed through farsiword with the language mode, like the date
			// texts.
			rv.setTextViewText(R.id.tAzanSOb, Function.farsiword("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d", yesno));
			rv.setTextViewText(R.id.tToloe, Function.farsiword("\u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628", yesno));
			rv.setTextViewText(R.id.tAzanZohr, Function.farsiword("\u0627\u0630\u0627\u0646 \u0638\u0647\u0631", yesno));
			rv.setTextViewText(R.id.tGhoroob, Function.farsiword("\u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628", yesno));
			rv.setTextViewText(R.id.tMaghreb, Function.farsiword("\u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628", yesno));
			rv.setTextViewText(R.id.tNimeh, Function.farsiword("\u0646\u064a\u0645\u0647 \u0634\u0628", yesno));
			// ProcessAzanTimex stores its results in static fields of ProcessAzanTime. The second
			// run below overwrites them, so the display strings are copied out and drawn first.
			PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod,
					gps1, nyesno);
			AzanSOb = PAT.AzanSOb;
			Toloe = PAT.Toloe;
			AzanZohr = PAT.AzanZohr;
			Ghoroob = PAT.Ghoroob;
			Maghreb = PAT.Maghreb;
			Nimeh = PAT.Nimeh;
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
			// The order here (0 dawn azan ... 5 midnight) must match the switch cases below, which
			// use nextIndex as the index.
			// Number modes 1 and 3 reverse the shown digits, so the times are parsed from a mode 0 run.
			PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0);
			String vaghtx[] = new String[6];
			vaghtx[0] = ProcessAzanTime.AzanSOb;
			vaghtx[1] = ProcessAzanTime.Toloe;
			vaghtx[2] = ProcessAzanTime.AzanZohr;
			vaghtx[3] = ProcessAzanTime.Ghoroob;
			vaghtx[4] = ProcessAzanTime.Maghreb;
			vaghtx[5] = ProcessAzanTime.Nimeh;
			int nextIndex = 0;
			long milliseconds3;

			// Find the next upcoming time of the day; midnight rolls over to tomorrow
			Calendar calx = Calendar.getInstance();
			// milliseconds1 starts at the current time, so if none of the six times is later, the
			// countdown is about zero and nextIndex stays 0.
			long milliseconds1 = calx.getTimeInMillis();
			// The times are checked in order, and the first one later than now is taken. Only the
			// last one is moved to the next day when it has already passed. For example, at 23:30
			// with that time at 00:20, the time becomes 00:20 tomorrow and the countdown is 50
			// minutes.
			for (short i = 0; i <= 5; i++) {
				calx.set(Calendar.HOUR_OF_DAY, TimePreference
						.getHour(vaghtx[i]));
				calx.set(Calendar.MINUTE, TimePreference.getMinute(vaghtx[i]));
				calx.set(Calendar.SECOND, 0);
				calx.set(Calendar.MILLISECOND, 0);
				if (i == 5
						&& calx.getTimeInMillis() < System.currentTimeMillis()) {
					 calx.add(Calendar.DAY_OF_YEAR, 1);
				}
				if (calx.getTimeInMillis() > System.currentTimeMillis()) {
					milliseconds1=calx.getTimeInMillis();
					 nextIndex=i;
					break;
				}
			}

			// All six times are set to white, so that only the upcoming one ends up green.
			rv.setTextColor(R.id.mAzanSOb, 0xffffffff);
			rv.setTextColor(R.id.mToloe, 0xffffffff);
			rv.setTextColor(R.id.mAzanZohr, 0xffffffff);
			rv.setTextColor(R.id.mGhoroob, 0xffffffff);
			rv.setTextColor(R.id.mMaghreb, 0xffffffff);
			rv.setTextColor(R.id.mNimeh, 0xffffffff);
			// The gap is split into days, hours and minutes. For example, 11,120,000 ms gives 0
			// days and 3 hours, leaving 320,000 ms, which gives 5 minutes with 20,000 ms left
			// over.
			milliseconds3 = milliseconds1 - System.currentTimeMillis();
			int days = (int) Math.floor(milliseconds3 / (1000L * 60 * 60 * 24));
			milliseconds3 -= days * (1000L * 60 * 60 * 24);
			int hours = (int) Math.floor(milliseconds3 / (1000L * 60 * 60));
			milliseconds3 -= hours * (1000L * 60 * 60);
			int mins = (int) Math.floor(milliseconds3 / (1000L * 60));
			milliseconds3 -= mins * (1000L * 60);
			long seconds = milliseconds3;

			// When less than a minute is left, both hours and mins are 0, so the event text turns
			// green and shows only the label. This text is written whatever the goal mode is.
			if (hours == 0 & mins == 0) {
				rv.setTextColor(R.id.event, 0xff00ff00);
				String tatime = "";
				switch (nextIndex) {
				case 0: {
					rv.setTextColor(R.id.mAzanSOb, 0xff00ff00);
					tatime = Function.farsiword("   \u0627\u0630\u0627\u0646 \u0635\u0628\u062d  ", yesno);

				}
					break;
				case 1: {
					rv.setTextColor(R.id.mToloe, 0xff00ff00);
					tatime = Function.farsiword("   \u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628  ", yesno);

				}
					break;
				case 2: {

					rv.setTextColor(R.id.mAzanZohr, 0xff00ff00);
					tatime = Function.farsiword("   \u0627\u0630\u0627\u0646 \u0638\u0647\u0631  ", yesno);

				}
					break;
				case 3: {
					rv.setTextColor(R.id.mGhoroob, 0xff00ff00);
					tatime = Function.farsiword("   \u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628  ", yesno);

				}
					break;
				case 4: {
					rv.setTextColor(R.id.mMaghreb, 0xff00ff00);
					tatime = Function.farsiword("   \u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628  ", yesno);
				}
					break;
				case 5: {
					rv.setTextColor(R.id.mNimeh, 0xff00ff00);
					tatime = Function.farsiword("   \u0646\u064a\u0645\u0647 \u0634\u0628 \u0634\u0631\u0639\u064a  ", yesno);
				}
					break;
				}
				rv.setTextViewText(R.id.event, tatime);
			} else {
				rv.setTextColor(R.id.event, 0xffffffff);
				String tatime = "";
				switch (nextIndex) {
				case 0: {
					rv.setTextColor(R.id.mAzanSOb, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u0627\u0630\u0627\u0646 \u0635\u0628\u062d  ", yesno);
				}
					break;
				case 1: {
					rv.setTextColor(R.id.mToloe, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u0637\u0644\u0648\u0639 \u0622\u0641\u062a\u0627\u0628  ", yesno);

				}
					break;
				case 2: {

					rv.setTextColor(R.id.mAzanZohr, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u0627\u0630\u0627\u0646 \u0638\u0647\u0631  ", yesno);

				}
					break;
				case 3: {
					rv.setTextColor(R.id.mGhoroob, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u063a\u0631\u0648\u0628 \u0622\u0641\u062a\u0627\u0628  ", yesno);

				}
					break;
				case 4: {
					rv.setTextColor(R.id.mMaghreb, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u0627\u0630\u0627\u0646 \u0645\u063a\u0631\u0628  ", yesno);

				}
					break;
				case 5: {
					rv.setTextColor(R.id.mNimeh, 0xff00ff00);
					tatime = Function.farsiword("  \u062a\u0627 \u0646\u064a\u0645\u0647 \u0634\u0628 \u0634\u0631\u0639\u064a  ", yesno);
				}
					break;
				}
// The hh:mm countdown with its label is written only in goal mode 1.
if (goalx == 1) {
	rv.setTextViewText(R.id.event, Function.farsinumber(hours, nyesno)
						+ ":" + Function.farsinumber(mins, nyesno) + tatime);}}

			// In goal mode 0, whatsm fills xwhats's grids for the month from today's dates and
			// SeekNumber. The grids are copied here, and column 2 is blanked after the copy.
			if (goalx == 0) {
			
				xwhats.whatsm(PDay,PMonth, PYear, GDay, GMonth, GYear, SeekNumber, hcorrection);
				for (int i = 0; i < 43; i++) {
					for (int j = 0; j < 7; j++) {
						shamsi[i][j] = xwhats.shamsi[i][j];
						milady[i][j] = xwhats.milady[i][j];
						hejry[i][j] = xwhats.hejry[i][j];

					}
					shamsi[i][2] = "";
					milady[i][2] = "";
					hejry[i][2] = "";
				}
				xGDay = xwhats. xGDay;
				xGMonth = xwhats.xGMonth;
				xGYear = xwhats.xGYear;
				xHYear = xwhats. 	xHYear;
				xHMonth = xwhats.xHMonth;
				xHDay = xwhats.xHDay;
				xxGDay = xwhats.xxGDay;
				xxGMonth = xwhats.xxGMonth;
				xxGYear = xwhats.xxGYear;
				xxHYear = xwhats.xxHYear;
				xxHMonth = xwhats.xxHMonth;
				xxHDay = xwhats.xxHDay;
				xxxGDay = xwhats.xxxGDay;
				xxxGMonth = xwhats.xxxGMonth;
				xxxGYear = xwhats.xxxGYear;
				xxxHYear = xwhats.xxxHYear;
				xxxHMonth = xwhats.xxxHMonth;
				xxxHDay = xwhats.xxxHDay;

			
				// The occasion search runs only when the database file exists and yesnodbf is 1;
				// otherwise the occasion text is left blank. A failure in the search is printed,
				// and the grids are still read after it.
				if (xdbfile1.exists() && yesnodbf == 1) {
					try {
						dbAdapter.preSearchShamsiMedium(PMonth,PDay, GMonth, GDay,
								HMonth, HDay, SeekNumber, xGMonth, xxGMonth,
								xHMonth, xxHMonth);
					} catch (Exception e) {
						e.printStackTrace();
					}
									// Row PDay+SeekNumber-1 is today's cell. The text shown joins
									// the Persian, Gregorian and Hijri occasions for that row.
									String occasions = shamsi[PDay+SeekNumber-1][2] + " "
										+ milady[PDay+SeekNumber-1][2] + " "
										+ hejry[PDay+SeekNumber-1][2];
										rv.setTextViewText(R.id.monasebatm, Function.farsiword(occasions,
											yesno));

								// If the column-3 flag is 1 in any of the three calendars, the
								// text is red; otherwise it is green. The reset value "9" counts
								// as not 1.
								if (Integer.valueOf(shamsi[PDay+SeekNumber-1][3]) == 1
										|| Integer.valueOf(milady[PDay+SeekNumber-1][3]) == 1
										|| Integer.valueOf(hejry[PDay+SeekNumber-1][3]) == 1)
									rv.setTextColor(R.id.monasebatm, 0xffff0000);
								else
									rv.setTextColor(R.id.monasebatm, 0xff00ff00);

				} else
					rv.setTextViewText(R.id.monasebatm, "");
			}

			// Tapping taghvim1_sm opens SimpleCalendarViewActivity.
			Intent availIntent = new Intent(getApplicationContext(),
					SimpleCalendarViewActivity.class);
			PendingIntent pendingIntent1 = PendingIntent.getActivity(
					getApplicationContext(), 0, availIntent, 0);
			rv.setOnClickPendingIntent(R.id.taghvim1_sm, pendingIntent1);
			// The four event and occasion views all get intents with the CHANGE_EVENT action for
			// this widget id. When that action reaches onStart, it flips the goal flag and
			// switches modes.
			remoteViews.setOnClickPendingIntent(R.id.event,
					dual_clock_medium.makeControlPendingIntent(
							getApplicationContext(), CHANGE_EVENT,
							appWidgetId));
			remoteViews.setOnClickPendingIntent(
					R.id.imageevent,
					dual_clock_medium.makeControlPendingIntent(
							getApplicationContext(), CHANGE_EVENT,
							appWidgetId));

			remoteViews.setOnClickPendingIntent(R.id.monasebatm,
					dual_clock_medium.makeControlPendingIntent(
							getApplicationContext(), CHANGE_EVENT,  appWidgetId));
			remoteViews.setOnClickPendingIntent(R.id.imagemonasebatm,
					dual_clock_medium.makeControlPendingIntent(
							getApplicationContext(), CHANGE_EVENT,
							appWidgetId));
			// The widget is pushed only once, at the end, after every text, color and click intent
			// has been set.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			super.onStart(intent, startId);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Fixed location of the database file, which is checked before the occasion search.
	 */
	static final File xdbfile1 = new File(
			"/data/data/persian.calendar.widget.persiangulf.small/databases/",
			"perscal1.db");

	/**
	 * These helpers are shared by all starts. pcal and PAT are refilled on every start, and xwhats
	 * only in goal mode 0.
	 */
	static CalendarTool pcal = new CalendarTool();
	static PersianReshape fars = new PersianReshape();
	static Time time = new Time();
	/**
	 * These defaults stay in effect until the city entry or positive manual coordinates replace
	 * them.
	 */
	public 	 static double  lat = 35.67, lon = 51.43;
	public static String state = Environment.getExternalStorageState();
	public static int adjust=1;
	 static ProcessAzanTime PAT =new ProcessAzanTime();
	 static whats xwhats =new whats();
	 /**
	  * aligns and gpss hold the raw align and gps preferences; align1 and gps1 are their 1 or 0
	  * forms.
	  */
	 public static boolean aligns=true,gpss;
	 
}
