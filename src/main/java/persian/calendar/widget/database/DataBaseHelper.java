/*
 * Copies the bundled database asset byte for byte into the app's databases folder, overwriting any
 * copy already there. A caller supplies a Context for asset access and calls
 * copyDataBaseFromAssets whenever the working copy must be replaced.
 */
package persian.calendar.widget.database;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the app's bundled event database (assets/perscal1.db) as the working copy that
 * DBAdapter and persian.database.DatabaseHelper open.
 */
public class DataBaseHelper {

	private static final String DB_PATH = "/data/data/persian.calendar.widget.persiangulf.small/databases/";
	private static final String DB_NAME = "perscal1.db";

	private final Context myContext;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/**
	 * Copies assets/perscal1.db over the working database, making its folder when it is missing.
	 */
	public void copyDataBaseFromAssets() throws IOException {
		File dir = new File(DB_PATH);
		// mkdirs makes missing parent folders too; its result is not checked, so a failure shows
		// up as the FileOutputStream's exception.
		if (!dir.exists()) dir.mkdirs();
		InputStream in = myContext.getAssets().open(DB_NAME);
		try {
			OutputStream out = new FileOutputStream(new File(dir, DB_NAME));
			try {
				byte[] buffer = new byte[8192];
				int length;
				// Copies 8 KB at a time until read returns -1 at the end of the asset.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				// The nested finally blocks close the output even if a write fails, and close the
				// input even if the output cannot be opened.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
