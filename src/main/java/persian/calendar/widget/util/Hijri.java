package persian.calendar.widget.util;

/**
 * Converts a Gregorian date, shifted by Cor days, to a Hijri day, month and year by finding the
 * new moon before it and then the crescent.
 */
public class Hijri {

	private String[] ismiSuhiri = { "MUHARRAM", "SAFAR", "REBIULAVVAL",
			"REBIULAHIR", "JAMIZIALAVVAL", "JAMIZIALAHIR", "RAJAB", "SHABAN",
			"RAMADHAN", "SHAVVAL", "ZILKADE", "ZILHICCE" };
	private int hijriYear;
	private int hijriMonth;
	private int hijriDay;
	private byte dayOfWeek;

	// ////////////////////////////////////////////////////////////////////////////////////////

	// HİCRİ TAKVİM
	//
	// Takvim Metrik Bilgleri
	/** Synodic month (New Moon to New Moon) **/
	final double synmonth = 29.530588861;
	/** Number Of days to look either side for first phase **/
	final double dt = 7.0;
	/** Number of days to search either side * */
	final double dtc = 3.0;

	/** Quantization (phase accuracy) -- 30 seconds * */
	final double acc = 0.00034722222222222224;

	/** Islamic Date * */
	// Acquire Hijri Month from LunatBase + Integer(tNewMoon+dt)
	final double LunatBase = 1.9480831284733997E06;

	/** JULIAN DATE */
	private double jd;

	// ////////////////////////////////////////////////////////////////////////////////////////

	private double tCrescent;
	private double tNewMoon;
	private int Lunation;
	private boolean[] isFound; // To track if When_moon_phase is found

	/**
	 * Calculates Hijri function with given day,month,year and a correction day
	 * if needed.
	 * 
	 * @param Year
	 * @param Month
	 * @param Day
	 * @param Cor
	 */
	public Hijri(int Year, int Month, int Day, int Cor) {
		jd = Cor
				+ AstroLib.calculateJulianDay(Year, Month, Day, 0, 0, 0, 0.0);
		// Julian day 0 is a Monday, so 0 maps to "MONDAY" in getDay.
		dayOfWeek = (byte) ((int) (jd + 0.5) % 7);

		// /////////////////////////////////////////////////////////////////////////////////////

		// Find nearest New Moon.
		double ΔT = AstroLib.calculateTimeDifference(jd);
		double tnow = jd;
		double t1 = tnow, t0 = t1 - dt;
		isFound = new boolean[1];
		isFound[0] = false;

		// What was the phase at those times?
		MoonPhases phases = new MoonPhases();
		double D0 = phases.searchPhaseEvent(t0, ΔT, 0);
		double D1 = phases.searchPhaseEvent(t1, ΔT, 0);

		// Expand bracket to find change in phase
		while ((D0 * D1) > 0.0 || D1 < D0) {
			t1 = t0;
			D1 = D0;
			t0 = t0 - dt;
			D0 = phases.searchPhaseEvent(t0, ΔT, 0);
		}

		// Find NEw Moon precisely
		tNewMoon = AstroLib.Pegasus(phases, t0, t1, ΔT, acc, isFound, 0);

		// Determine what the Month number is.
		Lunation = (int) Math.floor(((tNewMoon + dt) - LunatBase) / synmonth);

		hijriYear = (int) Math.floor(Lunation / 12.);
		// Java's % keeps the sign, so Lunation -1 gives year -1 and -1 here, which is shifted to
		// 11 and then to month 12.
		hijriMonth = (Lunation % 12);
		if (hijriMonth < 0)
			hijriMonth = hijriMonth + 12;
		hijriMonth = hijriMonth + 1;

		/**
		 * find time of new crescent (= next new moon after NEW month is
		 * declared)
		 **/
		if (isFound[0])
			tCrescent = AstroLib.Pegasus(phases, tNewMoon, (tNewMoon + dtc),
					ΔT, acc, isFound, 8);

		// Counts whole days since the crescent. The 0.2208333 offset is 5.3 hours.
		hijriDay = (int) Math.floor((jd - tCrescent) + 0.2208333333333) + 1;

		// Day 0 means the date falls before the crescent. It becomes the 30th of the previous
		// month, and month 1 wraps to 12 of the year before.
		if (hijriDay == 0) {
			hijriDay = 30;
			hijriMonth--;
			if (hijriMonth == 0) {
				hijriMonth = 12;
				hijriYear--;
			}
		}
	}

	public int getHijriYear() {
		return hijriYear;
	}

	public String getHijriMonthName() {
		return ismiSuhiri[hijriMonth - 1];
	}

	public int getHijriMonth() {
		return hijriMonth;
	}

	public int getHijriDay() {
		return hijriDay;
	}

	public String getHicriTakvim() {
		return getHijriDay() + " " + getHijriMonthName() + " " + getHijriYear();
	}

	/**
	 * Returns "" when the date has no entry. In month 7 a later match replaces an earlier one.
	 * dayOfWeek 4 is "FRIDAY" in getDay's table. Eid labels carry the day number, so day 11 of
	 * month 12 gives "2DAYOFEIDAHDA".
	 */
	public String checkIfHolyDay() {
		// ---Hicri Holidays Block----//
		String holyDay = "";
		switch (hijriMonth) {
		case 1:
			if (hijriDay == 1) {
				holyDay = "NEWYEAR";
			} else if (hijriDay == 10) {
				holyDay = "ASHURA";
			}
			break;

		case 3:
			if (hijriDay == 11 || hijriDay == 12) {
				holyDay = "MAWLID";
			}
			break;

		case 7:

			if (hijriDay == 1 && hijriMonth == 7) {
				holyDay = "HOLYMONTHS";
			}
			if (dayOfWeek == 4 && hijriDay < 7) {
				holyDay = "RAGHAIB";
			}
			if (hijriDay == 27) {
				holyDay = "MERAC";
			}
			break;

		case 8:
			if (hijriDay == 15) {
				holyDay = "BARAAT";
			}
			break;

		case 9:
			if (hijriDay == 27) {
				holyDay = "QADR";
			}
			break;

		case 10:
			if (hijriDay == 1 || hijriDay == 2 || hijriDay == 3) {
				holyDay = hijriDay + "DAYOFEIDFITR";
			}
			break;

		case 12:
			if (hijriDay == 9)
				holyDay = "AREFE";
			if (hijriDay == 10 || hijriDay == 11 || hijriDay == 12
					|| hijriDay == 13) {
				holyDay = (hijriDay - 9) + "DAYOFEIDAHDA";
			}
			break;
		}
		// end switch hijri day block

		return holyDay;
	}

	public String getDay() {
		String daysName[] = { "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY",
				"FRIDAY", "SATURDAY", "SUNDAY" };
		return daysName[dayOfWeek];
	}

}
