/*
 * Serves the azan alarm rows over a content URI, supporting query and update only. UriMatcher
 * sorts each request into either the whole table or one row. For a row URL, where and whereArgs
 * put the id condition in front of the caller's selection, so query and update narrow the same
 * way. The database file is opened at first use through DatabaseHelper, which fills the fixed rows
 * when it creates the file, and every update notifies the URL that cursors from query watch.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import persian.calendar.widget.persiangulf.small.AzanAlarm.Columns;

/**
 * The azan alarm store at AzanAlarm.Columns.CONTENT_URI (/alarm and /alarm/<id>), over the table
 * "alarms" in alarms.db. It starts with the six rows, ids 1 to 6, that the callers read and update.
 */
public class AlarmProvider extends ContentProvider {

	private static final String DATABASE_NAME = "alarms.db";
	private static final String TABLE = "alarms";
	/**
	 * Match codes for the table URL and for a single-row URL with a numeric id.
	 */
	private static final int ALARMS = 1;
	private static final int ALARMS_ID = 2;
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// The authority is taken from CONTENT_URI so the matcher and the callers' URLs agree.
		sURLMatcher.addURI(Columns.CONTENT_URI.getAuthority(), "alarm", ALARMS);
		// # matches digits only, so "alarm/abc" gets NO_MATCH and leads to an
		// IllegalArgumentException.
		sURLMatcher.addURI(Columns.CONTENT_URI.getAuthority(), "alarm/#", ALARMS_ID);
	}

	private SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every AzanAlarm field gets its own column; the two text columns hold the message and
			// the alert sound URI string.
			db.execSQL("CREATE TABLE " + TABLE + " (" + Columns._ID + " INTEGER PRIMARY KEY, "
					+ Columns.HOUR + " INTEGER, " + Columns.MINUTES + " INTEGER, "
					+ Columns.DAYS_OF_WEEK + " INTEGER, " + Columns.TIMES_OF_AZAN + " INTEGER, "
					+ Columns.NPMINUTES + " INTEGER, " + Columns.ALARM_TIME + " INTEGER, "
					+ Columns.ENABLED + " INTEGER, " + Columns.ALARMREPEAT + " INTEGER, "
					+ Columns.FADE + " INTEGER, " + Columns.FSTART + " INTEGER, "
					+ Columns.FEND + " INTEGER, " + Columns.FTIMESEC + " INTEGER, "
					+ Columns.VIBRATE + " INTEGER, " + Columns.MESSAGE + " TEXT, "
					+ Columns.ALERT + " TEXT);");
			// 1 AzanSOb, 2 Toloe, 3 AzanZohr, 4 Ghoroob, 5 Maghreb, 6 Nimeh: disabled, defaults.
			for (int id = 1; id <= 6; id++) {
				// Each default row comes from a new AzanAlarm through the same createContentValues
				// that updates use, so the stored columns always match.
				AzanAlarm alarm = new AzanAlarm();
				alarm.id = id;
				db.insert(TABLE, null, Alarms.createContentValues(alarm));
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		// Returning true reports the provider as ready; the file itself is opened only at the
		// first query or update.
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
			String sort) {
		Cursor c = mOpenHelper.getReadableDatabase().query(TABLE, projection,
				where(url, selection), whereArgs(url, selectionArgs), null, null, sort);
		// The cursor watches this URL, so a later notifyChange on it reaches the cursor's
		// observers.
		c.setNotificationUri(getContext().getContentResolver(), url);
		return c;
	}

	@Override
	public int update(Uri url, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE, values,
				where(url, selection), whereArgs(url, selectionArgs));
		// notifyChange runs even when no row was updated.
		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	@Override
	public String getType(Uri url) {
		switch (sURLMatcher.match(url)) {
		case ALARMS:
			return "vnd.android.cursor.dir/alarms";
		case ALARMS_ID:
			return "vnd.android.cursor.item/alarms";
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	/** The six rows are fixed: none is added. */
	@Override
	public Uri insert(Uri url, ContentValues values) {
		throw new UnsupportedOperationException("Cannot insert into " + url);
	}

	/** The six rows are fixed: none is removed. */
	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		throw new UnsupportedOperationException("Cannot delete from " + url);
	}

	private static String where(Uri url, String selection) {
		switch (sURLMatcher.match(url)) {
		case ALARMS:
			return selection;
		case ALARMS_ID:
			// For example, /alarm/3 with selection "enabled=1" becomes "(_id=?) AND (enabled=1)";
			// with no selection, only the id condition remains.
			return DatabaseUtils.concatenateWhere(Columns._ID + "=?", selection);
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}
	}

	private static String[] whereArgs(Uri url, String[] selectionArgs) {
		// Table URLs pass the caller's arguments through unchanged. An unknown URL has already
		// thrown in where, because that argument is evaluated first.
		if (sURLMatcher.match(url) != ALARMS_ID) {
			return selectionArgs;
		}
		// parseId reads the last path segment, the number the matcher has already checked.
		String[] id = new String[] { Long.toString(ContentUris.parseId(url)) };
		// The id goes first to fill the first ?, which belongs to the id condition in where, so
		// the two helpers must keep this order; for example ["3"] is followed by the caller's own
		// arguments.
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}
}
