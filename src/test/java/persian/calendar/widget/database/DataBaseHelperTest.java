/*
 * Checks that the bundled database is copied from the assets into the fixed database folder, and
 * that the month searches release their cursors. tearDown removes the folder or link after each
 * test, so every test starts without a database.
 */
package persian.calendar.widget.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import persian.calendar.widget.persiangulf.small.CountdownService;
import persian.calendar.widget.persiangulf.small.SimpleCalendarViewActivity;
import persian.calendar.widget.persiangulf.small.dual_clock_large;
import persian.calendar.widget.util.whats;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	@Test
	public void copyMakesTheFolderAndReplacesAChangedFile() throws Exception {
		// Removing the folder first means the copy has to create it itself.
		DbFolderLink.remove();
		File db = new File(DbFolderLink.FIXED, "perscal1.db");
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());

		helper.copyDataBaseFromAssets();
		// Opened read-only straight from the fixed path; a row for month 1, day 1 and version 3
		// show that the real asset arrived.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery("SELECT sharh FROM etlex_a WHERE mah=? AND roz=? AND kind=? AND flag=?",
				new String[] {"1", "1", "0", "1"});
		assertTrue(c.moveToFirst());
		assertEquals(3, d.getVersion());
		c.close();
		d.close();

		// A three-byte file stands for a changed copy; the second call must overwrite it byte for
		// byte with the asset.
		Files.write(db.toPath(), new byte[] {1, 2, 3});
		helper.copyDataBaseFromAssets();
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("perscal1.db")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
		}
	}

	@Test
	public void theMonthSearchesCloseTheirCursors() throws Exception {
		DbFolderLink.remove();
		new DataBaseHelper(RuntimeEnvironment.getApplication()).copyDataBaseFromAssets();
		// Esfand 1402 with day 1 in row 4, as the month screen and the widgets fill it.
		new whats().whatsx(1, 12, 1402, 20, 2, 2024, 4, 0);
		// The three arrays whatsx filled are copied into the nine static month arrays of the three
		// screens, 43 cells each; k % 3 pairs each target with shamsi, milady or hejry in turn.
		String[][][] from = {whats.shamsi, whats.milady, whats.hejry};
		String[][][] to = {SimpleCalendarViewActivity.shamsi, SimpleCalendarViewActivity.milady,
				SimpleCalendarViewActivity.hejry, dual_clock_large.shamsi, dual_clock_large.milady,
				dual_clock_large.hejry, CountdownService.shamsi, CountdownService.milady, CountdownService.hejry};
		for (int k = 0; k < to.length; k++)
			for (int i = 0; i < 43; i++) to[k][i] = from[k % 3][i].clone();
		// CloseGuard errors are counted from here on, so any cursor the three searches leave open
		// shows up as a non-empty list.
		ShadowCloseGuard.reset();
		DBAdapter a = new DBAdapter();
		a.preSearchShamsi(12, 1, 2, 20, 8, 10, 4, 2, 3, 8, 9);
		a.preSearchShamsiLarge(12, 1, 2, 20, 8, 10, 4, 2, 3, 8, 9);
		a.preSearchShamsiMedium(12, 1, 2, 20, 8, 10, 4, 2, 3, 8, 9);
		assertEquals("[]", ShadowCloseGuard.getErrors().toString());
	}
}
