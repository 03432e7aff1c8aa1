/*
 * Shows a dialog for viewing and editing the latitude and longitude stored in the shared
 * preferences file, and can fill them from the device location on request. onCreate loads the
 * stored floats into two EditText fields. One button overwrites those fields from
 * VARIABLE.getCurrentLocation, and the other parses the fields and writes them back. The context
 * passed to the constructor is kept in the static creza field, which both button handlers read, so
 * the dialog must be constructed before it is shown.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import persian.calendar.widget.util.VARIABLE;

public class CalculationSettingsDialog extends Dialog {

    // Constants
	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";
    /**
     * Static, so it holds whichever context the most recently constructed dialog received; every
     * preference read and the location lookup go through it.
     */
    public static Context creza;
    
    // Preferences
    public static SharedPreferences settings;
    
    public CalculationSettingsDialog(Context context) {
        super(context);          
        creza=context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_calculation);
        setTitle(R.string.calculation);

     // Restore state from preferences
    SharedPreferences p = creza.getSharedPreferences(PREFERENCES_FILE,
                Context.MODE_PRIVATE);

        
        // -999 is the default returned when the key is absent; the checks below treat it as
        // nothing saved and show fixed default coordinates instead.
        final float latitude  = p.getFloat("latitude" , -999);
        final float longitude = p.getFloat("longitude", -999);
        
        ((EditText)findViewById(R.id.latitude)).setText(latitude  == -999 ? "35.67" : Float.toString(latitude));
        ((EditText)findViewById(R.id.longitude)).setText(longitude == -999 ? "51.43" : Float.toString(longitude));
        
		((Button)findViewById(R.id.lookup_gps)).setOnClickListener(new View.OnClickListener() {
			// When no location is available the fields are cleared rather than left with old
			// values, so a following save fails to parse both and keeps the stored coordinates.
			public void onClick(View v) {
		        // Get the current location using the GPS
		        Location currentLocation = VARIABLE.getCurrentLocation(creza);

		        // Update the latitude / longitude text views
		        if (currentLocation != null) {
		            ((EditText)findViewById(R.id.latitude)).setText(Double.toString(currentLocation.getLatitude()));
		            ((EditText)findViewById(R.id.longitude)).setText(Double.toString(currentLocation.getLongitude()));
		        } else {
		            ((EditText)findViewById(R.id.latitude)).setText("");
		            ((EditText)findViewById(R.id.longitude)).setText("");
		        }
			}
		});
        
		((Button)findViewById(R.id.save_settings)).setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				 SharedPreferences p2 = creza.getSharedPreferences(PREFERENCES_FILE,Context.MODE_PRIVATE);
			     SharedPreferences.Editor e = p2.edit();
			     try {
			         // Each field is parsed and put separately, so text that Float.parseFloat
			         // rejects, such as empty or non-numeric input, skips only that key and the
			         // previously stored value survives.
			         e.putFloat("latitude", Float.parseFloat(((EditText)findViewById(R.id.latitude)).getText().toString()));
			     } catch (Exception err) {}
			     try {
			         e.putFloat("longitude", Float.parseFloat(((EditText)findViewById(R.id.longitude)).getText().toString()));
			     } catch (Exception err) {}
			     // commit writes the edits synchronously before onClick returns.
			     e.commit();
			}
		});
    }
}
