/*
 * Works the Prefs_small preference screen in Robolectric the way a user does: it taps rows,
 * answers the dialogs they open, and then reads the default SharedPreferences to check both the
 * value and the type it was stored as. The city pickers are activities that the screen starts. The
 * test builds each one from the started Intent, types a filter, picks a row, and checks what the
 * picker wrote under the preference's key. JUnit makes a new instance for each test method, so
 * every test gets its own freshly set-up screen from the field initialisers.
 */
package persian.calendar.widget.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import persian.calendar.widget.persiangulf.small.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Prefs_small screen = Robolectric.buildActivity(Prefs_small.class).setup().get();
	/**
	 * These are the default preferences of the screen's context, the same store the preference
	 * rows write to.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);

	/** Taps the row of the preference with this key, as the user does. */
	private void tap(String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				// After the click, posted work on the main looper is run, so a dialog or a started
				// activity already exists when the caller looks for it.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// An unknown key fails the test at once instead of clicking nothing.
		throw new AssertionError("no preference " + key);
	}

	private void choose(String key, int row) {
		tap(key);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
		// The looper is run again so the list dialog's choice reaches the preference before the
		// caller reads the stored value.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches the view tree depth first and returns the first SeekBar in child order, or null if
	 * the tree has none.
	 */
	private static SeekBar seekBar(View v) {
		if (v instanceof SeekBar) return (SeekBar) v;
		// The instanceof test is part of the loop condition, so a plain View that is not a SeekBar
		// ends the loop at once and gives null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SeekBar found = seekBar(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void choicesAreStoredInTheTypesTheirReadersUse() {
		choose("language", 2);
		// The choice is stored as a String, so it is parsed here; getInt on a String value would
		// throw ClassCastException.
		assertEquals(2, Integer.parseInt(prefs.getString("language", "0")));
		choose("hijricorrection", 0);
		// Row 0 of the correction list stores "-2", which means the list begins at -2 rather than
		// at 0.
		assertEquals(-2, Integer.parseInt(prefs.getString("hijricorrection", "0")));

		tap("gps");
		// The default of true is passed, so false proves that the tap stored false rather than
		// leaving the key unset.
		assertFalse(prefs.getBoolean("gps", true));

		tap("seekBarPreference");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		seekBar(dialog.getWindow().getDecorView()).setProgress(6);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Progress 6 is stored as 7: the preference keeps the bar's progress plus one, and the
		// default of 1 cannot produce this result.
		assertEquals(7, prefs.getInt("seekBarPreference", 1));
	}

	/** Opens the picker behind the key's row, types, taps a row and checks the stored city. */
	private void pickCity(String key, String typed, int rows, int row, String city) throws Exception {
		tap(key);
		// The picker class is taken from the Intent the tap started and built with that same
		// Intent, so any extras the screen passed reach the picker.
		Intent started = shadowOf(screen).getNextStartedActivity();
		ListActivity picker = (ListActivity) Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
				.setup().get();
		((EditText) picker.findViewById(R.id.edtPopup)).setText(typed);
		ListView list = picker.getListView();
		// The filter is applied as soon as the text is set, so the row count already reflects what
		// was typed.
		assertEquals(rows, list.getAdapter().getCount());
		// Row 1 is the second match; the stored value must equal the whole row string, trailing
		// spaces included.
		list.performItemClick(null, row, 0);
		assertEquals(city, prefs.getString(key, null));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cityPickersFilterAsTypedAndStoreTheChosenCity() throws Exception {
		// "tab" leaves two rows. The second row is stored exactly as the picker holds it, padding
		// and all, so a change to the padding breaks this comparison.
		pickCity("shahr", "tab", 2, 1, "38.08-46.30-Tabriz              ");
		pickCity("maghsad", "Mak", 2, 1, "39.30-44.50-Maku                ");
	}

	@Test
	public void timesReadPersianDigits() {
		// Persian digits are read as ordinary digits, and the leading zero of the minute is
		// dropped in the int result.
		assertEquals(17, TimePreference.getHour("۱۷:۰۵"));
		assertEquals(5, TimePreference.getMinute("۱۷:۰۵"));
	}
}
