/*
 * Exercises the Setup activity's three image buttons against a real database file under
 * DbFolderLink.FIXED. Install copies the event database. Backup and restore copy files to or from
 * the PersianCalendar folder on external storage, for whichever check boxes are ticked, and each
 * box's text gets an ..OK or ..FAILED suffix. The last test chains the event editor and DBAdapter
 * to show that a saved event reaches the month grid array. Every test runs between
 * DbFolderLink.join and remove, with storage reported as mounted.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DbFolderLink;
import persian.database.AddEmployee;

/** Setup's install, backup and restore, and an editor event read back by DBAdapter. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	/**
	 * The installed event database: install must make it non-empty, and restore must bring its
	 * saved bytes back.
	 */
	private final File db = new File(DbFolderLink.FIXED, "perscal1.db");

	@Before
	public void setUp() throws Exception {
		// Paired with remove in tearDown, so every test runs inside the same join and remove.
		DbFolderLink.join();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Setup.state is set as well as the shadowed storage state, so both say the card is
		// mounted.
		Setup.state = Environment.MEDIA_MOUNTED;
	}

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	private static Setup open() {
		// setup() takes the activity through create, start and resume, so its buttons and texts
		// are ready when this returns.
		return Robolectric.buildActivity(Setup.class).setup().get();
	}

	/**
	 * Reads the current text of any TextView, check boxes included, since the result suffixes are
	 * appended to their labels.
	 */
	private static String text(Setup s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void installCopiesTheDatabase() {
		Setup setup = open();
		// The label before install is compared exactly, so any change to the layout's text breaks
		// this test.
		assertEquals("Install Orginal Event DataBase", text(setup, R.id.SetupDataBase));
		setup.findViewById(R.id.ImageButton01).performClick();
		assertTrue(db.length() > 0);
		assertEquals("Ok , DataBase Installed", text(setup, R.id.SetupDataBase));
	}

	@Test
	public void backupThenRestoreBringsAChangedFileBack() throws Exception {
		Setup setup = open();
		setup.findViewById(R.id.ImageButton01).performClick();
		byte[] original = Files.readAllBytes(db.toPath());
		((CheckBox) setup.findViewById(R.id.CheckBox1)).setChecked(true);
		// With CheckBox1 ticked, ImageButton02 makes the backup and appends ..OK to that box's
		// label.
		setup.findViewById(R.id.ImageButton02).performClick();
		assertTrue(text(setup, R.id.CheckBox1).endsWith("..OK"));

		// Overwriting the file with three bytes means the equality below can only hold if restore
		// really wrote the file back.
		Files.write(db.toPath(), new byte[] {1, 2, 3});
		((CheckBox) setup.findViewById(R.id.CheckBox01)).setChecked(true);
		setup.findViewById(R.id.ImageButton03).performClick();
		assertArrayEquals(original, Files.readAllBytes(db.toPath()));
		assertTrue(text(setup, R.id.CheckBox01).endsWith("..OK"));
	}

	@Test
	public void aFailedRestoreMarksOnlyItsRestoreBox() throws Exception {
		// A one-byte alarms.db is put in the external PersianCalendar folder, so restore finds a
		// source and can only fail on writing.
		File backup = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/alarms.db");
		backup.getParentFile().mkdirs();
		Files.write(backup.toPath(), new byte[] {1});
		new File(DbFolderLink.FIXED, "alarms.db").mkdirs(); // a folder cannot be written over
		Setup setup = open();
		((CheckBox) setup.findViewById(R.id.CheckBox02)).setChecked(true);
		setup.findViewById(R.id.ImageButton03).performClick();
		assertTrue(text(setup, R.id.CheckBox02).endsWith("..FAILED"));
		// The neighbouring box CheckBox2 must not pick up the failure text.
		assertFalse(text(setup, R.id.CheckBox2).contains("FAILED"));
	}

	@Test
	public void anEventSavedInTheEditorShowsInTheMonthGrid() throws Exception {
		// The database is installed first so the editor has a file to save into.
		open().findViewById(R.id.ImageButton01).performClick();
		AddEmployee editor = Robolectric.buildActivity(AddEmployee.class,
				new Intent().putExtra("SDay", 5).putExtra("SMah", 3)).setup().get();
		((EditText) editor.findViewById(R.id.eventSubjectShamsi)).setText("Birthday-party");
		// The extras choose Persian day 5 of month 3 for the new event, whose subject was typed
		// just above.
		editor.findViewById(R.id.btnEventSave).performClick();

		// Khordad whose day 1 falls in cell 3; no Gregorian or Hijri month is shown.
		new DBAdapter().preSearchShamsi(3, 1, 0, 0, 0, 0, 3, 0, 0, 0, 0);
		// With day 1 in cell 3, day d sits at index 3 + d - 1: day 5 at 7 and day 14 at 16. Column
		// 2 holds the subject, with its hyphen turned into the Arabic comma. Column 3 holds the
		// holiday flag.
		assertEquals("Birthday،party", SimpleCalendarViewActivity.shamsi[7][2]);
		assertEquals("0", SimpleCalendarViewActivity.shamsi[7][3]);
		assertEquals("1", SimpleCalendarViewActivity.shamsi[16][3]); // 14 Khordad, a holiday
	}
}
