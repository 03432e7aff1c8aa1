/*
 * An activity with one cyclic wheel that picks a minute offset from -59 to 59 and shows the choice
 * in a status text. While the wheel is being scrolled, change events are ignored, and the status
 * updates once when scrolling finishes. A plain change event updates it right away. The button
 * stores the offset in SetAlarm.mnpMinutes, updates SetAlarm's time summaries and finishes.
 */
package persian.calendar.widget.pref;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import persian.calendar.widget.persiangulf.small.Alarms;
import persian.calendar.widget.persiangulf.small.R;

public class PasswActivity extends Activity {

	/**
	 * Static flag set by the scroll listener and read by the change listener, so that value
	 * changes during a scroll are skipped.
	 */
	public static boolean wheelScrolled = false;
	/**
	 * Pads to two digits, so 5 becomes "05" and -5 becomes "-05".
	 */
	private DecimalFormat twoDigitFormat = new DecimalFormat("00");

	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
		}
	};

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.passw_layout);

		initWheel(R.id.passw_1);
		Button mix = (Button) findViewById(R.id.btn_mix);
		mix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateStatusx();
				PasswActivity.this.finish();
			}
		});
		updateStatus();
	}

	private void updateStatus() {
		TextView text = (TextView) findViewById(R.id.pwd_status);

		// Wheel indices start at 0, so subtracting 59 gives the offset: index 0 is -59, index 59
		// is 0 and index 118 is 59.
		text.setText("Your Choise " + (getWheel(R.id.passw_1).getCurrentItem() - 59));

	}



	private void updateStatusx() {
		TextView text = (TextView) findViewById(R.id.pwd_status);

		text.setText("Your Choise " + (getWheel(R.id.passw_1).getCurrentItem() - 59));
		// Writes into SetAlarm's static preferences, so mTimePref, mTimenpPref and mRepeatPref
		// must already be set by SetAlarm.
		SetAlarm.mnpMinutes = (getWheel(R.id.passw_1).getCurrentItem() - 59);
		SetAlarm.mTimePref.setSummary(Alarms.formatTime(this, SetAlarm.mHour, SetAlarm.mMinutes,
				SetAlarm.mRepeatPref.getDaysOfWeek(), SetAlarm.mnpMinutes));
		SetAlarm.mTimenpPref.setSummary(twoDigitFormat.format(getWheel(R.id.passw_1).getCurrentItem() - 59));
	}

	private void initWheel(int id) {
		WheelView wheel = getWheel(id);
		// The range -59 to 59 gives 119 items.
		wheel.setViewAdapter(new NumericWheelAdapter(this, -59, 59, "%02d"));
		wheel.setCurrentItem((int) (Math.random() * 10));
		// Converts the saved offset to an index, so an offset of 0 selects index 59 and -10
		// selects index 49.
		wheel.setCurrentItem(SetAlarm.mnpMinutes + 59);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		// Cyclic, so scrolling past 59 wraps around to -59.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	// Wheels
	public WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	private boolean testPin(int v) {
		return testWheelValue(R.id.passw_1, v);
	}

	/**
	 * Compares the raw wheel index and not the offset, so testPin(59) is true when the offset is
	 * 0.
	 */
	private boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}

	private void mixWheel(int id) {
		WheelView wheel = getWheel(id);
		// Math.random()*50 truncates to 0–49, so the wheel scrolls by -25 to 24 items over 2000
		// ms.
		wheel.scroll(-25 + (int) (Math.random() * 50), 2000);
	}

}
