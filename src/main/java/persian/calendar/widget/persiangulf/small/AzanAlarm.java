/*
 * Holds one azan alarm row and the table contract it is stored under. Columns names the content
 * URI and columns, and its index constants are positions in ALARM_QUERY_COLUMNS, which the Cursor
 * constructor reads by. A row can also cross process boundaries as a Parcel: writeToParcel and the
 * Parcel constructor must read and write the fields in the same order. The no-argument constructor
 * gives a row set to the current time with default settings.
 */
package persian.calendar.widget.persiangulf.small;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.util.Calendar;

import persian.calendar.widget.util.CalendarTool;

/**
 * AzanAlarm instances.
 */
public final class AzanAlarm implements Parcelable {

    /**
     * Column names and query helpers for the alarm table, with the _ID column inherited from
     * BaseColumns.
     */
    public static class Columns implements BaseColumns {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri
                .parse("content://persian.calendar.widget.persiangulf.small/alarm");

        /**
         * Hour in 24-hour localtime 0 - 23.
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String HOUR = "hour";

        /**
         * Minutes in localtime 0 - 59
         * <p>
         * Type: INTEGER
         * </p>
         */
        public static final String MINUTES = "minutes";

        /**
         * daysofweek coded as integer
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String DAYS_OF_WEEK = "daysofweek";

        /**
         * timesofazan of this alarm
         * <P>
         * Type: INTEGER
         * </P>
         */
        public static final String TIMES_OF_AZAN = "timesofazan";

        /**
         * npminutes of this alarm
         * <p>
         * Type: INTEGER
         * </p>
         */
        public static final String NPMINUTES = "npminutes";

        /**
         * time for alarm
         * <p>
         * Type: INTEGER
         * </p>
         */
        public static final String ALARM_TIME = "alarmtime";

        /**
         * enable/disable alarm
         */
        public static final String ENABLED = "enabled";

        /**
         * Integer columns with no further description; each is copied into the same-named field by
         * the Cursor constructor.
         */
        public static final String ALARMREPEAT = "alarmrepeat";

        public static final String FADE = "fade";

        public static final String FSTART = "fstart";

        public static final String FEND = "fend";

        public static final String FTIMESEC = "ftimesec";

        public static final String VIBRATE = "vibrate";

        /**
         * Message to show when alarm triggers
         * <P>
         * Type: STRING
         * </P>
         */
        public static final String MESSAGE = "message";

        /**
         * Audio alert to play when alarm triggers
         * <P>
         * Type: STRING
         * </P>
         */
        public static final String ALERT = "alert";

        /**
         * Default sort order.
         */
        public static final String DEFAULT_SORT_ORDER = HOUR + ", " + MINUTES + " ASC";

        /**
         * Selection string for selecting enabled alarms
         */
        public static final String WHERE_ENABLED = ENABLED + "=1";

        /**
         * Columns read by alarm queries, in cursor index order
         */
        static final String[] ALARM_QUERY_COLUMNS = {_ID, HOUR, MINUTES, DAYS_OF_WEEK,
                TIMES_OF_AZAN, NPMINUTES, ALARM_TIME, ENABLED, ALARMREPEAT, FADE, FSTART,
                FEND, FTIMESEC, VIBRATE, MESSAGE, ALERT};

        /**
         * Each index is a position in ALARM_QUERY_COLUMNS, so _ID is 0 and ALERT is 15 of 16;
         * inserting a column into that array means shifting every index after it, or the Cursor
         * constructor reads the wrong column.
         */
        public static final int ALARM_ID_INDEX = 0;
        public static final int ALARM_HOUR_INDEX = 1;
        public static final int ALARM_MINUTES_INDEX = 2;
        public static final int ALARM_DAYS_OF_WEEK_INDEX = 3;
        public static final int ALARM_TIMES_OF_AZAN_INDEX = 4;
        public static final int ALARM_NPMINUTES_INDEX = 5;
        public static final int ALARM_TIME_INDEX = 6;
        public static final int ALARM_ENABLED_INDEX = 7;
        public static final int ALARM_ALARMREPEAT_INDEX = 8;
        public static final int ALARM_FADE_INDEX = 9;
        public static final int ALARM_FADESTART_INDEX = 10;
        public static final int ALARM_FADEEND_INDEX = 11;
        public static final int ALARM_FADETIMESEC_INDEX = 12;
        public static final int ALARM_VIBRATE_INDEX = 13;
        public static final int ALARM_MESSAGE_INDEX = 14;
        public static final int ALARM_ALERT_INDEX = 15;

    }

