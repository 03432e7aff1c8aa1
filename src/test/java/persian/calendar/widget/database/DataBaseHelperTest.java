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

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	@After
	public void tearDown() throws Exception {
		DbFolderLink.remove();
	}

	@Test
	public void copyMakesTheFolderAndReplacesAChangedFile() throws Exception {
		DbFolderLink.remove();
		File db = new File(DbFolderLink.FIXED, "perscal1.db");
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());

		helper.copyDataBaseFromAssets();
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery("SELECT sharh FROM etlex_a WHERE mah=? AND roz=? AND kind=? AND flag=?",
				new String[] {"1", "1", "0", "1"});
		assertTrue(c.moveToFirst());
		assertEquals(3, d.getVersion());
		c.close();
		d.close();

		Files.write(db.toPath(), new byte[] {1, 2, 3});
		helper.copyDataBaseFromAssets();
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("perscal1.db")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
		}
	}
}
