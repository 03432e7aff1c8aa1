/*
 * An activity that shows a one-row settings list for the alarm volume fade (start percent, end
 * percent and duration in seconds) and edits those values in a dialog. onCreate copies the values
 * from SetAlarm's static fields into this class's statics, and the row text is rebuilt from the
 * statics each time the list draws. Tapping the row opens the picker dialog through showDialog.
 * Its OK button parses the three fields, writes them to both SetAlarm and these statics, then
 * calls notifyDataSetChanged so the row is redrawn. The activity's own OK and Cancel buttons both
 * just finish, because any change was already written by the dialog.
 */
package persian.calendar.widget.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import persian.calendar.widget.persiangulf.small.R;

public final class FadeActivity extends Activity {

	/**
	 * These defaults match the fallbacks the dialog uses when a field does not parse.
	 */
	public static int StartPercent = 0;
	public static int EndPercent = 100;
	public static int ChangeTimeSec = 20;
	private long alarmId;

	SettingsAdapter settingsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.fadesettings);

		
		// Copying here makes both the row and the dialog start from the current alarm's fade
		// values.
		StartPercent = SetAlarm.mFstart;
		EndPercent = SetAlarm.mFend;
		ChangeTimeSec = SetAlarm.mFtimesec;


		Button okButton = (Button) this.findViewById(R.id.settings_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FadeActivity.this.finish();
			}
		});

		// Cancel does not undo values that the dialog's OK has already written into SetAlarm.
		Button cancelButton = (Button) this.findViewById(R.id.settings_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FadeActivity.this.finish();
			}
		});

		// Capacity is sized to the number of SettingType values, and exactly one setting is added.
		ArrayList<Setting> settingsObjects = new ArrayList<Setting>(
				SettingType.values().length);

		settingsObjects.add(new Setting() {
			@Override
			public String name() {
				return (FadeActivity.this.getString(R.string.alarm_fade));
			}

			@Override
			public String value() {

				// Recomputed on every getView, so a redraw shows the latest statics in the order
				// start, end, seconds.
				return FadeActivity.this
						.getString(R.string.fade_description,
								FadeActivity.StartPercent,
								FadeActivity.EndPercent,
								FadeActivity.ChangeTimeSec);
			}

			@Override
			public SettingType type() {
				return SettingType.VOLUME_FADE;
			}

		});



		ListView settingsList = (ListView) this
				.findViewById(R.id.settings_list);
		this.settingsAdapter = new SettingsAdapter(this.getApplicationContext(),
				settingsObjects);
		settingsList.setAdapter(this.settingsAdapter);
		settingsList.setOnItemClickListener(new SettingsListClickListener());
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// The id is a Dialogs ordinal, and indexing values() throws for any id outside the enum's
		// range.
		switch (Dialogs.values()[id]) {

		case VOLUME_FADE_PICKER: {
			View fadeView = this.getLayoutInflater().inflate(
					R.layout.fade_settings_dialog, null);

			final EditText volumeStart = (EditText) fadeView
					.findViewById(R.id.volume_start);
			// Each field is pre-filled from the statics as text, so the user edits the current
			// values.
			volumeStart.setText("" + FadeActivity.StartPercent);

			final EditText volumeEnd = (EditText) fadeView
					.findViewById(R.id.volume_end);
			volumeEnd.setText("" + FadeActivity.EndPercent);

			final EditText volumeDuration = (EditText) fadeView
					.findViewById(R.id.volume_duration);
			volumeDuration.setText("" + FadeActivity.ChangeTimeSec);

			AlertDialog.Builder fadeBuilder = new AlertDialog.Builder(this);
			fadeBuilder.setTitle(R.string.alarm_fade);
			fadeBuilder.setView(fadeView);
			fadeBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {


				public void onClick(DialogInterface dialog, int which) {

					// Each field falls back separately: "abc" in the end field gives 100, and ""
					// in the duration field gives 20. No clamping is done, so "150" stays 150.
					SetAlarm.mFstart = FadeActivity.this.tryParseInt(
							volumeStart.getText().toString(), 0);
					SetAlarm.mFend = FadeActivity.this.tryParseInt(
							volumeEnd.getText().toString(), 100);
					SetAlarm.mFtimesec = FadeActivity.this.tryParseInt(
							volumeDuration.getText().toString(), 20);

					FadeActivity.StartPercent = FadeActivity.this.tryParseInt(
							volumeStart.getText().toString(), 0);
					FadeActivity.EndPercent = FadeActivity.this.tryParseInt(
							volumeEnd.getText().toString(), 100);
					FadeActivity.ChangeTimeSec = FadeActivity.this.tryParseInt(
							volumeDuration.getText().toString(), 20);

					// This redraws the row, which calls value() again so it reads the statics just
					// set.
					FadeActivity.this.settingsAdapter.notifyDataSetChanged();
					FadeActivity.this
							.dismissDialog(Dialogs.VOLUME_FADE_PICKER.ordinal());

				}
			});
			fadeBuilder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							FadeActivity.this
									.dismissDialog(Dialogs.VOLUME_FADE_PICKER
											.ordinal());
						}
					});
			dialog = fadeBuilder.create();

			break;
		}

		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}

		return dialog;
	}

	/**
	 * Any exception, including one from null, returns the fallback: tryParseInt("", 7) returns 7
	 * and tryParseInt("-5", 7) returns -5.
	 */
	private int tryParseInt(String input, int fallback) {
		try {
			return Integer.parseInt(input);
		} catch (Exception e) {
			// do nothing
		}

		return fallback;
	}

	/**
	 * Ordinals of these constants serve as the int ids passed to showDialog, dismissDialog and
	 * onCreateDialog.
	 */
	private enum Dialogs {

		VOLUME_FADE_PICKER;
	}

	private enum SettingType {

		VOLUME_FADE;
	}

	private abstract class Setting {
		public abstract String name();

		public abstract String value();

		public abstract SettingType type();
	};

	/**
	 * Resource 0 is passed because getView inflates settings_item itself; no convertView is
	 * reused, so each call builds a new row.
	 */
	private final class SettingsAdapter extends ArrayAdapter<Setting> {
		public SettingsAdapter(Context context,
				List<Setting> settingsObjects) {
			super(context, 0, settingsObjects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = FadeActivity.this.getLayoutInflater().inflate(
					R.layout.settings_item, null);

			TextView name = (TextView) row.findViewById(R.id.setting_name);
			TextView value = (TextView) row.findViewById(R.id.setting_value);

			Setting setting = this.getItem(position);
			name.setText(setting.name());
			value.setText(setting.value());

			return row;
		}
	};

	/**
	 * Routes a tapped row to its dialog by the row's SettingType.
	 */
	private final class SettingsListClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SettingsAdapter adapter = (SettingsAdapter) parent.getAdapter();
			SettingType type = adapter.getItem(position).type();
			switch (type) {
			case VOLUME_FADE:
				showDialog(Dialogs.VOLUME_FADE_PICKER.ordinal());
				break;

			}
		}
	};

}
