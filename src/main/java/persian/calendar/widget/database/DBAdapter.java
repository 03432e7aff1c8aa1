/*
 * Fills static day tables owned by three other classes with occasion text read from the etlex_a
 * table of a read-only SQLite file. Each preSearch method clears the text column of all 43 rows
 * and then opens the database. It queries one month for kind 0 and up to two months each for kinds
 * 1 and 2, then writes each result row into the table row for its day. Kind 0 rows are placed by
 * an offset from jalaliFirstDay. Kind 1 and 2 rows are matched against the month and day already
 * held in columns 0 and 1, so callers must fill those first.
 */
package persian.calendar.widget.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import persian.calendar.widget.persiangulf.small.CountdownService;
import persian.calendar.widget.persiangulf.small.SimpleCalendarViewActivity;
import persian.calendar.widget.persiangulf.small.dual_clock_large;

/**
 * 
 * Reads the occasions table and fills the calendar day arrays.
 * 
 */

public class DBAdapter {

    private final String TAG = "DBAdapter";

    private final String DATABASE_FILE = "/data/data/persian.calendar.widget.persiangulf.small/databases/perscal1.db";

    /* Constructor */
    
    public DBAdapter() {
    	
    }
    
    private SQLiteDatabase db;	
 	/**
 	 * Same path as DATABASE_FILE, split at its last slash into directory and file name.
 	 */
 	final File dbFile = new File(DATABASE_FILE.substring(0, DATABASE_FILE.lastIndexOf("/")), DATABASE_FILE.substring(DATABASE_FILE.lastIndexOf("/") + 1));

 	
    /** Open the db
     * In case db opened successfully, it returns the instance of DBAdapter
     */
		public DBAdapter open() throws Exception{
			// Opened read-only; if the file cannot be opened, openDatabase throws. The preSearch
			// methods call open before their try blocks, so that exception reaches the caller.
			db = SQLiteDatabase.openDatabase(DATABASE_FILE, null, SQLiteDatabase.OPEN_READONLY);
	        return this;
	    }

	    public void close() {
	        DBUtil.safeCloseDataBase(db);
	    }

