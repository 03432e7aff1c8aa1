/*
 * A dialog that lets the user pick a theme from ThemeManager's list. On Save it stores the chosen
 * index under "themeIndex" in a private shared-preferences file and marks the ThemeManager dirty,
 * but only if the index changed. When the dialog regains focus and the manager is dirty, it
 * dismisses itself. The constructor saves the context and the ThemeManager in static fields, and
 * onCreate reads them from there, so the most recently built instance's values are the ones used.
 */
package persian.calendar.widget.pref;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import persian.calendar.widget.persiangulf.small.R;
import persian.calendar.widget.persiangulf.small.ThemeManager;

public class InterfaceSettingsDialog extends Dialog {


	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";
	public static Context creza;
	public static SharedPreferences settings;

	private static ThemeManager themeManager;

	public InterfaceSettingsDialog(Context context, ThemeManager tm) {
		super(context);
		// Static, so constructing another dialog replaces the manager that every instance uses.
		themeManager = tm;

		creza = context;

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.settings_interface);
		setTitle(R.string.sinterface);

		final SharedPreferences prefs = creza.getSharedPreferences(
				PREFERENCES_FILE, Context.MODE_PRIVATE);

		Spinner themes = (Spinner) findViewById(R.id.themes);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getContext(), android.R.layout.simple_spinner_item,
				themeManager.getAllThemeNames());
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themes.setAdapter(adapter);
		// Selection assumes the spinner positions match ThemeManager's theme indices.
		themes.setSelection(themeManager.getThemeIndex());

		Button saveSettings = (Button) findViewById(R.id.save_settings);
		saveSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user has pressed the "Save" button
				// Remember to commit your edits!
				SharedPreferences.Editor editor = prefs.edit();

				int newThemeIndex = ((Spinner) findViewById(R.id.themes))
						.getSelectedItemPosition();
				// If the selection is unchanged, nothing is put into the editor and the manager is
				// not marked dirty.
				if (themeManager.getThemeIndex() != newThemeIndex) {
					editor.putInt("themeIndex", newThemeIndex);
					themeManager.setDirty();
				}

				// commit writes to storage synchronously before the dialog closes.
				editor.commit();

				dismiss();
			}
		});

		// Reset only moves the spinner to index 0; nothing is saved until Save is pressed.
		Button resetSettings = (Button) findViewById(R.id.reset_settings);
		resetSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user has pressed the "Reset" button
				// Reset the form to default values

				((Spinner) findViewById(R.id.themes)).setSelection(0);
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// setDirty is called by Save; when focus comes back while the manager is still dirty, the
		// dialog closes.
		if (hasFocus && themeManager.isDirty()) {
			dismiss();
		}
	}


}