    // Public fields
    public int id;
    /**
     * Fields mirror the columns one to one; the integer flags and message and alert hold exactly
     * what the stored row holds.
     */
    public int hour;
    public int minutes;
    public int npminutes;
    public int timesofazan;
    public int daysofweek;
    public int alarmtime;
    public int enabled;
    public int alarmrepeat;
    public int fade;
    public int fstart;
    public int fend;
    public int ftimesec;
    public int vibrate;
    public String message;
    public String alert;

    static CalendarTool pcal = new CalendarTool();


    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The write order is not the declaration order: daysofweek comes before timesofazan and
        // npminutes. The Parcel constructor reads in this same order, so any change here must be
        // made there too.
        p.writeInt(id);
        p.writeInt(hour);
        p.writeInt(minutes);
        p.writeInt(daysofweek);
        p.writeInt(timesofazan);
        p.writeInt(npminutes);
        p.writeInt(alarmtime);
        p.writeInt(enabled);
        p.writeInt(alarmrepeat);
        p.writeInt(fade);
        p.writeInt(fstart);
        p.writeInt(fend);
        p.writeInt(ftimesec);
        p.writeInt(vibrate);
        p.writeString(message);
        p.writeString(alert);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds a row through the Parcel constructor
     * and makes typed arrays.
     */
    public static final Parcelable.Creator<AzanAlarm> CREATOR = new Parcelable.Creator<AzanAlarm>() {
        @Override
        public AzanAlarm createFromParcel(Parcel p) {
            return new AzanAlarm(p);
        }

        @Override
        public AzanAlarm[] newArray(int size) {
            return new AzanAlarm[size];
        }
    };

    /**
     * Expects a cursor already on a row and queried with ALARM_QUERY_COLUMNS, because every read
     * uses a fixed index rather than looking up the column name.
     */
    public AzanAlarm(Cursor c) {
        id = c.getInt(Columns.ALARM_ID_INDEX);
        hour = c.getInt(Columns.ALARM_HOUR_INDEX);
        minutes = c.getInt(Columns.ALARM_MINUTES_INDEX);
        daysofweek = c.getInt(Columns.ALARM_DAYS_OF_WEEK_INDEX);
        timesofazan = c.getInt(Columns.ALARM_TIMES_OF_AZAN_INDEX);
        npminutes = c.getInt(Columns.ALARM_NPMINUTES_INDEX);
        alarmtime = c.getInt(Columns.ALARM_TIME_INDEX);
        enabled = c.getInt(Columns.ALARM_ENABLED_INDEX);
        alarmrepeat = c.getInt(Columns.ALARM_ALARMREPEAT_INDEX);
        fade = c.getInt(Columns.ALARM_FADE_INDEX);
        fstart = c.getInt(Columns.ALARM_FADESTART_INDEX);
        fend = c.getInt(Columns.ALARM_FADEEND_INDEX);
        ftimesec = c.getInt(Columns.ALARM_FADETIMESEC_INDEX);
        vibrate = c.getInt(Columns.ALARM_VIBRATE_INDEX);
        // Text columns are read with getString; a null stored value comes back as null in these
        // fields.
        message = c.getString(Columns.ALARM_MESSAGE_INDEX);
        alert = c.getString(Columns.ALARM_ALERT_INDEX);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch would shift every
     * later value into the wrong field.
     */
    public AzanAlarm(Parcel p) {
        id = p.readInt();
        hour = p.readInt();
        minutes = p.readInt();
        daysofweek = p.readInt();
        timesofazan = p.readInt();
        npminutes = p.readInt();
        alarmtime = p.readInt();
        enabled = p.readInt();
        alarmrepeat = p.readInt();
        fade = p.readInt();
        fstart = p.readInt();
        fend = p.readInt();
        ftimesec = p.readInt();
        vibrate = p.readInt();
        message = p.readString();
        alert = p.readString();
    }

    /**
     * Defaults for a row not yet read from storage: id -1, hour and minutes of the current local
     * time, and everything else fixed.
     */
    public AzanAlarm() {
        id = -1;

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        this.hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        this.minutes = mCalendar.get(Calendar.MINUTE);
        // 0x7f sets the low seven bits of the days-of-week integer.
        this.daysofweek = 0x7f;
        this.timesofazan = 0x0;
        this.npminutes = 0x0;
        this.alarmtime = 0x0;
        this.enabled = 0x0;
        this.alarmrepeat = 0x0;
        this.fade = 0;
        this.fstart = 0;
        this.fend = 0;
        this.ftimesec = 0;
        this.vibrate = 1;
        // Text defaults are an empty message and the alert string "silent", not null.
        this.message = "";
        this.alert = "silent";
    }
}