    /**
     * Also stores each row's _id in column 6 of the SimpleCalendarViewActivity tables, and resets
     * that column to "0" beforehand.
     */
    public void preSearchShamsi(int p_mah,int p_roz,int gregor_mah,int gregor_roz,
    		int hejri_mah,int hejri_roz,int jalaliFirstDay,
    		int	gmo1,int gmo2,int hmo1,int hmo2) throws Exception {

    	// Maps a day number to a table row: with jalaliFirstDay 3, dif is 2, so roz 1 goes to row
    	// 3 and roz 30 to row 32.
    	int dif=jalaliFirstDay -1;
		// Clears text so days with no result row show nothing carried over from an earlier month.
		for(int i=0;i<43;i++) {
			SimpleCalendarViewActivity.shamsi[i][2]="";
			SimpleCalendarViewActivity.milady[i][2]="";
			SimpleCalendarViewActivity.hejry[i][2]="";
			
			SimpleCalendarViewActivity.shamsi[i][6]="0";
			SimpleCalendarViewActivity.milady[i][6]="0";
			SimpleCalendarViewActivity.hejry[i][6]="0";
		}
				Cursor mCursor = null;
				open();
				try
				{
					// All values are ints, so the SQL holds only digits. Example: p_mah 1, gmo1 3,
					// gmo2 4, hmo1 6 and hmo2 7 select kind 0 rows of month 1, kind 1 rows of
					// months 3 or 4, and kind 2 rows of months 6 or 7.
					String sqlNew = "SELECT _id,mah,roz,sharh,flag,kind FROM etlex_a WHERE ( mah="+Integer.toString(p_mah)+" and kind=0 ) or "+
							"(( mah="+Integer.toString(gmo1)+" or mah="+Integer.toString(gmo2)+") and kind=1 ) or "+
							"(( mah="+Integer.toString(hmo1)+" or mah="+Integer.toString(hmo2)+") and kind=2 );";

					mCursor = db.rawQuery(sqlNew ,null);

					if (mCursor != null) {
				    	// The do-while reads the current row before advancing, so the cursor must
				    	// first be placed on the first row.
				    	mCursor.moveToFirst();
				    	do {     
				    		int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				    		int mah = mCursor.getInt(mCursor.getColumnIndex("mah"));
							int roz = mCursor.getInt(mCursor.getColumnIndex("roz"));
							// Each "-" in the text becomes the Arabic comma "،" before it is
							// stored.
							String sh = mCursor.getString(mCursor.getColumnIndex("sharh")).replace("-","،");
							int flag = mCursor.getInt(mCursor.getColumnIndex("flag"));
							int kind = mCursor.getInt(mCursor.getColumnIndex("kind"));
							if(kind==0) {
								// Direct placement: roz+dif must fall within 0..42, the 43 rows of
								// the table.
								SimpleCalendarViewActivity.shamsi[roz+dif][0]=Integer.toString(mah);
								SimpleCalendarViewActivity.shamsi[roz+dif][1]=Integer.toString(roz);
								SimpleCalendarViewActivity.shamsi[roz+dif][2]=sh;
								SimpleCalendarViewActivity.shamsi[roz+dif][3]=Integer.toString(flag);
								SimpleCalendarViewActivity.shamsi[roz+dif][4]=Integer.toString(kind);
								SimpleCalendarViewActivity.shamsi[roz+dif][6]=Integer.toString(_id);
							}
							else if(kind==1) {
								// Scans every row instead of computing an index, because these
								// days are located by the month and day already in columns 0 and
								// 1. Every row holding that pair is filled.
								for(int k=0;k<43;k++) {
									// Columns 0 and 1 must hold integer strings, or parseInt
									// throws and the catch below ends the load. The & operator
									// evaluates both comparisons, so both parses run on each row.
									if(  (mah == Integer.parseInt(SimpleCalendarViewActivity.milady[k][0])) &
											(roz == Integer.parseInt(SimpleCalendarViewActivity.milady[k][1])) ) {
									SimpleCalendarViewActivity.milady[k][0]=Integer.toString(mah);
									SimpleCalendarViewActivity.milady[k][1]=Integer.toString(roz);
									SimpleCalendarViewActivity.milady[k][2]=sh;
									SimpleCalendarViewActivity.milady[k][3]=Integer.toString(flag);
									SimpleCalendarViewActivity.milady[k][4]=Integer.toString(kind);
									SimpleCalendarViewActivity.milady[k][4]=Integer.toString(kind);
									SimpleCalendarViewActivity.milady[k][6]=Integer.toString(_id);
									}
								}
							}
							else if(kind==2) {
								for(int k=0;k<43;k++) {
									if(  (mah == Integer.parseInt(SimpleCalendarViewActivity.hejry[k][0])) &
											(roz == Integer.parseInt(SimpleCalendarViewActivity.hejry[k][1])) ) {
										SimpleCalendarViewActivity.hejry[k][0]=Integer.toString(mah);
										SimpleCalendarViewActivity.hejry[k][1]=Integer.toString(roz);
										SimpleCalendarViewActivity.hejry[k][2]=sh;
										SimpleCalendarViewActivity.hejry[k][3]=Integer.toString(flag);
										SimpleCalendarViewActivity.hejry[k][4]=Integer.toString(kind);
										SimpleCalendarViewActivity.hejry[k][6]=Integer.toString(_id);
									}
								}
							}
				    	}while (mCursor.moveToNext());

					}
					close();
					
				}
				catch (Exception e)
				{
					// The error is printed, not rethrown, so the caller returns normally and the
					// tables keep whatever was written before the failure.
					System.out.println(e.getMessage());
				}
				finally
				{
					// Runs on both success and failure, closing the cursor first and then the
					// database.
					DBUtil.safeCloseCursor(mCursor);
					close();
				}
    }            


