/*
 * Loads one alarm by id, seeds a private preferences file with its sound, then builds the screen
 * and fills each preference from the alarm. Time, offset and fade values sit in statics that
 * PasswActivity and FadeActivity change while this activity waits. onResume therefore rebuilds
 * their summaries on return. Nothing is written until Back, when saveAlarm copies each field back
 * into the alarm.
 */
package persian.calendar.widget.pref;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.text.DecimalFormat;

import persian.calendar.widget.persiangulf.small.Alarm;
import persian.calendar.widget.persiangulf.small.Alarms;
import persian.calendar.widget.persiangulf.small.AzanAlarm;
import persian.calendar.widget.persiangulf.small.R;

/**
 * Edits one azan alarm (intent extra Alarms.ALARM_ID): on/off, the minutes before or after the
 * azan (on PasswActivity), the repeat days, vibrate, the sound, the fade (on FadeActivity) and the
 * message. Leaving it with Back saves it through Alarms.setAzanAlarm. The public statics are what
 * PasswActivity and FadeActivity read and write; onCreate sets them from the alarm.
 */
public class SetAlarm extends PreferenceActivity {

	/**
	 * Key of the sound preference in the "SetAlarm" file. An empty string there stands for no
	 * sound.
	 */
	private static final String KEY_ALERT = "alarm";

	public static int mHour;
	public static int mMinutes;
	public static int mnpMinutes;
	public static int mFstart;
	public static int mFend;
	public static int mFtimesec;
	public static Preference mTimePref;
	public static Preference mTimenpPref;
	public static RepeatPreference mRepeatPref;

	private AzanAlarm mAlarm;
	private CheckBoxPreference mEnabledPref;
	private CheckBoxPreference mVibratePref;
	private CheckBoxPreference mFadePref;
	private EditTextPreference mLabel;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mAlarm = Alarms.getAzanAlarm(getContentResolver(),
				getIntent().getIntExtra(Alarms.ALARM_ID, -1));
		// Without an alarm the screen closes before any preference is built. onResume checks
		// mAlarm for this case.
		if (mAlarm == null) {
			finish();
			return;
		}
		// The sound preference reads its value from the shared preferences, kept apart here.
		getPreferenceManager().setSharedPreferencesName("SetAlarm");
		// This must come before addPreferencesFromResource so the sound preference finds the
		// alarm's sound when it loads. "silent" is stored as an empty string.
		getPreferenceManager().getSharedPreferences().edit().putString(KEY_ALERT,
				"silent".equals(mAlarm.alert) ? "" : mAlarm.alert).commit();
		addPreferencesFromResource(R.xml.alarm_prefs);

		mHour = mAlarm.hour;
		mMinutes = mAlarm.minutes;
		mnpMinutes = mAlarm.npminutes;
		mFstart = mAlarm.fstart;
		mFend = mAlarm.fend;
		mFtimesec = mAlarm.ftimesec;
		mTimePref = findPreference("time");
		mTimenpPref = findPreference("timenp");
		mRepeatPref = (RepeatPreference) findPreference("setRepeat");
		mEnabledPref = (CheckBoxPreference) findPreference("on");
		mVibratePref = (CheckBoxPreference) findPreference("vibrate");
		mFadePref = (CheckBoxPreference) findPreference("fade");
		mLabel = (EditTextPreference) findPreference("label");

		String[] names = getResources().getStringArray(R.array.alarm_set);
		// Alarm ids count from 1, so id 1 takes the first name in alarm_set.
		setTitle(names[mAlarm.id - 1]);
		mEnabledPref.setChecked(mAlarm.enabled == 1);
		mRepeatPref.setDaysOfWeek(new Alarm.DaysOfWeek(mAlarm.daysofweek));
		mVibratePref.setChecked(mAlarm.vibrate == 1);
		mFadePref.setChecked(mAlarm.fade == 1);
		mLabel.setText(mAlarm.message);
		mLabel.setSummary(mAlarm.message);
		// The summary follows the label as it is edited. Returning true lets the new text be kept.
		mLabel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference p, Object newValue) {
				p.setSummary((String) newValue);
				return true;
			}
		});
		// The time summary includes the repeat days, so it is rebuilt when they change.
		mRepeatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference p, Object newValue) {
				updateTime();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAlarm != null) {
			updateTime();
			// The offset shows as two digits, so 5 reads "05".
			mTimenpPref.setSummary(new DecimalFormat("00").format(mnpMinutes));
			mFadePref.setSummary(getString(R.string.fade_description, mFstart, mFend, mFtimesec));
		}
	}

	private void updateTime() {
		mTimePref.setSummary(Alarms.formatTime(this, mHour, mMinutes,
				mRepeatPref.getDaysOfWeek(), mnpMinutes));
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Both entries open the same editor. It writes the statics, and onResume shows the
		// results.
		if (preference == mTimePref || preference == mTimenpPref) {
			startActivity(new Intent(this, PasswActivity.class));
		} else if (preference == mFadePref && mFadePref.isChecked()) {
			startActivity(new Intent(this, FadeActivity.class));
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onBackPressed() {
		saveAlarm();
		finish();
	}

	private void saveAlarm() {
		// Read back from the file seeded in onCreate and changed by the sound preference.
		String alert = getPreferenceManager().getSharedPreferences().getString(KEY_ALERT, "");
		mAlarm.enabled = mEnabledPref.isChecked() ? 1 : 0;
		mAlarm.npminutes = mnpMinutes;
		mAlarm.daysofweek = mRepeatPref.getDaysOfWeek().getCoded();
		mAlarm.vibrate = mVibratePref.isChecked() ? 1 : 0;
		mAlarm.fade = mFadePref.isChecked() ? 1 : 0;
		mAlarm.fstart = mFstart;
		mAlarm.fend = mFend;
		mAlarm.ftimesec = mFtimesec;
		mAlarm.message = mLabel.getText();
		// Turns empty back into "silent", undoing the mapping made in onCreate.
		mAlarm.alert = alert.length() == 0 ? "silent" : alert;
		// Due again from the edited settings.
		mAlarm.alarmtime = 0;
		Alarms.setAzanAlarm(this, mAlarm, new Alarm());
	}
}
