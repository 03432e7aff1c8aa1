/*
 * An Activity screen that installs the bundled events database and copies data between the app's
 * private storage and a PersianCalendar folder on external storage. onCreate captures each
 * checkbox's original label and colours each status green or red by whether the matching file
 * exists. The button handlers copy each checked database through BackupDb or RestoreDb, which pick
 * the checkbox to update by an index from 1 to 3. Preferences are backed up as the raw XML file
 * and restored by parsing it in restoreUserPrefs. A successful preference restore schedules the
 * calendar activity and kills the process, so it runs after the database restores.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import persian.calendar.widget.database.DBAdapter;
import persian.calendar.widget.database.DataBaseHelper;

public class Setup extends Activity {

	/**
	 * Absolute path of the installed events database; onCreate only checks whether it exists to
	 * choose the red or green setup status.
	 */
	static final File dbFile = new File("/data/data/persian.calendar.widget.persiangulf.small/databases/", "perscal1.db");
	static DBAdapter dbAdapter = new DBAdapter();
	/**
	 * Cached external storage state, refreshed at the start of each click handler;
	 * restoreUserPrefs reads it without refreshing, so its caller must refresh it first.
	 */
	public static String state = Environment.getExternalStorageState();
	/**
	 * Set to this activity in onCreate; every handler uses it for the package name and file paths,
	 * so handlers need onCreate to have run.
	 */
	public static Context context = null;

	private ImageButton btnSetup = null, btnBackup = null, btnRestore = null;
	private TextView SetupDataBase, BackupDataBase, RestoreDataBase;
	private CheckBox ChkSetup0, ChkBackup1, ChkBackup2,ChkBackup3,ChkBackup4, ChkRestore01, ChkRestore02, ChkRestore03, ChkRestore04;
	//init check boxes text fields
	public String SChkSetup0 = "",SChkBackup1 = "",SChkBackup2 ="",SChkBackup3 ="",SChkBackup4 ="";
	/**
	 * Base labels captured in onCreate, so each " ..OK" or " ..FAILED" suffix is added to the
	 * original text rather than stacked: a label "Events" becomes "Events ..OK" after every
	 * success, never "Events ..OK ..OK".
	 */
	public String SChkRestore01  = "",SChkRestore02  = "",SChkRestore03  = "",SChkRestore04  = "";
	

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.setup);
		context = this;
		state = Environment.getExternalStorageState();

		// Reference for each ImageButton.
		btnSetup = (ImageButton) this.findViewById(R.id.ImageButton01);
		btnBackup = (ImageButton) this.findViewById(R.id.ImageButton02);
		btnRestore = (ImageButton) this.findViewById(R.id.ImageButton03);
		
		// Reference for each TextView.
		SetupDataBase = (TextView) this.findViewById(R.id.SetupDataBase);
		BackupDataBase = (TextView) this.findViewById(R.id.BackupDataBase);
		RestoreDataBase = (TextView) this.findViewById(R.id.RestoreDataBase);
		// Reference for each CheckBoxes
		ChkSetup0= (CheckBox)this.findViewById(R.id.CheckBox0);
		ChkBackup1 = (CheckBox)this.findViewById(R.id.CheckBox1);
		ChkBackup2 = (CheckBox)this.findViewById(R.id.CheckBox2);
		ChkBackup3 = (CheckBox)this.findViewById(R.id.CheckBox3);
		ChkBackup4 = (CheckBox)this.findViewById(R.id.CheckBox4);
		ChkRestore01 = (CheckBox)this.findViewById(R.id.CheckBox01);
		ChkRestore02 = (CheckBox)this.findViewById(R.id.CheckBox02);
		ChkRestore03 = (CheckBox)this.findViewById(R.id.CheckBox03);
		ChkRestore04 = (CheckBox)this.findViewById(R.id.CheckBox04);

		// assign the readed data from CheckBoxes to text fields
		SChkSetup0 = ChkSetup0.getText().toString();
		SChkBackup1 = ChkBackup1.getText().toString();
		SChkBackup2 = ChkBackup2.getText().toString();
		SChkBackup3 = ChkBackup3.getText().toString();
		SChkBackup4 = ChkBackup4.getText().toString();
		SChkRestore01 = ChkRestore01.getText().toString();
		SChkRestore02 = ChkRestore02.getText().toString();
		SChkRestore03 = ChkRestore03.getText().toString();
		SChkRestore04 = ChkRestore04.getText().toString();

		if (!dbFile.exists()) {
			SetupDataBase.setText("Install Orginal Event DataBase");
			SetupDataBase.setTextColor(Color.RED);
			ChkSetup0.setTextColor(Color.RED);
		}else {
			SetupDataBase.setText("Orginal Events DataBase Installed");
			SetupDataBase.setTextColor(Color.GREEN);
			ChkSetup0.setTextColor(Color.GREEN);
		}

		// When storage is not mounted, only the two text views change; the restore checkboxes keep
		// their layout colour.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			BackupDataBase.setText("Please Mount SdCard");
			RestoreDataBase.setText("Please Mount SdCard");
			BackupDataBase.setTextColor(Color.RED);
			RestoreDataBase.setTextColor(Color.RED);
		}else {		
			// Green marks each backup file already on the card that can be restored; red marks one
			// that is missing.
			File DatabaseFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/perscal1.db");
			if (DatabaseFile.exists()) ChkRestore01.setTextColor(Color.GREEN);
			else ChkRestore01.setTextColor(Color.RED);
			
			DatabaseFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/alarms.db");
			if (DatabaseFile.exists()) ChkRestore02.setTextColor(Color.GREEN);
			else ChkRestore02.setTextColor(Color.RED);
			
			DatabaseFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/AnCalDatabase.db");
			if (DatabaseFile.exists()) ChkRestore03.setTextColor(Color.GREEN);
			else ChkRestore03.setTextColor(Color.RED);
			
			File sharedPreferencesFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/preferenceBackup.xml");
			if (sharedPreferencesFile.exists()) ChkRestore04.setTextColor(Color.GREEN);
			else ChkRestore04.setTextColor(Color.RED);			

		}
		
	}
	
	//Install File From assets
	public void btnSetup_Click (View v){
		state = Environment.getExternalStorageState();
		// Install runs only on writable external storage; otherwise the click does nothing and
		// shows no message.
		if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			
			DataBaseHelper myDbHelper = new DataBaseHelper(context);
			myDbHelper = new DataBaseHelper(context);

			try {
				// On IOException the checkbox stays checked with its label unchanged, and only its
				// colour and the status text turn red.
				myDbHelper.copyDataBaseFromAssets();
				SetupDataBase.setText("Ok , DataBase Installed");
				SetupDataBase.setTextColor(Color.GREEN);
				ChkSetup0.setText(SChkSetup0+ " ..OK");
				ChkSetup0.setTextColor(Color.GREEN);
				// Unchecking marks the step as done, so a later click does not repeat it
				// unchecked.
				ChkSetup0.setChecked(false);				
			} catch (IOException ioe) {
				SetupDataBase.setText("Error , ....");
				SetupDataBase.setTextColor(Color.RED);
				ChkSetup0.setTextColor(Color.RED);
			}
			

		}
	}

	//Backup DataBase to sdcard
	public void btnBackup_Click(View v) 
	{
		// The three database backups and the preference backup are independent: a missing or
		// failed file skips only its own step.
		state = Environment.getExternalStorageState();
		//DatabaseFile =$data/data/PackageName/databases/perscal1.db
		File DatabaseFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/perscal1.db");
		//lets check to see if the DatabaseFile exists
		if (DatabaseFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
			//yes it exists!
			if (ChkBackup1.isChecked()) {
			    File backupFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/perscal1.db");
				File backupFiles = new File(Environment.getExternalStorageDirectory(), "PersianCalendar");
				// FileOutputStream does not create parent folders, so the PersianCalendar folder
				// must exist before BackupDb opens the target.
				if (!backupFiles.exists()) backupFiles.mkdirs();
				// The index 1 tells BackupDb to update the perscal1.db backup checkbox and its
				// restore checkbox.
				BackupDb(DatabaseFile,backupFile,1);
			}
		}

		//DatabaseFile =$data/data/PackageName/databases/alarms.db
		DatabaseFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/alarms.db");
		//lets check to see if the DatabaseFile exists
		if (DatabaseFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
			//yes it exists!
			if (ChkBackup2.isChecked()) {
			    File backupFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/alarms.db");
				File backupFiles = new File(Environment.getExternalStorageDirectory(), "PersianCalendar");
				if (!backupFiles.exists()) backupFiles.mkdirs();
				BackupDb(DatabaseFile,backupFile,2);
			}
		}
		
		//DatabaseFile =$data/data/PackageName/databases/AnCalDatabase.db
		DatabaseFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/AnCalDatabase.db");
		//lets check to see if the DatabaseFile exists
		if (DatabaseFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
			//yes it exists!
			if (ChkBackup3.isChecked()) {
			    File backupFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/AnCalDatabase.db");
				File backupFiles = new File(Environment.getExternalStorageDirectory(), "PersianCalendar");
				if (!backupFiles.exists()) backupFiles.mkdirs();
				BackupDb(DatabaseFile,backupFile,3);
			}		
		}

		//Backup Shared Prefs
		if (ChkBackup4.isChecked()) {
			// Resolves the file behind the default shared preferences, which Android names
			// "<package>_preferences.xml" in the shared_prefs folder beside the files directory.
			File sharedPreferencesFile = new File(context.getFilesDir(), "../shared_prefs/" + context.getPackageName() + "_preferences.xml"); 
			File targetFiles = new File(Environment.getExternalStorageDirectory(), "PersianCalendar");
			// The folder is created whenever this box is checked, even if the copy below is then
			// skipped.
			if (!targetFiles.exists()) targetFiles.mkdirs();
		    File targetFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/preferenceBackup.xml");
		    if (sharedPreferencesFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				try (FileChannel src = new FileInputStream(sharedPreferencesFile).getChannel();
						FileChannel dst = new FileOutputStream(targetFile).getChannel()) {
					// Copies from position 0 for the full source size, so the whole file is
					// copied; FileOutputStream has already truncated any older backup.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					ChkBackup4.setText(SChkBackup4+" ..OK");
					ChkRestore04.setTextColor(Color.GREEN);
					ChkBackup4.setTextColor(Color.GREEN);
					ChkBackup4.setChecked(false);
					// Returning skips the FAILED lines below; as this is the last step, the
					// handler simply ends.
					return;
				} catch (FileNotFoundException e) {
					e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					e.getMessage();
					e.printStackTrace();
				}
				// Reached only after an exception, which leaves the checkbox checked so the user
				// can retry.
				ChkBackup4.setText(SChkBackup4+" ..FAILED");
				ChkRestore04.setTextColor(Color.RED);
				ChkBackup4.setTextColor(Color.RED);
		    } 
		}
	}

	/**
	 * Copies one database file in full, then updates the pair of checkboxes for chk (1
	 * perscal1.db, 2 alarms.db, 3 AnCalDatabase.db). On success the backup box and its restore box
	 * turn green and the backup box is unchecked. On failure both turn red and the box stays
	 * checked. Any other chk still copies but changes no view.
	 */
	public void BackupDb(File sourceLocation, File targetLocation, int chk) {
			try (FileChannel src = new FileInputStream(sourceLocation).getChannel();
					FileChannel dst = new FileOutputStream(targetLocation).getChannel()) {
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				if (chk== 1){ ChkBackup1.setText(SChkBackup1+" ..OK");ChkRestore01.setTextColor(Color.GREEN);ChkBackup1.setTextColor(Color.GREEN);ChkBackup1.setChecked(false);}
				else if (chk==2) {ChkBackup2.setText(SChkBackup2+" ..OK");ChkRestore02.setTextColor(Color.GREEN);ChkBackup2.setTextColor(Color.GREEN);ChkBackup2.setChecked(false);}
				else if (chk==3) {ChkBackup3.setText(SChkBackup3+" ..OK");ChkRestore03.setTextColor(Color.GREEN);ChkBackup3.setTextColor(Color.GREEN);ChkBackup3.setChecked(false);}
				return;
			} catch (FileNotFoundException e) {
				e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				e.getMessage();
				e.printStackTrace();
			}
			if (chk==1){ChkBackup1.setText(SChkBackup1+" ..FAILED");ChkRestore01.setTextColor(Color.RED);ChkBackup1.setTextColor(Color.RED);}
			else if (chk==2){ChkBackup2.setText(SChkBackup2+" ..FAILED");ChkRestore02.setTextColor(Color.RED);ChkBackup2.setTextColor(Color.RED);}
			else if (chk==3){ChkBackup3.setText(SChkBackup3+" ..FAILED");ChkRestore03.setTextColor(Color.RED);ChkBackup3.setTextColor(Color.RED);}
	}

	//Restore Db(All) From Sdcard
	public void btnRestore_Click(View v) 
	{	
		// Databases are restored first and preferences last, because a successful preference
		// restore kills the process before anything after it could run.
		state = Environment.getExternalStorageState();
		//targetLocation = $data/data/PackageName/databases/perscal1.db
		File backupFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/perscal1.db"); 
	    // The restore copies the card file over the private database path, replacing the live file
	    // in place.
	    File restoreFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/perscal1.db");
    	//lets check to see if the restore file exists
	    if (restoreFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
	    	//yes it exists!
	    	if (ChkRestore01.isChecked()) RestoreDb(restoreFile,backupFile,1);
	    }

		//targetLocation =$data/data/PackageName/databases/alarms.db
		backupFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/alarms.db"); 
	    restoreFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/alarms.db");
    	//lets check to see if the restore file exists
	    if (restoreFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
	    	//yes it exists!
	    	if (ChkRestore02.isChecked()) RestoreDb(restoreFile,backupFile,2);
	    }
		
		//targetLocation =$data/data/PackageName/databases/AnCalDatabase.db
		backupFile = new File(Environment.getDataDirectory() +"/data/"+ context.getPackageName() + "/databases/AnCalDatabase.db"); 
	    restoreFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/AnCalDatabase.db");
    	//lets check to see if the restore file exists
	    if (restoreFile.exists() && Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
	    	//yes it exists!
	    	if (ChkRestore03.isChecked()) RestoreDb(restoreFile,backupFile,3);
	    }

	    // Preference restore depends on state having been refreshed at the top of this handler,
	    // since restoreUserPrefs reads it.
	    if (ChkRestore04.isChecked()){
		    if (restoreUserPrefs(context)) {
		    	//Schedule a restart of the calendar activity, then kill this process
				AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// The RTC alarm fires 1000 ms from now and opens SimpleCalendarViewActivity; it is
				// set before the kill, which ends this process at once.
				alm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getActivity(context, 0, new Intent(context, SimpleCalendarViewActivity.class), 0));		    
				android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		    }else {
		    	// Also reached when the backup file is missing or storage is not mounted, since
		    	// restoreUserPrefs returns false without copying in those cases.
		    	ChkRestore04.setText(SChkRestore04+" ..FAILED");
		    	ChkRestore04.setTextColor(Color.RED);
		    }
	    }
		
	}

	/**
	 * Mirror of BackupDb for the restore direction: it overwrites the private file from the card
	 * copy and updates only the restore checkbox for chk 1 to 3; on failure the box stays checked
	 * and turns red.
	 */
	public void RestoreDb(File sourceLocation, File targetLocation,int chk) {
		try (FileChannel src = new FileInputStream(sourceLocation).getChannel();
				FileChannel dst = new FileOutputStream(targetLocation).getChannel()) {
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			if (chk== 1){ ChkRestore01.setText(SChkRestore01+" ..OK");ChkRestore01.setTextColor(Color.GREEN);ChkRestore01.setChecked(false);}
			else if (chk== 2){ ChkRestore02.setText(SChkRestore02+" ..OK");ChkRestore02.setTextColor(Color.GREEN);ChkRestore02.setChecked(false);}
			else if (chk== 3){ ChkRestore03.setText(SChkRestore03+" ..OK");ChkRestore03.setTextColor(Color.GREEN);ChkRestore03.setChecked(false);}
			return;
		} catch (FileNotFoundException e) {
			e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			e.getMessage();
			e.printStackTrace();
		}
		if (chk== 1){ChkRestore01.setText(SChkRestore01+" ..FAILED");ChkRestore01.setTextColor(Color.RED);}
		else if (chk== 2){ChkRestore02.setText(SChkRestore02+" ..FAILED");ChkRestore02.setTextColor(Color.RED);}
		else if (chk== 3){ChkRestore03.setText(SChkRestore03+" ..FAILED");ChkRestore03.setTextColor(Color.RED);}
	}

	//Restore SHARED PREFERENCES
	public static boolean restoreUserPrefs(Context context)
	{
		File backupPrefsFile = new File(Environment.getExternalStorageDirectory(), "PersianCalendar/preferenceBackup.xml");
		// Reads the static state instead of querying storage, so a stale value decides this check;
		// when it fails, the method returns false without showing a toast.
		if (backupPrefsFile.exists() && Environment.MEDIA_MOUNTED.equals(state)) { 
			if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				String error = "";
				try (InputStream inputStream = new FileInputStream(backupPrefsFile)) {
					SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
					// Edits are applied on top of the current preferences, so keys missing from
					// the backup keep their present values.
					SharedPreferences.Editor prefEdit = appSharedPrefs.edit();
		
		            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		            Document doc = docBuilder.parse(inputStream);
		            Element vRoot = doc.getDocumentElement();
		
		            // Walks only the root's direct children; text and whitespace nodes between
		            // elements are skipped by the node-type test.
		            for(Node child = vRoot.getFirstChild(); child != null; child = child.getNextSibling()) {
		                if(child.getNodeType() != Node.ELEMENT_NODE) continue;
		
		                Element vItem = (Element)child;
		                String vType = vItem.getNodeName();
		                String vName = vItem.getAttribute("name");
		                // The element name selects the type: <string name="k">v</string> gives
		                // putString("k","v"), <boolean name="k" value="true"/> gives true, and any
		                // other value gives false. <int name="k" value="5"/> gives putInt("k",5).
		                // Elements of any other name are ignored.
		                if(vType.equals("string")) {
		                	String vValue = vItem.getTextContent(); 
		                	prefEdit.putString(vName, vValue);
		                } else if(vType.equals("boolean")) {
		                	String vValue = vItem.getAttribute("value");
		                	prefEdit.putBoolean(vName, vValue.equals("true"));
		                } else if(vType.equals("int")) {
		                	String vValue = vItem.getAttribute("value");
		                	prefEdit.putInt(vName, Integer.parseInt(vValue));
		                } 
		            }
		
					// commit writes synchronously before returning true, which matters because the
					// caller kills the process right after.
					prefEdit.commit();
		            Toast toast = Toast.makeText(context, "Restored user prefs from " + backupPrefsFile.getAbsolutePath(),
		            		Toast.LENGTH_LONG);
		            toast.show();
		            return true;
				}  catch (FileNotFoundException e) {
					error = e.getMessage();
		            e.printStackTrace();
		        } catch (ParserConfigurationException e) {
		        	error = e.getMessage();
		            e.printStackTrace();
		        } catch (SAXException e) {
		        	error = e.getMessage();
		            e.printStackTrace();
		        } catch (IOException e) {
		        	error = e.getMessage();
		            e.printStackTrace();
		        }
		        // Reached only after a caught exception; the message of that exception is shown
		        // after the file path.
		        Toast toast = Toast.makeText(context, "Failed to restore user prefs from " + backupPrefsFile.getAbsolutePath() + " - " + error,
		        		Toast.LENGTH_LONG);
		        toast.show();
			}
		}
		// Returned when the backup file is missing, storage is not mounted, or parsing failed.
		return false;
    }
}
