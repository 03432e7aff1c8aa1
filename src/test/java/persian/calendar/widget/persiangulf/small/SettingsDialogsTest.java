/*
 * Drives the two settings dialogs under Robolectric. Each test opens a dialog on a bare Activity,
 * sets its views as a user would and presses save or lookup. It then reads the results back from
 * the shared preferences file named by CalculationSettingsDialog.PREFERENCES_FILE, or from the
 * dialog's own fields. The theme test also builds a fresh ThemeManager on a new Activity, to check
 * that the saved index decides the theme of screens built afterwards.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import persian.calendar.widget.pref.InterfaceSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

	/**
	 * Both tests read back through this file, so the theme index and the coordinates are expected
	 * to share it.
	 */
	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(CalculationSettingsDialog.PREFERENCES_FILE, Context.MODE_PRIVATE);
	}

	@Test
	public void themeDialogSavesChosenTheme() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ThemeManager tm = new ThemeManager(activity);
		InterfaceSettingsDialog dialog = new InterfaceSettingsDialog(activity, tm);
		dialog.show();

		((Spinner) dialog.findViewById(R.id.themes)).setSelection(3);
		dialog.findViewById(R.id.save_settings).performClick();

		// The raw spinner position is stored; the default 0 in getInt makes a missing write fail
		// here, because position 3 was chosen.
		assertEquals(3, prefs(activity).getInt("themeIndex", 0));
		assertTrue(tm.isDirty());
		assertFalse(dialog.isShowing());
		// The next screen built starts in the light theme.
		Activity next = Robolectric.setupActivity(Activity.class);
		// Only the constructor is needed: building the manager on a new activity must apply the
		// saved index 3, which the shadow reports as LightTheme.
		new ThemeManager(next);
		assertEquals(Integer.valueOf(R.style.LightTheme), shadowOf(next).callGetThemeResId());
	}

	@Test
	public void calculationDialogSavesTypedOrLookedUpCoordinates() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CalculationSettingsDialog dialog = new CalculationSettingsDialog(activity);
		dialog.show();
		EditText lat = (EditText) dialog.findViewById(R.id.latitude);
		EditText lon = (EditText) dialog.findViewById(R.id.longitude);

		lat.setText("29.61");
		lon.setText("52.53");
		dialog.findViewById(R.id.save_settings).performClick();
		// A delta of 0 works because the typed text and the literal parse to the same float.
		assertEquals(29.61f, prefs(activity).getFloat("latitude", 0), 0);
		assertEquals(52.53f, prefs(activity).getFloat("longitude", 0), 0);

		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.3);
		here.setLongitude(59.6);
		// Robolectric's shadow supplies the GPS fix the lookup button reads; the fields must then
		// hold the numbers as plain decimal text.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		dialog.findViewById(R.id.lookup_gps).performClick();
		assertEquals("36.3", lat.getText().toString());
		assertEquals("59.6", lon.getText().toString());

		// With no last known fix, the lookup must clear both fields rather than keep 36.3 and 59.6
		// from the step before.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		dialog.findViewById(R.id.lookup_gps).performClick();
		assertEquals("", lat.getText().toString());
		assertEquals("", lon.getText().toString());
	}
}
