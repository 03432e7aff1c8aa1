/*
 * Reads location, adjustment and calculation-method preferences, converts today's Gregorian date
 * to an Iranian day and month with CalendarTool, and asks ProcessAzanTime for six "hour:minute"
 * times. Each time is split into hour and minute fields and written onto the stored alarm row with
 * the matching id, keeping that row's other settings. onReceive does this for every broadcast,
 * then calls the setLatestTimetable methods of four clock classes and Alarms' expiry and
 * next-alert steps. KIA runs the same recompute and alarm steps without an Intent. All state is
 * static, so both entry points share and overwrite the same fields.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.TimeZone;

import persian.calendar.widget.util.CalendarTool;
import persian.calendar.widget.util.ProcessAzanTime;

/**
 * Recomputes today's azan times and moves the stored azan alarms to them.
 */
public class AlarmInitReceiver extends BroadcastReceiver {



    /**
     * Row most recently read back by Alarms.getAzanAlarm; it is the source handed to updatePrefs.
     */
    private static AzanAlarm mOriginalAlarm;

    /**
     * Staging copy of one alarm's fields: updatePrefs fills all of these from a stored row and
     * saveAlarm reads them back, so values from the previous id stay here until the next
     * updatePrefs call.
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

    /**
     * Set at the start of onReceive and KIA; saveAlarm has no context parameter and passes this
     * one to Alarms.setAzanAlarm, so saveAlarm must only run after one of those assignments.
     */
    private static Context savedContext = null;
    /**
     * Shared by both entry points and reset to the current time on each call rather than
     * recreated.
     */
    private static Calendar calToday = Calendar.getInstance();
    private static Calendar calCalendar = Calendar.getInstance();

    /**
     * These hold the date from class load until onReceive or KIA reassigns them.
     */
    private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so the +1 gives CalendarTool a 1 to 12 month: March gives
     * MONTH 2, stored as 3.
     */
    private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
    private static int iCurrentDay = calCalendar.get(Calendar.DATE);

    /**
     * Iranian day and month of today, the only date inputs passed to ProcessAzanTimex; no year is
     * passed.
     */
    private static int PDay = 0;
    private static int PMonth = 0;

    static CalendarTool pcal = new CalendarTool();

    /**
     * Six "hour:minute" strings in the order AzanSOb, Toloe, AzanZohr, Ghoroob, Maghreb, Nimeh,
     * which is also the order of alarm ids 1 to 6.
     */
    public static String[] azanTimes = new String[6];
    /**
     * Hour and minute pairs parsed from azanTimes; public, so they keep the last computed day's
     * values after a call returns.
     */
    public static int HAzanSOb, MAzanSOb, HToloe, MToloe, HAzanZohr, MAzanZohr, HGhoroob, MGhoroob, HMaghreb, MMaghreb, HNimeh, MNimeh;
    public static int baba = 0;
    /**
     * Parsed from the "adjust" preference, default "1", and passed straight to ProcessAzanTimex.
     */
    public static int adjust = 1;
    /**
     * Coordinates used for the computation; if neither branch of the location check applies, they
     * keep whatever the previous call or these initial values set.
     */
    public static double lat = 35.67;
    public static double lon = 51.43;

    static ProcessAzanTime PAT = new ProcessAzanTime();
    /**
     * azanmethod comes from the "calcul" preference, gps1 is the "gps" flag as 0 or 1, nyesno
     * comes from the "number" preference.
     */
    public static int azanmethod = 0, gps1 = 0, nyesno = 0;


