/*
 * Shows the current coordinates, the bearing from them to a target point, and a live compass that
 * turns with the device's orientation sensor. onCreate picks the current position from
 * preferences, reads the target from another preference string, builds a jitl Location and asks
 * Jitl.getNorthCity for the bearing, which it stores in the static cityDirection. The sensor
 * listener built there passes each azimuth reading together with that bearing to CityCompassView.
 * onResume registers the listener and onPause unregisters it, so onCreate must have run first.
 * Positions and the sensor state live in static fields shared by all instances.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.sourceforge.jitl.Jitl;
import net.sourceforge.jitl.astro.Direction;
import net.sourceforge.jitl.astro.Dms;
import net.sourceforge.jitl.astro.Location;

/**
 * Sample class for compass activity.
 *
 */
public class CompassCity extends Activity {
     public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";
    /*
     * Theme manager for dealing with theme changes.
     */
    private static ThemeManager themeManager;
    
    /*
     * Listener that receives orientation events. 
     */
    private static SensorListener orientationListener;
    
    /*
     * Tracks status of orientation sensor.
     */
    private static boolean isTrackingOrientation = false;
    
    public static SharedPreferences settings;
    
	/**
	 * Bearing to the target in decimal degrees from north, set in onCreate and read by the sensor
	 * listener on every reading.
	 */
	public static float cityDirection = 0.0f;
    /*
     * Current latitude and longitude.
     */

	
	public static double lat = 35.67;
	/**
	 * Current coordinates; they keep their last value when onCreate finds neither a usable string
	 * nor positive stored floats, and getGMTOffset reads lon.
	 */
	public static double lon = 51.43;
	/**
	 * Target coordinates, overwritten in onCreate from the "maghsad" preference string.
	 */
	public static double latm = 21.42;
	public static double lonm = 39.82;
    
    public static boolean mainActivityIsRunning = false;

