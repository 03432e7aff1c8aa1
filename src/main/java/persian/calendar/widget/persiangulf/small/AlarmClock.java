/*
 * Lists the azan alarm rows from AlarmProvider through a CursorAdapter. bindView rebuilds each row
 * into an AzanAlarm, and toggling its check box writes it back with Alarms.setAzanAlarm, which
 * also reschedules the next alert. The cursor is replaced on every onResume, so edits made in
 * SetAlarm show on return, and it is released in onDestroy.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import persian.calendar.widget.persiangulf.small.AzanAlarm.Columns;
import persian.calendar.widget.pref.SetAlarm;

/**
 * The six azan alarms with their name, time and on/off. The check box switches an alarm on or off;
 * choosing a row opens SetAlarm for it.
 */
public class AlarmClock extends Activity {

	private AlarmAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock);
		ListView list = (ListView) findViewById(R.id.alarms_list);
		mAdapter = new AlarmAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item id is the row's _id, which is the alarm id that SetAlarm
				// reads.
				startActivity(new Intent(AlarmClock.this, SetAlarm.class)
						.putExtra(Alarms.ALARM_ID, (int) id));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// changeCursor closes the previous cursor; sorting by _id keeps the alarms in order 1 to
		// 6.
		mAdapter.changeCursor(getContentResolver().query(Columns.CONTENT_URI,
				Columns.ALARM_QUERY_COLUMNS, null, null, Columns._ID));
	}

	@Override
	protected void onDestroy() {
		// Passing null closes the cursor the adapter still holds.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}

	private class AlarmAdapter extends CursorAdapter {

		/**
		 * Read once per adapter; entry id - 1 is the name of alarm id.
		 */
		private final String[] mNames = getResources().getStringArray(R.array.alarm_set);

		AlarmAdapter(Context context) {
			// The adapter starts with no cursor; onResume supplies it.
			super(context, null, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return getLayoutInflater().inflate(R.layout.alarm_time, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// This is final so the listener below updates this row's alarm; because list views are
			// reused, the listener is replaced on every bind.
			final AzanAlarm alarm = new AzanAlarm(cursor);
			((TextView) view.findViewById(R.id.label)).setText(mNames[alarm.id - 1]);
			((TextView) view.findViewById(R.id.timeDisplay)).setText(Alarms.formatTime(context,
					alarm.hour, alarm.minutes, new Alarm.DaysOfWeek(alarm.daysofweek),
					alarm.npminutes));
			CheckBox onoff = (CheckBox) view.findViewById(R.id.clock_onoff);
			onoff.setChecked(alarm.enabled == 1);
			onoff.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alarm.enabled = ((CheckBox) v).isChecked() ? 1 : 0;
					// alarmtime is cleared so setAzanAlarm works it out again from the new state:
					// 0 when the alarm is off or repeating, or the due minute for an enabled
					// one-time alarm.
					alarm.alarmtime = 0;
					Alarms.setAzanAlarm(AlarmClock.this, alarm, new Alarm());
				}
			});
		}
	}
}
