/*
 * Lets the user edit one day's event text and day-off flag in three calendars at once (Shamsi,
 * Miladi and Hijri), each kept as its own row in the event table. onCreate reads each calendar's
 * day, month, label, text, flag and row id from the launching intent into fields and shows them,
 * and onStart opens the DatabaseHelper. On save, each calendar is written back separately, then
 * the screen closes. For each one, the code chooses insert, update or delete from whether it
 * already has a row id and whether its text is non-blank.
 */
package persian.database;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import persian.calendar.widget.persiangulf.small.R;

public class AddEmployee extends Activity  {
	
	static final File xdbfile = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/", "perscal1.db");
	private ImageButton btnDelete = null;

	/**
	 * Day, month and row id of the Shamsi date; an id of 0 or less means the day has no stored row
	 * yet, which the save step turns into an insert.
	 */
	int ShamsiDay,ShamsiMah,ShamsiId;
	String ShamsiMahNameAndDay,ShamsiEvent;
	int ShamsiHolyDay;//0=false,1=true

	int MiladiDay,MiladiMah,MiladiId;
	String MiladiMahNameAndDay,MiladiEvent;
	int MiladiHolyDay;//0=false,1=true

	int HijriDay=0,HijriMah=0,HijriId=0;
	String HijriMahNameAndDay="",HijriEvent="";
	int HijriHolyDay=0;//0=false,1=true
	
	/**
	 * Created in onStart rather than onCreate; the save handler depends on it, and onStart uses
	 * its null state to tell the first start from a later one.
	 */
	DatabaseHelper dbHelper;

