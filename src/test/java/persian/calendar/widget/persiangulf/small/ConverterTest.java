/*
 * Drives the date converter screen. Year, month and day go into editText1, 3 and 5, and the
 * results appear in editText2, 4 and 6. button1 converts Persian to Gregorian, button2 converts
 * Gregorian to Persian, and button3 clears the fields.
 */
package persian.calendar.widget.persiangulf.small;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

	private static String text(converter screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static void type(converter screen, String year, String month, String day) {
		((EditText) screen.findViewById(R.id.editText1)).setText(year);
		((EditText) screen.findViewById(R.id.editText3)).setText(month);
		((EditText) screen.findViewById(R.id.editText5)).setText(day);
	}

	@Test
	public void convertsBothWaysAndClears() {
		converter screen = Robolectric.buildActivity(converter.class).setup().get();

		// 1 Farvardin 1403 is 20 March 2024, and 21 March 2025 is 1 Farvardin 1404.
		type(screen, "1403", "1", "1");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("2024", text(screen, R.id.editText2));
		assertEquals("3", text(screen, R.id.editText4));
		assertEquals("20", text(screen, R.id.editText6));

		type(screen, "2025", "3", "21");
		screen.findViewById(R.id.button2).performClick();
		assertEquals("1404", text(screen, R.id.editText2));
		assertEquals("1", text(screen, R.id.editText4));
		assertEquals("1", text(screen, R.id.editText6));

		type(screen, "", "", "");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("", text(screen, R.id.editText2));

		type(screen, "1400", "2", "3");
		screen.findViewById(R.id.button3).performClick();
		assertEquals("", text(screen, R.id.editText1));
		assertEquals("", text(screen, R.id.editText6));
	}

	@Test
	public void aFieldLeftEmptyOrNotANumberClearsTheResult() {
		converter screen = Robolectric.buildActivity(converter.class).setup().get();
		type(screen, "1403", "1", "1");
		// A successful conversion comes first, so an empty result below shows that the failure
		// cleared the result rather than never filling it.
		screen.findViewById(R.id.button1).performClick();

		type(screen, "1403", "", "1");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("", text(screen, R.id.editText2));

		type(screen, "2025", "3", "21");
		screen.findViewById(R.id.button2).performClick();
		// A day number beyond the int range cannot be parsed, and the previous result must be
		// emptied rather than kept.
		type(screen, "2025", "3", "99999999999");
		screen.findViewById(R.id.button2).performClick();
		assertEquals("", text(screen, R.id.editText6));
	}
}
