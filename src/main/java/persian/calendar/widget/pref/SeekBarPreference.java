/*
 * Reads minValue and maxValue from the XML, defaulting to 0 and 100. The dialog shows the value in
 * large text above a seek bar whose progress is the offset from min. On a positive close it stores
 * progress + min, if the change listener accepts it. The starting value is the persisted int or,
 * on first use, the XML default, which is then stored.
 */
package persian.calendar.widget.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import persian.calendar.widget.persiangulf.small.R;

/**
 * A whole number between the minValue and maxValue attributes, chosen on a seek bar in a dialog
 * and stored as an int under the preference's key.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private final int min, max;
	private int value;
	private SeekBar seekBar;
	private TextView shown;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.persian_calendar_widget_pref_SeekBarPreference);
		min = a.getInt(R.styleable.persian_calendar_widget_pref_SeekBarPreference_minValue, 0);
		max = a.getInt(R.styleable.persian_calendar_widget_pref_SeekBarPreference_maxValue, 100);
		a.recycle();
		// value holds min until onSetInitialValue runs. It is also the fallback when nothing has
		// been persisted.
		value = min;
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		shown = new TextView(getContext());
		shown.setText(Integer.toString(value));
		shown.setTextSize(24);
		layout.addView(shown);
		seekBar = new SeekBar(getContext());
		// The bar runs from 0 to max - min. With min 5 and max 30, progress 0 to 25 stands for 5
		// to 30.
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// The label follows the bar as it moves. value itself changes only on a positive close.
		shown.setText(Integer.toString(progress + min));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// seekBar exists here because onCreateDialogView built it before the dialog could be shown
		// or closed.
		int chosen = seekBar.getProgress() + min;
		if (positiveResult && callChangeListener(chosen)) {
			value = chosen;
			persistInt(value);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default attribute that is missing or not an int falls back to min.
		return a.getInt(index, min);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			value = getPersistedInt(value);
		} else {
			// First use: the XML default becomes the value and is written out at once, so later
			// reads find it.
			value = (Integer) defaultValue;
			persistInt(value);
		}
	}
}