    /**
     * Runs the whole recompute for any action, then does the action-specific part; the date, time
     * and time-zone branches do nothing, so those broadcasts are handled like any other.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be assigned before the saveAlarm calls below, which read it.
        savedContext = context;
        String action = intent.getAction();

        final Calendar currentTime = Calendar.getInstance();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String alarmTimePref = prefs.getString("alarm_time", "12:00");
        String adjuststr = prefs.getString("adjust", "1");
        // getString returns the default when the key is absent, so null appears only for a stored
        // null; a stored value that is not an integer makes Integer.parseInt throw
        // NumberFormatException out of onReceive.
        if (adjuststr != null) {// if it's null, we'll just use the default
            adjust = Integer.parseInt(adjuststr);
        }
        // The string is split on "-" into latitude, longitude and a name: the default
        // "35.67-51.43-Tehran" gives lat 35.67 and lon 51.43; the name part is ignored.
        String shahr = prefs.getString("shahr", "35.67-51.43-Tehran              ");
        // Stored as floats and widened to double.
        double latitude = prefs.getFloat("latitude", 35.67f);
        double longitude = prefs.getFloat("longitude", 51.43f);
        boolean gpss = prefs.getBoolean("gps", true);
        gps1 = (gpss) ? 1 : 0;
        // With the "gps" flag on, the coordinates come from the "shahr" string, not from the
        // stored latitude and longitude.
        if (shahr != null && gps1 == 1) {
            String[] coords = shahr.split("-");
            lat = Double.parseDouble(coords[0]);
            lon = Double.parseDouble(coords[1]);
        } else if (gps1 < 1 && latitude > 0 && longitude > 0) {
            lat = latitude;
            lon = longitude;
        }
        // Same null handling as "adjust"; the parsed value selects the calculation method passed
        // to ProcessAzanTimex.
        String azanmethodtemp = prefs.getString("calcul", "0");
        if (azanmethodtemp != null) {// if it's null, we'll just use the default
            azanmethod = Integer.parseInt(azanmethodtemp);
        }
        // Stored in nyesno only; the computation call below passes a literal 0 as its last
        // argument.
        String numeraltemp = prefs.getString("number", "0");
        if (numeraltemp != null) {// if it's null, we'll just use the default
            nyesno = Integer.parseInt(numeraltemp);
        }


        // The static initializers hold the date and zone from class load, so both calendars are
        // reset to now on every call. Without this, a long-lived process would compute times for a
        // past day.
        calToday.setTimeInMillis(System.currentTimeMillis());
        calCalendar.setTimeInMillis(calToday.getTimeInMillis());
        calCalendar.setTimeZone(TimeZone.getDefault());
        iCurrentYear = calCalendar.get(Calendar.YEAR);
        iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
        iCurrentDay = calCalendar.get(Calendar.DATE);

        // Takes a 1-based month, which is why the +1 above is needed before this call.
        pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);

        PDay = pcal.getIranianDay();
        PMonth = pcal.getIranianMonth();

        PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
        // ProcessAzanTimex reports through static fields of ProcessAzanTime, so these reads must
        // follow that call; each string is split on ":" into hour and minute.
        azanTimes[0] = ProcessAzanTime.AzanSOb;

        // Example: "4:58" splits into "4" and "58", giving HAzanSOb 4 and MAzanSOb 58; a leading
        // zero as in "04" also parses to 4.
        String[] SAzanSOb = azanTimes[0].split(":");
        HAzanSOb = Integer.parseInt(SAzanSOb[0]);
        MAzanSOb = Integer.parseInt(SAzanSOb[1]);

        // Same split for the second time, which feeds alarm id 2.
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

        // Sixth time, which feeds alarm id 6.
        azanTimes[5] = ProcessAzanTime.Nimeh;

        String[] SNimeh = azanTimes[5].split(":");
        HNimeh = Integer.parseInt(SNimeh[0]);
        MNimeh = Integer.parseInt(SNimeh[1]);


        // Stored alarm ids 1 to 6 map to the six times in azanTimes order. An id with no stored row is
        // skipped, not created.
        mId = 1;

        // Looks the row up through the content resolver; a null result leaves that id untouched.
        AzanAlarm alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            // updatePrefs must run before saveAlarm: saveAlarm copies every field except hour and
            // minutes from the static staging fields, so skipping it would write the previous id's
            // settings onto this row.
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            // Only the hour and minutes change; message, alert, days of week and the other
            // settings are carried over from the stored row.
            saveAlarm(HAzanSOb, MAzanSOb);
        }
        // Same three steps for ids 2 to 6, each with its own hour and minute pair.
        mId = 2;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HToloe, MToloe);
        }
        mId = 3;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HAzanZohr, MAzanZohr);
        }
        mId = 4;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HGhoroob, MGhoroob);
        }
        mId = 5;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HMaghreb, MMaghreb);
        }
        mId = 6;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HNimeh, MNimeh);
        }

        if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {

        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {

        }
        // Called for every action after all six rows have been rewritten.
        dual_clock_small.setLatestTimetable(context);
        dual_clock_small1.setLatestTimetable1(context);
        dual_clock_small2.setLatestTimetable2(context);
        dual_clock_large.setLatestTimetablel(context);
        // Only on a boot broadcast are -1 and -1 passed to Alarms.saveSnoozeAlert.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            persian.calendar.widget.persiangulf.small.Alarms.saveSnoozeAlert(context,
                    -1, -1);
        }
        // Disable expired alarms and schedule the next one
        persian.calendar.widget.persiangulf.small.Alarms.disableExpiredAlarms(context);
        // Runs after every stored alarm has been given today's times.
        persian.calendar.widget.persiangulf.small.Alarms.setNextAlert(context);
    }

    /**
     * Same preference reading, date conversion, time parsing and six-row rewrite as onReceive,
     * callable without an Intent. It does not set calCalendar's time zone and does not call the
     * widget timetable methods or the boot-only snooze step.
     */
    public static void KIA(Context context) {
        savedContext = context;

        final Calendar currentTime = Calendar.getInstance();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String alarmTimePref = prefs.getString("alarm_time", "12:00");
        String adjuststr = prefs.getString("adjust", "1");
        if (adjuststr != null) {// if it's null, we'll just use the default
            adjust = Integer.parseInt(adjuststr);
        }
        String shahr = prefs.getString("shahr", "35.67-51.43-Tehran              ");
        double latitude = prefs.getFloat("latitude", 35.67f);
        double longitude = prefs.getFloat("longitude", 51.43f);
        boolean gpss = prefs.getBoolean("gps", true);
        gps1 = (gpss) ? 1 : 0;
        // Same location choice as in onReceive: "shahr" coordinates when the flag is on, otherwise
        // the stored pair only if both are above zero.
        if (shahr != null && gps1 == 1) {
            String[] coords = shahr.split("-");
            lat = Double.parseDouble(coords[0]);
            lon = Double.parseDouble(coords[1]);
        } else if (gps1 < 1 && latitude > 0 && longitude > 0) {
            lat = latitude;
            lon = longitude;
        }
        String azanmethodtemp = prefs.getString("calcul", "0");
        if (azanmethodtemp != null) {// if it's null, we'll just use the default
            azanmethod = Integer.parseInt(azanmethodtemp);
        }
        String numeraltemp = prefs.getString("number", "0");
        if (numeraltemp != null) {// if it's null, we'll just use the default
            nyesno = Integer.parseInt(numeraltemp);
        }


        // Reset to now on each call, as in onReceive.
        calToday.setTimeInMillis(System.currentTimeMillis());
        calCalendar.setTimeInMillis(calToday.getTimeInMillis());
        iCurrentYear = calCalendar.get(Calendar.YEAR);
        iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
        iCurrentDay = calCalendar.get(Calendar.DATE);

        pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);

