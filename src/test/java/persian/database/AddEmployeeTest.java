/*
 * Runs the AddEmployee event editor in Robolectric against the database copied from assets, then
 * checks the table etlex_a directly with SQL. Before each test the folder link is made and a fresh
 * copy is installed, and after the test the link is removed, so writes made in one test never
 * reach the next. Intent extras name the day in each calendar and the ids of any existing rows.
 * Saving then inserts, updates or deletes one row per calendar, depending on those ids and on the
 * text typed.
 */
package persian.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import persian.calendar.widget.database.DataBaseHelper;
import persian.calendar.widget.database.DbFolderLink;
import persian.calendar.widget.persiangulf.small.R;

@RunWith(RobolectricTestRunner.class)
public class AddEmployeeTest {

	@Before
	public void install() throws Exception {
		DbFolderLink.join();
		new DataBaseHelper(RuntimeEnvironment.getApplication()).copyDataBaseFromAssets();
	}

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	private static AddEmployee open(Intent extras) {
		return Robolectric.buildActivity(AddEmployee.class, extras).setup().get();
	}

	/**
	 * The where text is inserted as is, while args bind its ? placeholders. The result of
	 * moveToFirst is ignored, so on no match the cursor is empty and callers must check getCount
	 * before reading it.
	 */
	private static Cursor row(SQLiteDatabase db, String where, String... args) {
		Cursor c = db.rawQuery("SELECT _id,sharh,flag FROM etlex_a WHERE " + where, args);
		c.moveToFirst();
		return c;
	}

	@Test
	public void saveInsertsUpdatesAndDeletesEachCalendarsRow() {
		// MId 0 is replaced below with the id of an existing Gregorian row, so the Miladi field is
		// saved as an update rather than an insert.
		Intent day = new Intent().putExtra("SDay", 5).putExtra("SMah", 3)
				.putExtra("SMahNameAndDay", "5 Khordad").putExtra("MDay", 25).putExtra("MMah", 12)
				.putExtra("MEvent", "Old text").putExtra("MId", 0);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(DbFolderLink.FIXED, "perscal1.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// kind 1 holds the Gregorian rows; the saves below show kind 0 for Persian rows and kind 2
		// for Hijri rows.
		Cursor christmas = row(db, "mah=12 AND roz=25 AND kind=1");
		day.putExtra("MId", christmas.getInt(0));
		christmas.close();

		AddEmployee screen = open(day);
		// The SMahNameAndDay extra is shown unchanged as the Persian date label.
		assertEquals("5 Khordad", ((TextView) screen.findViewById(R.id.ShamsiDate)).getText().toString());
		((EditText) screen.findViewById(R.id.eventSubjectShamsi)).setText("Birthday");
		((CheckBox) screen.findViewById(R.id.CheckBoxShamsiHolyday)).setChecked(true);
		((EditText) screen.findViewById(R.id.eventSubjectMiladi)).setText("Christmas Day");
		((EditText) screen.findViewById(R.id.eventSubjectHijri)).setText("x");
		screen.findViewById(R.id.btnEventSave).performClick();
		assertTrue(screen.isFinishing());

		Cursor added = row(db, "mah=3 AND roz=5 AND kind=0");
		assertEquals("Birthday", added.getString(1));
		// The holiday checkbox is stored in flag as 1.
		assertEquals(1, added.getInt(2));
		int id = added.getInt(0);
		added.close();
		Cursor changed = row(db, "mah=12 AND roz=25 AND kind=1");
		assertEquals("Christmas Day", changed.getString(1));
		changed.close();
		Cursor none = row(db, "kind=2 AND sharh=?", "x");
		assertEquals(0, none.getCount());
		none.close();

		// A text of less than two characters deletes the stored row.
		AddEmployee again = open(day.putExtra("SId", id).putExtra("SEvent", "Birthday"));
		assertEquals("Birthday", ((EditText) again.findViewById(R.id.eventSubjectShamsi)).getText().toString());
		((EditText) again.findViewById(R.id.eventSubjectShamsi)).setText(" a ");
		again.findViewById(R.id.btnEventSave).performClick();
		Cursor gone = row(db, "_id=?", String.valueOf(id));
		assertFalse(gone.getCount() > 0);
		gone.close();
		db.close();
	}

	@Test
	public void returningToTheScreenKeepsUnsavedEdits() {
		ActivityController<AddEmployee> c = Robolectric.buildActivity(AddEmployee.class,
				new Intent().putExtra("SEvent", "Old text")).setup();
		EditText text = c.get().findViewById(R.id.eventSubjectShamsi);
		text.setText("New text");
		// The full stop-and-restart cycle keeps the same view, so the typed text must survive
		// without anything being saved.
		c.pause().stop().restart().start().resume();
		assertEquals("New text", text.getText().toString());
	}

	@Test
	public void anOlderDatabaseKeepsItsEvents() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(DbFolderLink.FIXED, "perscal1.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The where text "1" matches every row, so this counts the whole table.
		Cursor all = row(db, "1");
		int count = all.getCount();
		all.close();
		// Lowers the stored schema version to 2 before DatabaseHelper opens the file. Whatever
		// that open does to an older file, the row count taken above must be kept.
		db.setVersion(2);
		db.close();
		assertEquals(count, new DatabaseHelper(RuntimeEnvironment.getApplication()).getEmployeeCount1());
	}
}
