/*
 * An activity that converts a date typed into three input fields (year, month, day) between the
 * Iranian and Gregorian calendars and writes the result into three output fields. Button1 reads
 * the input as Iranian and shows Gregorian, button2 reads it as Gregorian and shows Iranian, and
 * button3 clears all six fields. Parsed input goes through the static iCurrentYear/Month/Day
 * fields into the shared static CalendarTool pcal, whose getters are read right after setting it.
 * After each conversion the fields are zeroed and pcal is set again from calToday's fields. All
 * calendar state is static, so every instance of the activity shares it.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import persian.calendar.widget.util.CalendarTool;

//--------------------------------------------------------------------
public class converter extends Activity {


	/**
	 * Both calendars are static and shared by all instances; onCreate and each button handler
	 * reload them from the system clock before use.
	 */
	private static Calendar calToday = Calendar.getInstance();
	private static Calendar calCalendar = Calendar.getInstance();
	/**
	 * Computed once at class load; Calendar.MONTH is zero-based, so the +1 gives 1–12. Parsed
	 * input later overwrites these values, and the handlers then reset them to 0.
	 */
	private static int iCurrentYear = calCalendar.get(Calendar.YEAR);
	private static int iCurrentMonth = calCalendar.get(Calendar.MONTH) + 1;
	private static int iCurrentDay = calCalendar.get(Calendar.DAY_OF_MONTH);


	public static String[] week_names = { "دو شنبه", "سه شنبه", "چهار شنبه",
		"پنج شنبه", "جمـعـه", "شـنـبـه", "يك شنبه" };

	/**
	 * Ordered from Saturday, whereas week_names above starts on a different day, so the two arrays
	 * do not line up index for index.
	 */
	public static String[] xgregorian_week_names = { "Saturday", "Sunday",
	"Monday", "Tuesday", "Wednesday", "Thursday", "Friday" };


	static CalendarTool pcal = new CalendarTool();
	/**
	 * Last converted result; it is only copied into the output fields and is not read anywhere
	 * else here.
	 */
	private static int PDay = 0;
	private static int PMonth = 0;
	private static int PYear = 0;
	private static int GDay = 0;
	private static int GMonth = 0;
	private static int GYear = 0;
	/**
	 * Input fields, read by both convert handlers.
	 */
	private EditText dayText;
	private EditText monthText;
	private EditText yearText;

	/**
	 * Output fields; every failure path writes empty strings here so that no stale result stays
	 * visible.
	 */
	private EditText dayTextd;
	private EditText monthTextd;
	private EditText yearTextd;

	private TextView dayTextv;
	private TextView monthTextv;
	private TextView yearTextv;

	/**
	 * The m button converts Iranian to Gregorian and the s button converts Gregorian to Iranian;
	 * the clear button empties everything.
	 */
	private Button mConvertButtonm;
	private Button mConvertButtons;
	private Button mClearButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The shared calendars are refreshed before the layout exists because later handlers use
		// calToday to set pcal again.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());

		super.onCreate(savedInstanceState);
		/*
		 * Set the view layout resource to use.
		 */
		setContentView(R.layout.convertdate);


		// Initialize the text view.
		dayText = (EditText) findViewById(R.id.editText5);
		// Layout ids pair up as editText1/3/5 for year/month/day input and editText2/4/6 for the
		// matching outputs.
		monthText = (EditText) findViewById(R.id.editText3);
		yearText = (EditText) findViewById(R.id.editText1);

		dayTextd = (EditText) findViewById(R.id.editText6);
		monthTextd = (EditText) findViewById(R.id.editText4);
		yearTextd = (EditText) findViewById(R.id.editText2);

		mConvertButtonm = (Button) findViewById(R.id.button1);
		mConvertButtons = (Button) findViewById(R.id.button2);
		mClearButton = (Button) findViewById(R.id.button3);

		dayTextv = (TextView) findViewById(R.id.textView3);
		monthTextv = (TextView) findViewById(R.id.textView2);
		yearTextv = (TextView) findViewById(R.id.textView1);

		// Reg event handler for the Convert button.
		mConvertButtonm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Button1 treats the input as an Iranian date.
				updateDisplaym();
			}
		});

		// Reg event handler for the Convert button.
		mConvertButtons.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Button2 treats the input as a Gregorian date.
				updateDisplays();
			}
		});

		// Reg event handler for the Clear button.
		mClearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateDisplayc();
			}
		});

	}

	// updates the date values and updates the TextFields
	private void updateDisplays() {
		// Parses the three inputs as a Gregorian date and fills the outputs with the Iranian
		// equivalent from pcal.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());

		// All three inputs empty clears the output; so does a field left empty or not a number.
		if ((yearText.getText().toString().equals("")
				&& monthText.getText().toString().equals(""))
				&& dayText.getText()
						.toString()
						.equals("")) {
			dayTextd.setText("");
			monthTextd.setText("");
			yearTextd.setText("");
		} else {
			try {
				// If any single field is not an integer, the whole conversion stops before pcal is
				// touched. For example, year "2024", month "" and day "5" throws on the month,
				// clears the outputs and returns. Signed values such as "-3" parse, and they reach
				// pcal unchanged.
				iCurrentYear = Integer.parseInt(yearText.getText().toString());
				iCurrentMonth = Integer.parseInt(monthText.getText().toString());
				iCurrentDay = Integer.parseInt(dayText.getText().toString());
			} catch (NumberFormatException e) {
				dayTextd.setText("");
				monthTextd.setText("");
				yearTextd.setText("");
				return;
			}
			// pcal must be set before the three getters run, because they read the state this call
			// stores.
			pcal.setGregorianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
			PDay = pcal.getIranianDay();
			PMonth = pcal.getIranianMonth();
			PYear = pcal.getIranianYear();
			dayTextd.setText(String.valueOf(PDay));
			monthTextd.setText(String.valueOf(PMonth));
			yearTextd.setText(String.valueOf(PYear));
			// Zeroing prevents a later partial run from picking up this run's parsed values.
			iCurrentYear = 0;
			iCurrentMonth = 0;
			iCurrentDay = 0;
			// Sets pcal again from calToday's raw fields, so the next conversion does not start
			// from this one's date.
			pcal.setGregorianDate(calToday.get(Calendar.YEAR), calToday
					.get(Calendar.MONTH), calToday.get(Calendar.DAY_OF_MONTH));
		}
	}

	// updates the date values and updates the TextFields
	private void updateDisplaym() {
		// Mirror of updateDisplays: the same empty and parse handling, but the input is passed to
		// setIranianDate and the Gregorian getters are read.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());

		if ((yearText.getText().toString().equals("")
				&& monthText.getText().toString().equals(""))
				&& dayText.getText()
						.toString()
						.equals("")) {
			dayTextd.setText("");
			monthTextd.setText("");
			yearTextd.setText("");
		} else {
			try {
				iCurrentYear = Integer.parseInt(yearText.getText().toString());
				iCurrentMonth = Integer.parseInt(monthText.getText().toString());
				iCurrentDay = Integer.parseInt(dayText.getText().toString());
			} catch (NumberFormatException e) {
				dayTextd.setText("");
				monthTextd.setText("");
				yearTextd.setText("");
				return;
			}
			pcal.setIranianDate(iCurrentYear, iCurrentMonth, iCurrentDay);
			GDay = pcal.getGregorianDay();
			GMonth = pcal.getGregorianMonth();
			GYear = pcal.getGregorianYear();
			dayTextd.setText(String.valueOf(GDay));
			monthTextd.setText(String.valueOf(GMonth));
			yearTextd.setText(String.valueOf(GYear));
			iCurrentYear = 0;
			iCurrentMonth = 0;
			iCurrentDay = 0;
			pcal.setGregorianDate(calToday.get(Calendar.YEAR), calToday
					.get(Calendar.MONTH), calToday.get(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * Clears both rows of fields and the parsed values, but leaves pcal as it is; the next convert
	 * sets pcal anyway.
	 */
	private void updateDisplayc() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());

		dayText.setText("");
		monthText.setText("");
		yearText.setText("");
		dayTextd.setText("");
		monthTextd.setText("");
		yearTextd.setText("");
		// Focus goes to the year field so the user can type the next date there.
		yearText.requestFocus();
		iCurrentYear = 0;
		iCurrentMonth = 0;
		iCurrentDay = 0;

	}

}//-END-
