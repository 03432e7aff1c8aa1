/*
 * Keeps a LocalDate as the one source of truth, and update() recomputes the Persian year, month
 * and day after every change. jalCal gives, for a Persian year, the Gregorian year and March day
 * of its 1 Farvardin, plus a leap indicator. setIranianDate counts days forward from that start.
 * update counts back to it and splits the offset into 31-day and then 30-day months.
 */
package persian.calendar.widget.util;

import java.time.LocalDate;

/**
 * Holds one day and gives it in the Persian (Jalali) and Gregorian calendars. Conversions go
 * through the day count; Persian leap years follow the official calendar (the 33-year cycles
 * with their break years).
 */
public class CalendarTool {

	/**
	 * Persian years where the leap pattern breaks. jalCal walks them in order and stops at the
	 * first larger than the year, so they must stay ascending.
	 */
	private static final int[] BREAKS = { -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181,
			1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178 };

	private LocalDate date = LocalDate.now();
	private int irYear, irMonth, irDay;

	public CalendarTool() {
		update();
	}

	/** Months 1 to 12; days or months out of range roll over into the next ones. */
	public void setGregorianDate(int year, int month, int day) {
		// Out-of-range parts roll over. Month 13 is January of the next year, and
		// setGregorianDate(2023, 3, 0) gives 28 February 2023.
		date = LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1);
		update();
	}

	public void setIranianDate(int year, int month, int day) {
		int[] cal = jalCal(year);
		date = LocalDate.of(cal[1], 3, cal[2])
				.plusDays((month - 1) * 31 - (month / 7) * (month - 7) + day - 1);
		update();
	}

	public void nextDay(int days) {
		date = date.plusDays(days);
		update();
	}

	public void previousDay(int days) {
		date = date.minusDays(days);
		update();
	}

	public boolean IsLeap(int persianYear) {
		return jalCal(persianYear)[0] == 0;
	}

	/** 0 = Monday ... 6 = Sunday. */
	public int getDayOfWeek() {
		// ISO values run 1 for Monday to 7 for Sunday, so one is taken off.
		return date.getDayOfWeek().getValue() - 1;
	}

	public int getIranianYear() { return irYear; }
	public int getIranianMonth() { return irMonth; }
	public int getIranianDay() { return irDay; }
	public int getGregorianYear() { return date.getYear(); }
	public int getGregorianMonth() { return date.getMonthValue(); }
	public int getGregorianDay() { return date.getDayOfMonth(); }

	private void update() {
		// The Persian year that begins in this Gregorian year's March.
		int year = date.getYear() - 621;
		int[] cal = jalCal(year);
		// k is the number of days since that year's 1 Farvardin, negative before it.
		long k = date.toEpochDay() - LocalDate.of(cal[1], 3, cal[2]).toEpochDay();
		if (k >= 0) {
			// k from 0 to 185 falls in the six 31-day months. k = 40 gives month 2, day 10.
			if (k <= 185) {
				irYear = year;
				irMonth = 1 + (int) (k / 31);
				irDay = (int) (k % 31) + 1;
				return;
			}
			// k now counts from 1 Mehr, the first 30-day month.
			k -= 186;
		} else {
			// Before Nowruz the date is in the previous year's last months, counted from that
			// year's 1 Mehr. cal[0] == 1 marks the year after a leap year. The day before Nowruz,
			// k = -1, then becomes Esfand 30 instead of 29.
			year--;
			k += 179;
			if (cal[0] == 1) k++;
		}
		irYear = year;
		irMonth = 7 + (int) (k / 30);
		irDay = (int) (k % 30) + 1;
	}

	/**
	 * For a Persian year: {leap (0 when it is a leap year), the Gregorian year it starts in,
	 * the March day of its 1 Farvardin}.
	 */
	private static int[] jalCal(int jy) {
		int gy = jy + 621;
		int leapJ = -14;
		int jp = BREAKS[0];
		int jump = 0;
		for (int i = 1; i < BREAKS.length; i++) {
			int jm = BREAKS[i];
			jump = jm - jp;
			if (jy < jm) break;
			// Each span between breaks adds 8 leap years per full 33-year cycle and one per 4
			// years of the remainder.
			leapJ += jump / 33 * 8 + jump % 33 / 4;
			jp = jm;
		}
		int n = jy - jp;
		// The same count for the part of the current span up to jy.
		leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
		if (jump % 33 == 4 && jump - n == 4) leapJ++;
		// leapG counts Gregorian leap days on the same footing. march moves away from the 20th by
		// how far the Persian count runs ahead of it.
		int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
		int march = 20 + leapJ - leapG;
		// Near the span's end, n is shifted to its place in the cycle that the next span
		// completes.
		if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33;
		// The position in the 4-year pattern. 0 marks a leap year, and a -1 from Java's remainder
		// is turned into 4.
		int leap = ((n + 1) % 33 - 1) % 4;
		if (leap == -1) leap = 4;
		return new int[] { leap, gy, march };
	}
}
