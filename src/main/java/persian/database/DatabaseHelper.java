/*
 * Stores calendar events in the SQLite file perscal1.db, opened through SQLiteOpenHelper at schema
 * version 3, in table etlex_a. Each row holds a month, a day, an event text, a day-off flag and a
 * calendar kind. Each insert, update, delete and count method opens its own connection, runs one
 * statement and closes it again, so callers hold no open database between calls.
 */
package persian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	 static final String dbName ="perscal1.db";
	 static final String employeeTable ="etlex_a";
	 static final String colID ="_id";
	 
	 static final String colMah ="mah";//integer
	 static final String colRoz ="roz";//integer
	 static final String colsharh ="sharh";//string
	 static final String colFlag ="flag";//integer
	 static final String colKind ="kind";//integer
	 
	 private final String DATABASE_FILE = "/data/data/persian.calendar.widget.persiangulf.small/databases/"+dbName;
	 
	 static final String EventTable = "etlex_a";
	 
	 private SQLiteDatabase dbx;
	 static final File xdbfile1 = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/", "perscal1.db");
	 private Context ctx = null;
	 private SQLiteDatabase db = null;
	 
	 
	    public static String state = Environment.getExternalStorageState();//Read SD Card State
		
	/**
	 * Version 3: when the file on disk has a lower version, onUpgrade runs on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
	    
		super(context, dbName, null, 3);
		ctx = context;
	    }
	 
	
	/**
	 * Left empty; the events table is created only in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Keeps the event table and its stored events, and makes an empty one only when it is missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// These column names match the col constants used by the insert, update and delete
				// methods.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + employeeTable + "(_id INTEGER PRIMARY KEY, mah INTEGER, roz INTEGER, sharh TEXT, flag INTEGER, kind INTEGER)");
				onCreate(db);	
	}
	
	//Insert Event
	public void InsertEmp(Employee emp)
	{
		// No _id is put below, so SQLite assigns the next rowid to the new INTEGER PRIMARY KEY
		// row.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put(colMah,emp.getMah() );
		cv.put(colRoz, emp.getDay());
		cv.put(colsharh, emp.getEvent());
		cv.put(colFlag, emp.getHolyday());
		cv.put(colKind, emp.getKind());
		  Log.d(">>>>>>>>", emp.getEvent());
		  
		
		db.insert(employeeTable, null, cv);
		db.close(); // Closing database connection
		
	}
	
	//Update Event
	public int UpdateEmp(Employee emp)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put(colMah,emp.getMah() );
		cv.put(colRoz, emp.getDay());
		cv.put(colsharh, emp.getEvent());
		cv.put(colFlag, emp.getHolyday());
		cv.put(colKind, emp.getKind());
		  Log.d(">>>>>>>>", emp.getEvent());
		  
		// Because _id is the primary key, this returns 1 when a row has the employee's id and 0
		// when none does.
		int baba=db.update(employeeTable, cv, colID + "=?", new String[] {
				String.valueOf(emp.getID()) });
		
		db.close(); // Closing database connection
		return baba;
	}
	
	//DELETE event
	public void DeleteEmp(Employee emp)
	{
        SQLiteDatabase db = this.getWritableDatabase();
		
		// An id with no matching row deletes nothing and raises no error.
		db.delete(employeeTable, colID+  "=?", new String[]{String.valueOf(emp.getID())});
		db.close();
		
	}
	
	/**
	 * Counts rows by loading the whole table into a cursor and reading its size.
	 */
	int getEmployeeCount()
	{
		int count;
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "Select * from " + employeeTable;
		Cursor cur = db.rawQuery(selectQuery, null);
		count = cur.getCount();
		
		cur.close();
		db.close();
		
		return count;
	}
	
	/**
	 * Same count as getEmployeeCount, but taken through a readable connection.
	 */
	int getEmployeeCount1() {
		String countQuery = "Select * from " + employeeTable;
		
		 SQLiteDatabase db = this.getReadableDatabase();
    	    Cursor cursor = db.rawQuery(countQuery, null);
		
		int candidatesCount = cursor.getCount();
		cursor.close();
		db.close();
		
		return candidatesCount;
	}
	
	//Inserting Data
	void InsertDepts(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
	 
	    // Adds one fixed row: month 12, day 30, flag 0, kind 0.
	    String insertMe = "INSERT INTO " +
	                      employeeTable +
	                " ( mah, roz, sharh, flag, kind)" +
	                " VALUES ( 12, 30, 'kabiseh', 0,0);";
		db.execSQL(insertMe);
		db.close();
	}
}