        PDay = pcal.getIranianDay();
        PMonth = pcal.getIranianMonth();

        // Uses the same static ProcessAzanTime and azanTimes array as onReceive, so a call here
        // overwrites the values onReceive left.
        PAT.ProcessAzanTimex(PDay, PMonth, lon, lat, adjust, azanmethod, gps1, 0); // mode 0 digits parse back; number modes 1 and 3 reverse them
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


        // Same id-to-time mapping as in onReceive: ids 1 to 6 follow azanTimes order, and missing
        // rows are skipped.
        mId = 1;

        AzanAlarm alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HAzanSOb, MAzanSOb);
        }
        mId = 2;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HToloe, MToloe);
        }
        mId = 3;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HAzanZohr, MAzanZohr);
        }
        mId = 4;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HGhoroob, MGhoroob);
        }
        mId = 5;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HMaghreb, MMaghreb);
        }
        mId = 6;
        alarm = Alarms.getAzanAlarm(context.getContentResolver(), mId);
        if (alarm != null) {
            mOriginalAlarm = alarm;
            updatePrefs(mOriginalAlarm);
            saveAlarm(HNimeh, MNimeh);
        }

        // Disable expired alarms and schedule the next one
        persian.calendar.widget.persiangulf.small.Alarms.disableExpiredAlarms(context);
        // Runs after all stored rows have been rewritten, as in onReceive.
        persian.calendar.widget.persiangulf.small.Alarms.setNextAlert(context);
    }

    /**
     * Copies every field of the row, including its id, into the static staging fields that
     * saveAlarm reads.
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
     * Builds a row from the staging fields plus the new hour and minutes and returns the long
     * result of Alarms.setAzanAlarm.
     */
    private static long saveAlarm(int hour, int minutes) {
        // The no-argument constructor fills in current-time defaults, but every one of those
        // fields is overwritten below.
        AzanAlarm mAlarm = new AzanAlarm();
        Alarm typealarm = new Alarm();
        // mId still holds the id set by updatePrefs, so the row written back is the same one that
        // was read.
        mAlarm.id = mId;
        mAlarm.hour = hour;
        mAlarm.minutes = minutes;
        mAlarm.npminutes = mNpminutes;
        mAlarm.timesofazan = mTimesofazan;
        mAlarm.daysofweek = mDaysofweek;
        mAlarm.alarmtime = mAlarmtime;
        mAlarm.enabled = mEnabled;
        mAlarm.alarmrepeat = mAlarmrepeat;
        mAlarm.fade = mFade;
        mAlarm.fstart = mFstart;
        mAlarm.fend = mFend;
        mAlarm.ftimesec = mFtimesec;
        mAlarm.vibrate = mVibrate;
        mAlarm.message = mMessage;
        mAlarm.alert = mAlert;

        // Setting AzanAlarm
        return Alarms.setAzanAlarm(savedContext, mAlarm, typealarm);
    }

}