    /**
     * Same steps as preSearchShamsi, but for the dual_clock_large tables; it does not select _id
     * and does not touch column 6.
     */
    public void preSearchShamsiLarge(int p_mah,int p_roz,int gregor_mah,int gregor_roz,
    		int hejri_mah,int hejri_roz,int jalaliFirstDay,
    		int	gmo1,int gmo2,int hmo1,int hmo2) throws Exception {

    	// With jalaliFirstDay 1, dif is 0, so a kind 0 row with roz n lands in row n.
    	int dif=jalaliFirstDay -1;
	for(int i=0;i<43;i++) {
		dual_clock_large.shamsi[i][2]="";
		dual_clock_large.milady[i][2]="";
		dual_clock_large.hejry[i][2]="";
	
	}

	Cursor mCursor = null;
	open();
	try
	{				
	String sqlNew = "SELECT mah,roz,sharh,flag,kind FROM etlex_a WHERE ( mah="+Integer.toString(p_mah)+" and kind=0 ) or "+ 
	"(( mah="+Integer.toString(gmo1)+" or mah="+Integer.toString(gmo2)+") and kind=1 ) or "+ 
	"(( mah="+Integer.toString(hmo1)+" or mah="+Integer.toString(hmo2)+") and kind=2 );";	

	mCursor = db.rawQuery(sqlNew ,null);
	
	if (mCursor != null) {
    	mCursor.moveToFirst();
    	do {     
    		int mah = mCursor.getInt(mCursor.getColumnIndex("mah"));
			int roz = mCursor.getInt(mCursor.getColumnIndex("roz"));
			String sh = mCursor.getString(mCursor.getColumnIndex("sharh")).replace("-","،");
			int flag = mCursor.getInt(mCursor.getColumnIndex("flag"));
			int kind = mCursor.getInt(mCursor.getColumnIndex("kind"));
			if(kind==0) {
				dual_clock_large.shamsi[roz+dif][0]=Integer.toString(mah);
				dual_clock_large.shamsi[roz+dif][1]=Integer.toString(roz);
				dual_clock_large.shamsi[roz+dif][2]=sh;
				dual_clock_large.shamsi[roz+dif][3]=Integer.toString(flag);
				dual_clock_large.shamsi[roz+dif][4]=Integer.toString(kind);
			}
			else if(kind==1) {
				// Kind 1 rows are matched to every row whose columns 0 and 1 hold the same month
				// and day.
				for(int k=0;k<43;k++) {
					if(  (mah == Integer.parseInt(dual_clock_large.milady[k][0])) &
							(roz == Integer.parseInt(dual_clock_large.milady[k][1])) ) {
					dual_clock_large.milady[k][0]=Integer.toString(mah);
					dual_clock_large.milady[k][1]=Integer.toString(roz);
					dual_clock_large.milady[k][2]=sh;
					dual_clock_large.milady[k][3]=Integer.toString(flag);
					dual_clock_large.milady[k][4]=Integer.toString(kind);
					}
				}
			}
			else if(kind==2) {
				for(int k=0;k<43;k++) {
					if(  (mah == Integer.parseInt(dual_clock_large.hejry[k][0])) &
							(roz == Integer.parseInt(dual_clock_large.hejry[k][1])) ) {
					dual_clock_large.hejry[k][0]=Integer.toString(mah);
					dual_clock_large.hejry[k][1]=Integer.toString(roz);
					dual_clock_large.hejry[k][2]=sh;
					dual_clock_large.hejry[k][3]=Integer.toString(flag);
					dual_clock_large.hejry[k][4]=Integer.toString(kind);
					}
				}
			}
    	}while (mCursor.moveToNext());
	}
	
	close();
	}
	catch (Exception e)
	{
		// Only printed; the tables keep rows written before the failure.
		System.out.println(e.getMessage());

	}
	finally
	{
		// Closes the cursor and then the database on every exit path.
		DBUtil.safeCloseCursor(mCursor);
		close();
	}
				
    }            



