/*
 * Reads the saved theme index once, in the constructor, and applies the matching style straight
 * away. The index then stays fixed for this instance. THEMES and NAMES are parallel arrays, so one
 * index picks a style and its display name together. The dirty flag only records a change for the
 * caller to act on.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.content.Context;

/**
 * Applies the theme stored under "themeIndex" to an activity (construct it before the activity's
 * super.onCreate) and offers the five themes the month screen's cells handle; 3 is the light one.
 */
public class ThemeManager {

	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";

	/**
	 * The stored index must stay within 0 to 4, because the constructor indexes this array with it
	 * directly.
	 */
	private static final int[] THEMES = { R.style.DefaultTheme, R.style.BrownTheme,
			R.style.GreenTheme, R.style.LightTheme, R.style.DialogTheme };
	private static final int[] NAMES = { R.string.sdefault, R.string.brown, R.string.green,
			R.string.light, R.string.dialog };

	private final Activity activity;
	private final int themeIndex;
	private boolean dirty = false;

	public ThemeManager(Activity activity) {
		this.activity = activity;
		themeIndex = activity.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
				.getInt("themeIndex", 0);
		activity.setTheme(THEMES[themeIndex]);
	}

	public CharSequence[] getAllThemeNames() {
		CharSequence[] names = new CharSequence[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			// Names are resolved through the activity at each call, so they follow its current
			// locale.
			names[i] = activity.getText(NAMES[i]);
		}
		return names;
	}

	public int getThemeIndex() {
		return themeIndex;
	}

	/** Marks that a new theme was chosen and waits for the restart. */
	public void setDirty() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}
}
