/*
 * Keeps text reminders in a local SQLite table and wakes the device at each one's due moment.
 * onCreate wires the subject field and the date and time pickers to the shared Calendar due. Save
 * passes due's millis to add, which inserts a row and sets an RTC_WAKEUP alarm whose PendingIntent
 * is built from the row id. delete rebuilds that same PendingIntent to cancel it and removes the
 * notification with that id. showList re-reads the table after every change, and format renders
 * each moment with the Iranian date from CalendarTool.
 */
package persian.calendar.widget.ancal;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import persian.calendar.widget.persiangulf.small.R;
import persian.calendar.widget.util.CalendarTool;

/**
 * The user's reminders, kept in AnCalDatabase.db: each one a text and the moment it falls due.
 * The screen adds one (text, date, time) and deletes one; AnCalReceiver shows a due one as a
 * notification.
 */
public class AnCal extends Activity {

	static final String DATABASE_NAME = "AnCalDatabase.db";
	static final String TABLE = "reminders";
	static final String EXTRA_ID = "reminder_id";

	private EditText subject;
	private Button dateButton, timeButton;
	private LinearLayout list;
	/** The date and time the next added reminder falls due; starts an hour from now. */
	private final Calendar due = Calendar.getInstance();

	/** The reminders' table in AnCalDatabase.db. */
	static class Store extends SQLiteOpenHelper {
		Store(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT stops a new reminder from taking the id of a deleted one, so it also
			// keeps that id's alarm request code and notification id.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, due INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda);
		subject = (EditText) findViewById(R.id.edAppointmentSubject);
		dateButton = (Button) findViewById(R.id.btnAppointmentStartDate);
		timeButton = (Button) findViewById(R.id.btnAppointmentStartTime);
		list = (LinearLayout) findViewById(R.id.llayAgendaData);

		// The default starts an hour ahead with seconds and millis cleared, so the alarm fires on
		// the minute the buttons show; at 14:07:23 the default is 15:07:00.
		due.add(Calendar.HOUR_OF_DAY, 1);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		showDue();

		dateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(AnCal.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Only the date changes here and the hour and minute already in due are
						// kept; DatePicker's 0-based month matches Calendar's.
						due.set(year, month, day);
						showDue();
					}
				}, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(AnCal.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// Only the time changes and the chosen date stays; seconds are still zero
						// from onCreate.
						due.set(Calendar.HOUR_OF_DAY, hour);
						due.set(Calendar.MINUTE, minute);
						showDue();
					}
				}, due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE), true).show();
			}
		});
		findViewById(R.id.btnAppointmentSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = subject.getText().toString().trim();
				// Blank or whitespace-only text saves nothing and leaves the form as it is.
				if (text.length() == 0) return;
				// due is not moved on after a save, so the next reminder starts from the same
				// moment unless the pickers change it.
				add(AnCal.this, text, due.getTimeInMillis());
				subject.setText("");
				showList();
			}
		});
		showList();
	}

	private void showDue() {
		// format gives "date time" with one space between them, so "1403/01/01 14:30" puts
		// "1403/01/01" on the date button and "14:30" on the time button.
		String when = format(due.getTimeInMillis());
		dateButton.setText(when.substring(0, when.indexOf(' ')));
		timeButton.setText(when.substring(when.indexOf(' ') + 1));
	}

	/** One row per reminder, soonest first, each with its delete button. */
	private void showList() {
		// The whole list is rebuilt from the table each time, so it reflects every add and delete
		// without keeping any rows in memory.
		list.removeAllViews();
		Store store = new Store(this);
		Cursor c = store.getReadableDatabase().query(TABLE, new String[] { "_id", "text", "due" },
				null, null, null, null, "due");
		while (c.moveToNext()) {
			// This is final so each delete listener keeps the id of its own row.
			final long id = c.getLong(0);
			LinearLayout row = new LinearLayout(this);
			TextView text = new TextView(this);
			text.setText(format(c.getLong(2)) + "  " + c.getString(1));
			// Width 0 with weight 1 lets the text fill whatever space the delete button leaves.
			row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button delete = new Button(this);
			delete.setText(R.string.btnDelete);
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					delete(AnCal.this, id);
					showList();
				}
			});
			row.addView(delete);
			list.addView(row);
		}
		// The cursor and helper are closed once the rows are built; the views keep only copied
		// strings and ids.
		c.close();
		store.close();
	}

	/** The Persian date and the time of a moment: "1403/01/01 14:30". */
	static String format(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		CalendarTool tool = new CalendarTool();
		// Calendar months are 0-based, so one is added to pass the month as 1 to 12.
		tool.setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		// Locale.US keeps Western digits and the single space that showDue splits on.
		return String.format(Locale.US, "%d/%02d/%02d %02d:%02d", tool.getIranianYear(), tool.getIranianMonth(),
				tool.getIranianDay(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/** Stores a reminder and sets the alarm that shows it when it falls due. */
	static long add(Context context, String text, long dueMillis) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		values.put("due", dueMillis);
		Store store = new Store(context);
		// insert returns the new row id, which keys the alarm below; SQLiteDatabase.insert returns
		// -1 when the row cannot be written.
		long id = store.getWritableDatabase().insert(TABLE, null, values);
		store.close();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock moment even while the device sleeps. The broadcast
		// carries the id so AnCalReceiver can look up the text.
		am.set(AlarmManager.RTC_WAKEUP, dueMillis, alarmIntent(context, id));
		return id;
	}

	/** Removes a reminder, its alarm and its notification. */
	static void delete(Context context, long id) {
		Store store = new Store(context);
		// The row is removed first, so if the alarm still fires, AnCalReceiver finds no row and
		// shows nothing.
		store.getWritableDatabase().delete(TABLE, "_id = ?", new String[] { Long.toString(id) });
		store.close();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// cancel needs an equal PendingIntent, meaning the same request code and receiver class,
		// which alarmIntent builds for this id just as it did in add.
		am.cancel(alarmIntent(context, id));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
	}

	private static PendingIntent alarmIntent(Context context, long id) {
		Intent intent = new Intent(context, AnCalReceiver.class).putExtra(EXTRA_ID, id);
		// The id cast to int becomes the request code, which gives each reminder its own
		// PendingIntent, because extras alone do not make two PendingIntents differ.
		return PendingIntent.getBroadcast(context, (int) id, intent, 0);
	}
}
