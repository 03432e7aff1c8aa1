/*
 * Gives a phase search its time scales. calculateJulianDay turns a civil date and zone into a UT
 * Julian day, and calculateTimeDifference gives ΔT for it. Pegasus searches a bracket for the
 * instant a MoonPhases function crosses zero, passing ΔT on to that function. Callers pass found
 * as a one-element array and read from it whether a root was bracketed.
 */
package persian.calendar.widget.util;

/**
 * Julian days, ΔT and the root search the Hijri calendars use to time the Moon's phases.
 */
public class AstroLib {

	/**
	 * The astronomical Julian day of a Gregorian date and time; 2000-01-01 at 0h is 2451544.5.
	 * zone is the time zone in hours east of Greenwich, so the result is in UT.
	 */
	public static double calculateJulianDay(int year, int month, int day, int hour, int minute,
			int second, double zone) {
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year.
		if (month <= 2) {
			year--;
			month += 12;
		}
		int a = (int) Math.floor(year / 100.0);
		// b is the Gregorian century correction. For 2000-01-01 at 0h the year becomes 1999, a =
		// 19 and b = -13. The sum is 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
		int b = 2 - a + (int) Math.floor(a / 4.0);
		// The zone is subtracted in hours, so 12:00 at zone 3.5 counts as 8:30 UT.
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b
				- 1524.5 + (hour + minute / 60.0 + second / 3600.0 - zone) / 24.0;
	}

	/**
	 * ΔT = TT - UT in seconds for the given Julian day (the polynomials of Espenak and Meeus).
	 */
	public static double calculateTimeDifference(double jd) {
		// Decimal year, counted from the Julian day 2451545.0 that starts year 2000.0.
		double y = 2000.0 + (jd - 2451545.0) / 365.25;
		double u, t;
		// Outside -500 to 2150, only the long-term parabola in centuries from 1820 is used.
		if (y < -500 || y >= 2150) {
			u = (y - 1820) / 100;
			return -20 + 32 * u * u;
		}
		if (y < 500) {
			u = y / 100;
			return 10583.6 + u * (-1014.41 + u * (33.78311 + u * (-5.952053
					+ u * (-0.1798452 + u * (0.022174192 + u * 0.0090316521)))));
		}
		if (y < 1600) {
			u = (y - 1000) / 100;
			return 1574.2 + u * (-556.01 + u * (71.23472 + u * (0.319781
					+ u * (-0.8503463 + u * (-0.005050998 + u * 0.0083572073)))));
		}
		if (y < 1700) {
			t = y - 1600;
			return 120 + t * (-0.9808 + t * (-0.01532 + t / 7129));
		}
		if (y < 1800) {
			t = y - 1700;
			return 8.83 + t * (0.1603 + t * (-0.0059285 + t * (0.00013336 - t / 1174000)));
		}
		if (y < 1860) {
			t = y - 1800;
			return 13.72 + t * (-0.332447 + t * (0.0068612 + t * (0.0041116 + t * (-0.00037436
					+ t * (0.0000121272 + t * (-0.0000001699 + t * 0.000000000875))))));
		}
		if (y < 1900) {
			t = y - 1860;
			return 7.62 + t * (0.5737 + t * (-0.251754 + t * (0.01680668
					+ t * (-0.0004473624 + t / 233174))));
		}
		if (y < 1920) {
			t = y - 1900;
			return -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197)));
		}
		if (y < 1941) {
			t = y - 1920;
			return 21.20 + t * (0.84493 + t * (-0.076100 + t * 0.0020936));
		}
		if (y < 1961) {
			t = y - 1950;
			return 29.07 + t * (0.407 + t * (-1.0 / 233 + t / 2547));
		}
		if (y < 1986) {
			t = y - 1975;
			return 45.45 + t * (1.067 + t * (-1.0 / 260 - t / 718));
		}
		if (y < 2005) {
			t = y - 2000;
			return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275
					+ t * (0.000651814 + t * 0.00002373599))));
		}
		if (y < 2050) {
			t = y - 2000;
			return 62.92 + t * (0.32217 + t * 0.005589);
		}
		// For 2050 to 2150 the parabola gets a linear correction that is zero at 2150, so this
		// branch meets the outer one there.
		u = (y - 1820) / 100;
		return -20 + 32 * u * u - 0.5628 * (2150 - y);
	}

	/**
	 * Finds where f.searchPhaseEvent(t, dT, phase) crosses zero between t0 and t1 by the Pegasus
	 * form of regula falsi, to within accuracy days. found[0] tells whether the two ends bracket
	 * a root; when they do not, the end nearer to zero is returned.
	 */
	public static double Pegasus(MoonPhases f, double t0, double t1, double dT, double accuracy,
			boolean[] found, int phase) {
		double f0 = f.searchPhaseEvent(t0, dT, phase);
		double f1 = f.searchPhaseEvent(t1, dT, phase);
		// A product of zero or less means the ends have opposite signs, or one end is exactly
		// zero.
		found[0] = f0 * f1 <= 0.0;
		if (!found[0])
			return Math.abs(f0) < Math.abs(f1) ? t0 : t1;
		// The loop stops after 60 steps, when f1 is exactly zero, or when the bracket is narrower
		// than accuracy.
		for (int i = 0; i < 60 && f1 != 0.0 && Math.abs(t1 - t0) > accuracy; i++) {
			// The secant through the two ends, where the straight line crosses zero.
			double t2 = t1 - f1 * (t1 - t0) / (f1 - f0);
			double f2 = f.searchPhaseEvent(t2, dT, phase);
			// A sign change between t1 and t2 makes the old t1 the kept end. Otherwise the kept
			// end's value is scaled by f1/(f1+f2). This pulls the next secant toward it, so that
			// end does not stay fixed for many steps.
			if (f1 * f2 <= 0.0) {
				t0 = t1;
				f0 = f1;
			} else {
				f0 = f0 * f1 / (f1 + f2);
			}
			t1 = t2;
			f1 = f2;
		}
		// The last estimate, which is within accuracy of the kept end unless the step limit ran
		// out first.
		return t1;
	}
}