    /**
     * Same steps again for the CountdownService tables, also without _id and column 6.
     */
    public void preSearchShamsiMedium(int p_mah,int p_roz,int gregor_mah,int gregor_roz,
    		int hejri_mah,int hejri_roz,int jalaliFirstDay,
    		int	gmo1,int gmo2,int hmo1,int hmo2) throws Exception {

    	int dif=jalaliFirstDay -1;
	for(int i=0;i<43;i++) {
		CountdownService.shamsi[i][2]="";
		CountdownService.milady[i][2]="";
		CountdownService.hejry[i][2]="";
	
	}

	Cursor mCursor = null;
	open();
	try
	{				
	String sqlNew = "SELECT mah,roz,sharh,flag,kind FROM etlex_a WHERE ( mah="+Integer.toString(p_mah)+" and kind=0 ) or "+ 
	"(( mah="+Integer.toString(gmo1)+" or mah="+Integer.toString(gmo2)+") and kind=1 ) or "+ 
	"(( mah="+Integer.toString(hmo1)+" or mah="+Integer.toString(hmo2)+") and kind=2 );";	

	mCursor = db.rawQuery(sqlNew ,null);
	
	if (mCursor != null) {
    	mCursor.moveToFirst();
    	do {     
    		int mah = mCursor.getInt(mCursor.getColumnIndex("mah"));
			int roz = mCursor.getInt(mCursor.getColumnIndex("roz"));
			String sh = mCursor.getString(mCursor.getColumnIndex("sharh")).replace("-","،");
			int flag = mCursor.getInt(mCursor.getColumnIndex("flag"));
			int kind = mCursor.getInt(mCursor.getColumnIndex("kind"));
			if(kind==0) {
				// Placed at row roz+dif, which must lie within the 43 rows.
				CountdownService.shamsi[roz+dif][0]=Integer.toString(mah);
				CountdownService.shamsi[roz+dif][1]=Integer.toString(roz);
				CountdownService.shamsi[roz+dif][2]=sh;
				CountdownService.shamsi[roz+dif][3]=Integer.toString(flag);
				CountdownService.shamsi[roz+dif][4]=Integer.toString(kind);
			}
			else if(kind==1) {
				for(int k=0;k<43;k++) {
					if(  (mah == Integer.parseInt(CountdownService.milady[k][0])) &
							(roz == Integer.parseInt(CountdownService.milady[k][1])) ) {
						CountdownService.milady[k][0]=Integer.toString(mah);
						CountdownService.milady[k][1]=Integer.toString(roz);
						CountdownService.milady[k][2]=sh;
						CountdownService.milady[k][3]=Integer.toString(flag);
						CountdownService.milady[k][4]=Integer.toString(kind);
					}
				}
			}
			else if(kind==2) {
				// Kind 2 rows go to each row whose stored month and day match.
				for(int k=0;k<43;k++) {
					if(  (mah == Integer.parseInt(CountdownService.hejry[k][0])) &
							(roz == Integer.parseInt(CountdownService.hejry[k][1])) ) {
						CountdownService.hejry[k][0]=Integer.toString(mah);
						CountdownService.hejry[k][1]=Integer.toString(roz);
						CountdownService.hejry[k][2]=sh;
						CountdownService.hejry[k][3]=Integer.toString(flag);
						CountdownService.hejry[k][4]=Integer.toString(kind);
					}
				}
			}
    	}while (mCursor.moveToNext());
	}
	
	close();
	}
	catch (Exception e)
	{
		// Only printed; the method still returns normally.
		System.out.println(e.getMessage());

	}
	finally
	{
		DBUtil.safeCloseCursor(mCursor);
		close();
	}
				
    }            

    /**
     * The Class that provide the utility related data and method.
     */

    public static class DBUtil {

        /**
         * To safely close the Cursor.
         * @param cur the cursor to close
         */
        public static void safeCloseCursor(Cursor cur) {
            // The null check covers a cursor that was never assigned, as when the code fails
            // before rawQuery returns.
            if (cur != null) {
                cur.close();
            }
        }

        /** To safely close the SQLiteDatabase.
         * @param db the database to close
         */
        public static void safeCloseDataBase(SQLiteDatabase db) {
            // db stays null until open succeeds, so close() before any open does nothing.
            if (db != null) {
                db.close();
            }
        }
    }
}
