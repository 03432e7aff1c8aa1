/*
 * Sends verbose, info, error and wtf messages through android.util.Log under one fixed tag, and
 * formatTime renders epoch milliseconds as hours:minutes:seconds.milliseconds with an AM/PM marker
 * in the default locale and time zone.
 */
package persian.calendar.widget.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class newLog {
	public static final String LOGTAG = "AlarmClock";
	public static final boolean LOGV = false;

	public static void v(String logMe) {
		Log.v(LOGTAG, logMe);
	}

	static void i(String logMe) {
		Log.i(LOGTAG, logMe);
	}

	static void e(String logMe) {
		Log.e(LOGTAG, logMe);
	}

	static void e(String logMe, Exception ex) {
		Log.e(LOGTAG, logMe, ex);
	}

	static void wtf(String logMe) {
		Log.wtf(LOGTAG, logMe);
	}

	static String formatTime(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS aaa");
		Date date = new Date(millis);
		return sdf.format(date);
	}
}
