/*
 * A PreferenceActivity whose whole screen comes from R.xml.preferences. It adds no listeners, so
 * that XML and the preference classes it names set each entry's behaviour and storage.
 */
package persian.calendar.widget.pref;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import persian.calendar.widget.persiangulf.small.R;

/**
 * The settings screen over the default preferences. The month screen's menu and the widgets'
 * settings button open it; the two city entries open the city pickers.
 */
public class Prefs_small extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