	@Override
    public void onCreate(Bundle icicle) {
		 themeManager = new ThemeManager(this);
		 super.onCreate(icicle);
	 	 
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	     setContentView(R.layout.tab_city);


		 SharedPreferences p = getSharedPreferences(PREFERENCES_FILE,  MODE_PRIVATE);
		 // Stored as "lat-lon-name" with padding; splitting the default on "-" gives "35.67",
		 // "51.43" and the padded name, and only the first two parts are parsed.
		 String mokhtas1=p.getString("shahr", "35.67-51.43-Tehran              ");
		 double latx=p.getFloat("latitude", 35.67f);
		 double lonx=p.getFloat("longitude", 51.43f);
		 Boolean gpss=p.getBoolean("gps", true);
		 int gps1 = 0;
		 if ( gpss ) gps1 = 1;
				 
		 // When the gps flag is true, which is its default, the "shahr" string wins; otherwise the
		 // stored latitude and longitude floats are used only if both are positive, so a zero or
		 // negative value leaves lat and lon unchanged.
		 if (mokhtas1 != null && gps1 == 1){ 
		 String[] coords=mokhtas1.split("-");
		 lat=Double.parseDouble(coords[0]);
		 lon=Double.parseDouble(coords[1]);
		  } else {
				  if ( (gps1 < 1) && (latx > 0) && (lonx > 0))
				  {
					  lat=latx;
					  lon=lonx;
				  }
		  } 
		 String mokhtas2=p.getString("maghsad", "21.42-39.82-Makeh               ");
		 String[] targetCoords=mokhtas2.split("-");
		 latm=Double.parseDouble(targetCoords[0]);
		 lonm=Double.parseDouble(targetCoords[1]);
		 
	
	       // The time-zone argument comes from getGMTOffset, which is derived from lon, so it
	       // follows the chosen position rather than the device clock; sea level, pressure and
	       // temperature are fixed values.
	       Location location =  new Location(lat, lon, getGMTOffset(), 0);
	       location.setSeaLevel(0);
	       location.setPressure(1010);
	       location.setTemperature(10);

	        
	        DecimalFormat df = new DecimalFormat("#.###");

	        /*
	         * Set up latitude display.
	         */
	        Dms latitude = new Dms(location.getDegreeLat());
	        Dms longitude = new Dms(location.getDegreeLong());
	        Dms city = Jitl.getNorthCity(location, latm, lonm);

	        
	        // Converted to float once here; the listener below reuses this value for every sensor
	        // event.
	        cityDirection = (float) city.getDecimalValue(Direction.NORTH);
	       
	        ((TextView)findViewById(R.id.current_latitude_deg)).setText(
	        		String.valueOf(latitude.getDegree()));
	        ((TextView)findViewById(R.id.current_latitude_min)).setText(
	        		String.valueOf(latitude.getMinute()));
	        ((TextView)findViewById(R.id.current_latitude_sec)).setText(
	        		df.format(latitude.getSecond()));

	        /*
	         * Set up longitude display.
	         */
	        ((TextView)findViewById(R.id.current_longitude_deg)).setText(
	        		String.valueOf(longitude.getDegree()));
	        ((TextView)findViewById(R.id.current_longitude_min)).setText(
	        		String.valueOf(longitude.getMinute()));
	        ((TextView)findViewById(R.id.current_longitude_sec)).setText(
	        		df.format(longitude.getSecond()));

	        /*
	         * Set up city direction display.
	         */
	       
	        ((TextView)findViewById(R.id.current_city_deg)).setText(
	        		String.valueOf(city.getDegree()));
	        ((TextView)findViewById(R.id.current_city_min)).setText(
	        		String.valueOf(city.getMinute()));
	        ((TextView)findViewById(R.id.current_city_sec)).setText(
	        		df.format(city.getSecond()));

	        ((TextView)findViewById(R.id.compass_gmtx)).setText(
	        	"Your Country Gmt Is = "+getGMTOffsetx());
	        
	        ((TextView)findViewById(R.id.compass_gmty)).setText(
		        	"Your Gps Gmt Is = "+getGMTOffset());
	 
	        ((CityCompassView) findViewById(R.id.city_compass)).setConstants((TextView)findViewById(R.id.bearing_north),
	                getText(R.string.bearing_north), 
	                (TextView)findViewById(R.id.bearing_city),
	                getText(R.string.bearing_city),
	                themeManager);
	        
	        /*
	         * Initialize the orientation listener.
	         */
	         orientationListener = new SensorListener() {
	            // For an orientation event v[0] is the azimuth in degrees; it is passed to the
	            // compass view together with the fixed target bearing.
	            public void onSensorChanged(int s, float v[]) {
	            	float northDirection = v[0];
	            	
					((CityCompassView)findViewById(R.id.city_compass)).setDirections(northDirection, cityDirection);
	            }
	            public void onAccuracyChanged(int s, int a) {}
	        };

	         }

	    @Override
	    public void onResume() {
    	 // The flag is set before tracking starts and cleared after it stops, bracketing the time
    	 // the sensor listener is registered.
    	 CompassCity.mainActivityIsRunning = true;
	        startTrackingOrientation();
	        super.onResume();
	    }
	    
	    @Override
	    public void onPause() {
	        stopTrackingOrientation();
	        CompassCity.mainActivityIsRunning = false;
	        super.onPause();
	    }
	    
	    private void startTrackingOrientation() {
	        if (!isTrackingOrientation) {
	        	// registerListener reports success; if it fails the flag stays false and the next
	        	// onResume tries again.
	        	isTrackingOrientation = ((SensorManager) getSystemService(Context.SENSOR_SERVICE))
	    	    	.registerListener(orientationListener, SensorManager.SENSOR_ORIENTATION);
	        }
	    }
	    
	    private void stopTrackingOrientation() {
	        if (isTrackingOrientation) {
		    	((SensorManager)getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationListener);
	        }
	        // Cleared unconditionally so the flag also ends up false when registration had failed.
	        isTrackingOrientation = false;
	    }
	    
	    public static double getGMTOffset() {
	        Calendar now = new GregorianCalendar();
	        int offset = now.getTimeZone().getOffset(now.getTimeInMillis());
	        // Offset from longitude at 15 degrees per hour: lon 51.43 gives 51.43*24/360 ≈ 3.43
	        // hours, and negative longitudes give negative offsets.
	        return CompassCity.lon*24/360; 
	      }
	    
	    
	    public static double getGMTOffsetx() {
	        Calendar now = new GregorianCalendar();
	        int offset = now.getTimeZone().getOffset(now.getTimeInMillis());
	        // Device time-zone offset in hours, including daylight time: 12600000 ms gives 3.5.
	        return offset/3600000.0;
	      }
}
