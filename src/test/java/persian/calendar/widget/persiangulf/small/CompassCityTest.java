/*
 * Checks the compass screen's bearing from the saved home city to the target city against an
 * independent great-circle calculation. It is checked first as whole degrees and minutes, then
 * through the live bearing labels after orientation readings arrive. check writes both cities to
 * the screen's preferences before building the screen, since the screen reads them when it starts.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import persian.calendar.widget.city.Language;

@RunWith(RobolectricTestRunner.class)
public class CompassCityTest {

	/** Initial great-circle bearing, clockwise from north. */
	private static double bearing(double lat1, double lon1, double lat2, double lon2) {
		// Initial-bearing formula: atan2 gives -180 to 180 degrees, and (b + 360) % 360 maps that
		// to 0 up to just under 360.
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
		double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
				Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
		return (b + 360) % 360;
	}

	private static void check(Language from, Language to) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(CompassCity.PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
				.putString("shahr", from.toString()).putString("maghsad", to.toString()).commit();
		// Each city's toString is read as a latitude and a longitude separated by "-".
		String[] a = from.toString().split("-"), b = to.toString().split("-");
		double expected = bearing(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
				Double.parseDouble(b[0]), Double.parseDouble(b[1]));

		ActivityController<CompassCity> run = Robolectric.buildActivity(CompassCity.class).setup();
		CompassCity screen = run.get();
		assertEquals(String.valueOf((int) expected),
				((TextView) screen.findViewById(R.id.current_city_deg)).getText().toString());
		// Minutes are the fraction of a degree times 60, truncated, so a bearing of 218.6 shows
		// 218 and 36.
		assertEquals(String.valueOf((int) ((expected - (int) expected) * 60)),
				((TextView) screen.findViewById(R.id.current_city_min)).getText().toString());

		// The phone's orientation sensor reports a heading of 90 (the legacy listener smooths it
		// over a dozen readings); the screen shows both bearings.
		SensorManager sm = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		// Twelve identical readings 20 ms apart (the timestamps are in nanoseconds) let the
		// smoothed heading settle at exactly 90.
		for (int i = 1; i <= 12; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
					.setTimestamp(i * 20000000L).setValues(new float[] { 90f, 0f, 0f }).build());
		}
		assertEquals(screen.getText(R.string.bearing_north) + " 90.0°",
				((TextView) screen.findViewById(R.id.bearing_north)).getText().toString());
		assertEquals(screen.getText(R.string.bearing_city) + " " + String.format("%.1f°", expected),
				((TextView) screen.findViewById(R.id.bearing_city)).getText().toString());
		run.pause();
	}

	@Test
	public void showsBearingToTargetCity() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Added before any screen is built, so that getDefaultSensor(TYPE_ORIENTATION) finds a
		// sensor to listen to.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));

		check(Language.Tehran, Language.Makeh); // about 218.6
		check(Language.Tabriz, Language.Mashhad);
	}
}
