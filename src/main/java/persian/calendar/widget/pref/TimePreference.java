/*
 * Splits on the colon and parses each side. "5:07" gives hour 5 and minute 7, while text without a
 * colon throws in getMinute.
 */
package persian.calendar.widget.pref;

/**
 * Reads the parts of an "H:MM" time. Integer.parseInt also takes Persian and Arabic-Indic digits.
 */
public class TimePreference {

	public static int getHour(String time) {
		return Integer.parseInt(time.split(":")[0]);
	}

	public static int getMinute(String time) {
		return Integer.parseInt(time.split(":")[1]);
	}
}