    EditText StxtEvent;
    EditText MtxtEvent;
    EditText HtxtEvent;
    CheckBox SchkHolyDay;
    CheckBox MchkHolyDay;
    CheckBox HchkHolyDay;
    TextView txtEmps;
    TextView Sdate;
    TextView Mdate;
    TextView Hdate;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.event);        

        StxtEvent = (EditText) findViewById(R.id.eventSubjectShamsi);
        MtxtEvent = (EditText) findViewById(R.id.eventSubjectMiladi);
        HtxtEvent = (EditText) findViewById(R.id.eventSubjectHijri);
        SchkHolyDay = (CheckBox)findViewById(R.id.CheckBoxShamsiHolyday);
        MchkHolyDay = (CheckBox)findViewById(R.id.CheckBoxMiladiHolyday);
        HchkHolyDay = (CheckBox)findViewById(R.id.CheckBoxHijriHolyday);
        Sdate=(TextView) findViewById(R.id.ShamsiDate);
        Mdate=(TextView) findViewById(R.id.MiladiDate);
        Hdate=(TextView) findViewById(R.id.HijriDate);
        btnDelete=(ImageButton) findViewById(R.id.btnTaskDelete);
        
        Intent intent = getIntent();
        //Handle values
        ShamsiDay = intent.getIntExtra("SDay", 0);
        ShamsiMah = intent.getIntExtra("SMah", 0);
        ShamsiMahNameAndDay = intent.getStringExtra("SMahNameAndDay");
        ShamsiEvent = intent.getStringExtra("SEvent");
        ShamsiHolyDay = intent.getIntExtra("SHolyDay", 0);
        ShamsiId = intent.getIntExtra("SId", 0);
        
        Log.v("<<<<AddEmployee shamsi>>>>","/"+ShamsiDay+"/"+ShamsiMah+"/"+ShamsiHolyDay+"/"+ShamsiId+"/");
        
        StxtEvent.setText(ShamsiEvent);
        // Any flag value other than 1, including a missing one, leaves the box unchecked.
        SchkHolyDay.setChecked(ShamsiHolyDay==1?true:false);
        Sdate.setText(ShamsiMahNameAndDay);
        
        MiladiDay = intent.getIntExtra("MDay", 0);
        MiladiMah = intent.getIntExtra("MMah", 0);
        MiladiMahNameAndDay = intent.getStringExtra("MMahNameAndDay");
        MiladiEvent = intent.getStringExtra("MEvent");
        MiladiHolyDay = intent.getIntExtra("MHolyDay", 0);
        MiladiId = intent.getIntExtra("MId", 0);
        
        Log.v("<<<<AddEmployee Miladi>>>>","/"+MiladiDay+"/"+MiladiMah+"/"+MiladiHolyDay+"/"+MiladiId+"/");
        
        MtxtEvent.setText(MiladiEvent);
        MchkHolyDay.setChecked(MiladiHolyDay==1?true:false);
        Mdate.setText(MiladiMahNameAndDay);
        
        HijriDay = intent.getIntExtra("HDay", 0);
        HijriMah = intent.getIntExtra("HMah", 0);
        HijriMahNameAndDay = intent.getStringExtra("HMahNameAndDay");
        HijriEvent = intent.getStringExtra("HEvent");
        HijriHolyDay = intent.getIntExtra("HHolyDay", 0);
        HijriId = intent.getIntExtra("HId", 0);
        
        Log.v("<<<<AddEmployee Hijri>>>>","/"+HijriDay+"/"+HijriMah+"/"+HijriHolyDay+"/"+HijriId+"/");
        
        HtxtEvent.setText(HijriEvent);
        HchkHolyDay.setChecked(HijriHolyDay==1?true:false);
        Hdate.setText(HijriMahNameAndDay);
        
        
    }
    
    @Override
	public void onStart() {
		super.onStart();
		// This runs after onCreate and again each time the screen returns. Only the first run
		// shows the field values (the intent data), so a return keeps the unsaved edits.
		if (dbHelper == null) {
		StxtEvent.setText(ShamsiEvent);
        SchkHolyDay.setChecked(ShamsiHolyDay==1?true:false);
        Sdate.setText(ShamsiMahNameAndDay);
        
        MtxtEvent.setText(MiladiEvent);
        MchkHolyDay.setChecked(MiladiHolyDay==1?true:false);
        Mdate.setText(MiladiMahNameAndDay);
        
        HtxtEvent.setText(HijriEvent);
        HchkHolyDay.setChecked(HijriHolyDay==1?true:false);
        Hdate.setText(HijriMahNameAndDay);
		}
        
        // Set on every start, so after the first start the null check above no longer passes.
        dbHelper = new DatabaseHelper(this);
		
        String countText = HtxtEvent.getText() + String.valueOf(dbHelper.getEmployeeCount1());
	}

    /**
     * Throws the edits away: it closes the screen without writing anything to the database.
     */
    public void btnEventDelete_Click (View view)
    {        
			finish();        
    }

    /**
     * Saves the three calendars one after another (Shamsi, Miladi, Hijri), each on its own, then
     * closes the screen. The text is trimmed only for the length tests and is stored with its
     * spaces. For example, id 7 with text " a " trims to length 1, so row 7 is deleted; id 0 with
     * "ab" inserts a new row; id 0 with blank text stores nothing.
     */
    public void btnEventSave_Click (View view)
    {        

			//Shamsi
    	  ShamsiEvent=StxtEvent.getText().toString();
	      ShamsiHolyDay=SchkHolyDay.isChecked()? 1:0;
		  Employee Semp = new Employee(ShamsiDay,ShamsiMah, ShamsiEvent, ShamsiHolyDay,ShamsiId,0);//kind: 0=shamsi
		  Log.v("<<<<addemployee1>>>>","/"+ShamsiDay+"/"+ShamsiMah+"/"+ShamsiHolyDay+"/"+ShamsiId+"/"+"0");//kind: 0=shamsi
		  //Yek Sharh darad,yek Id darad--> update
	      if (ShamsiId>0 && ShamsiEvent.trim().length()>1)
	      {
	    	  
	    	  // UpdateEmp returns the number of rows whose _id matched; 0 means no row has this
	    	  // id, and that case is only logged.
	    	  if (dbHelper.UpdateEmp(Semp)>0) {
	    		  Log.v("AddEmployee", "Update Successfull");
	    		  }
	    	  else {
	    		  Log.v("AddEmployee", "Update UnSuccessfull");
	    		  }  
	    	}
	    	//Sharh nadarad, yek Id darad--> delete
	      else if (ShamsiId>0 && ShamsiEvent.trim().length()<2)
	      {
	    	  // The row is removed by id alone; the day, month and text in Semp play no part in
	    	  // the match.
	    	  dbHelper.DeleteEmp(Semp);
	    	  Log.v("AddEmployee", "Delete Successfull");
	    	}
	    	//Yek Sharh darad, Id nadarad--> insert
	      else if (ShamsiId<1 && ShamsiEvent.trim().length()>1)
	      {
	    	  Log.v("AddEmployee0", ShamsiDay+"/"+ShamsiMah+"/"+ShamsiEvent+"/"+ShamsiHolyDay+"/"+ShamsiId+"/"+0);
	    	  Log.v("AddEmployee00", ShamsiDay+"/"+ShamsiMah+"/"+ShamsiEvent+"/"+ShamsiHolyDay+"/"+ShamsiId+"/"+0);
	    	  // The insert leaves out the id, so the database assigns a new _id; ShamsiId is not
	    	  // updated with it.
	    	  dbHelper.InsertEmp(Semp);
	    	  Log.v("AddEmployee1", "Insert Successfull");
	    	}
		    else
	    	{ 
	    	  // Reached when there is no stored row and the trimmed text is under two characters,
	    	  // so nothing is written.
	    	  Log.v("AddEmployee", "else Successfull shamsi "+ShamsiId+"/"+ShamsiEvent.trim().length());
	    	}
			
			//Miladi
		    MiladiEvent=MtxtEvent.getText().toString();
		    // Same four-way choice as the Shamsi block, applied to the Miladi row with kind 1.
		    MiladiHolyDay=MchkHolyDay.isChecked()? 1:0;
			Employee Memp = new Employee(MiladiDay,MiladiMah, MiladiEvent, MiladiHolyDay,MiladiId,1);//kind: 1=Miladi
			  //Yek Sharh darad,yek Id darad--> update
		      if (MiladiId>0 && MiladiEvent.trim().length()>1)
		      {
		    	  if (dbHelper.UpdateEmp(Memp)>0); {
		    		}
		    	}
		    	//Sharh nadarad, yek Id darad--> delete
		      else if (MiladiId>0 && MiladiEvent.trim().length()<2)
		      {
		    	  dbHelper.DeleteEmp(Memp);
		    	}
		    	//Yek Sharh darad, Id nadarad--> insert
		      else if (MiladiId<1 && MiladiEvent.trim().length()>1)
		      {
		    	  dbHelper.InsertEmp(Memp);
		    	}
			    else
		    	{
		    	  Log.v("AddEmployee", "else Successfull miladi "+MiladiId+"/"+MiladiEvent.trim().length());
		    	}
			
			//Hijri
		    HijriEvent=HtxtEvent.getText().toString();
			// Same four-way choice again for the Hijri row, with kind 2.
			HijriHolyDay=HchkHolyDay.isChecked()? 1:0;
			Employee Hemp = new Employee(HijriDay,HijriMah, HijriEvent, HijriHolyDay,HijriId,2);//kind: 2=Hijri
			  //Yek Sharh darad,yek Id darad--> update
		      if (HijriId>0 && HijriEvent.trim().length()>1)
		      {
		    	  if (dbHelper.UpdateEmp(Hemp)>0); {
		    		}
		    	}
		    	//Sharh nadarad, yek Id darad--> delete
		      else if (HijriId>0 && HijriEvent.trim().length()<2)
		      {
		    	  dbHelper.DeleteEmp(Hemp);
		    	}
		    	//Yek Sharh darad, Id nadarad--> insert
		      else if (HijriId<1 && HijriEvent.trim().length()>1)
		      {
		    	  dbHelper.InsertEmp(Hemp);
		    	}
			    else
		    	{
		    	  Log.v("AddEmployee", "else Successfull shamsi "+HijriId+"/"+HijriEvent.trim().length());
		    	}
		      
		      
		      // Runs only after all three writes have returned; no result is set for the caller.
		      finish();
    }

    /**
     * Shows a dialog with the message followed by the current Shamsi day, month, flag and id,
     * separated by slashes.
     */
    void CatchError(String message)
    {
    	Dialog diag = new Dialog(this);
    	diag.setTitle("Add new Employeeeeeeeeeeeeee");
    	
    	TextView txt = new TextView(this);
        txt.setText(message+"/"+ShamsiDay+"/"+ShamsiMah+"/"+ShamsiHolyDay+"/"+ShamsiId+"/"+0);
        
        diag.setContentView(txt);
        diag.show();
    }
    
}
