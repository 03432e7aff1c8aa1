/*
 * Keeps two DaysOfWeek values. mDaysOfWeek is the committed one, and mNewDaysOfWeek is a working
 * copy made each time the dialog opens. Check-box clicks change only the copy. A positive close
 * commits it and tells the change listener, while a cancel drops it.
 */
package persian.calendar.widget.pref;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import persian.calendar.widget.persiangulf.small.Alarm;

/**
 * The alarm editor's repeat days: a dialog with a check box per day, Saturday first. The days
 * live here (not in the shared preferences); SetAlarm sets and reads them.
 */
public class RepeatPreference extends ListPreference {

	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Weekday names come from the default locale. They are ordered Saturday to Friday, and a
		// box's position in this order is the index passed to DaysOfWeek.set.
		String[] weekdays = new DateFormatSymbols().getWeekdays();
		String[] values = new String[] { weekdays[Calendar.SATURDAY], weekdays[Calendar.SUNDAY],
				weekdays[Calendar.MONDAY], weekdays[Calendar.TUESDAY],
				weekdays[Calendar.WEDNESDAY], weekdays[Calendar.THURSDAY],
				weekdays[Calendar.FRIDAY] };
		setEntries(values);
		// ListPreference needs entry values. They are never read here.
		setEntryValues(values);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			setDaysOfWeek(mNewDaysOfWeek);
			callChangeListener(mNewDaysOfWeek);
		}
	}

	@Override
	protected void onPrepareDialogBuilder(Builder builder) {
		// A fresh copy on every opening, so edits from a cancelled dialog never carry into the
		// next one.
		mNewDaysOfWeek = new Alarm.DaysOfWeek(mDaysOfWeek.getCoded());
		// The boxes start from the committed days, not from the copy.
		builder.setMultiChoiceItems(getEntries(), mDaysOfWeek.getBooleanArray(),
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						mNewDaysOfWeek.set(which, isChecked);
					}
				});
	}

	public void setDaysOfWeek(Alarm.DaysOfWeek dow) {
		// Copied through the coded value, so later changes to the caller's object do not reach
		// this preference.
		mDaysOfWeek = new Alarm.DaysOfWeek(dow.getCoded());
		setSummary(dow.toString(getContext(), true));
	}

	public Alarm.DaysOfWeek getDaysOfWeek() {
		return mDaysOfWeek;
	}
}
