/*
 * Full-screen alert for a ringing azan alarm, started by AlarmReceiver with the alarm id. It reads
 * the row through Alarms and, on dismiss, ends the sound and the wake lock.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows a ringing alarm's message (its azan's name when it has none) with a button that dismisses
 * it.
 */
public class AlarmAlert extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the alert show over the lock screen, turn the screen on and keep it on
		// while the alert is displayed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarm_alert);

		int id = getIntent().getIntExtra(Alarms.ALARM_ID, -1);
		AzanAlarm alarm = Alarms.getAzanAlarm(getContentResolver(), id);
		String message = alarm == null ? "" : alarm.message;
		if (message == null || message.length() == 0) {
			String[] names = getResources().getStringArray(R.array.alarm_set);
			// Ids 1 to 6 index alarm_set from 0; an id outside the array leaves an empty title.
			message = (id >= 1 && id <= names.length) ? names[id - 1] : "";
		}
		((TextView) findViewById(R.id.alertTitle)).setText(message);

		findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// stop must run before finish, because the sound and vibration belong to
				// AlarmReceiver's static state, not to this activity.
				AlarmReceiver.stop(AlarmAlert.this);
				finish();
			}
		});
	}
}
