/*
 * Holds only the name of the SharedPreferences file for the clock widget's settings.
 */
package persian.calendar.widget.flex;

/**
 * The clock widget's settings file, which UpdateTimer reads.
 */
public class SimpleClockWidget {
	public static final String PREFS_NAME = "persian.calendar.widget.flex.SimpleClockWidget";
}
