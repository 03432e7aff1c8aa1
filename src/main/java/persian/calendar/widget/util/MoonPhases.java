/*
 * searchPhaseEvent turns a UT Julian day into TT Julian centuries from J2000 using ΔT. It
 * evaluates the Sun's and Moon's apparent longitudes from the series below and returns how far
 * their difference is from the phase's target. AstroLib.Pegasus can then look for where that
 * difference crosses zero.
 */
package persian.calendar.widget.util;

/**
 * The Moon's phase as the difference of the apparent ecliptic longitudes of Moon and Sun, from
 * low-precision series (Meeus, Astronomical Algorithms, chapters 25 and 47, main terms only;
 * good to about 0.01 degree, a minute or two in time).
 */
public class MoonPhases {

	/**
	 * Elongation that the first crescent (phase 8) is taken to need, in degrees: about the
	 * Danjon limit, below which the Moon shows no crescent.
	 */
	static final double CRESCENT = 8.0;

	/**
	 * Moon minus Sun longitude less the phase's target, wrapped to [-180, 180) degrees, at
	 * Julian day t (UT) with ΔT dT in seconds. Phases 0..7 target 0, 45, ... 315 degrees (0 is the
	 * new moon); phase 8 targets the first crescent.
	 */
	public double searchPhaseEvent(double t, double dT, int phase) {
		// dT is converted from seconds to days, and 36525 days make a Julian century. t =
		// 2451545.0 with dT = 64 gives T of about 2.0e-8.
		double T = (t + dT / 86400.0 - 2451545.0) / 36525.0;
		// Phase 2 targets 90 degrees, the first quarter. Phase 8 targets CRESCENT.
		double target = phase == 8 ? CRESCENT : 45.0 * phase;
		double d = moon(T).λ - sun(T).λ - target;
		// Wrapping keeps the sign change near the target instead of at a 360-degree jump. 350
		// becomes -10 and -190 becomes 170.
		d -= 360.0 * Math.floor((d + 180.0) / 360.0);
		return d;
	}

	private static double sind(double x) {
		return Math.sin(Math.toRadians(x));
	}

	/** The Sun's apparent longitude (degrees) for T Julian centuries from J2000. */
	private static Ecliptic sun(double T) {
		// Mean longitude and mean anomaly. C, from the sines of M, is the equation of the centre.
		double L0 = 280.46646 + T * (36000.76983 + T * 0.0003032);
		double M = 357.52911 + T * (35999.05029 - T * 0.0001537);
		double C = (1.914602 - T * (0.004817 + T * 0.000014)) * sind(M)
				+ (0.019993 - T * 0.000101) * sind(2 * M) + 0.000289 * sind(3 * M);
		double omega = 125.04 - 1934.136 * T;
		// The last two terms turn the true longitude into the apparent one. The result is not
		// reduced to 0-360, which the wrap in searchPhaseEvent makes unnecessary.
		return new Ecliptic(L0 + C - 0.00569 - 0.00478 * sind(omega), 0.0);
	}

	/** The Moon's apparent longitude and latitude (degrees) for T Julian centuries from J2000. */
	private static Ecliptic moon(double T) {
		// Mean longitude, elongation, the Sun's and Moon's anomalies and the argument of latitude,
		// in degrees. sind accepts any size, so none are reduced.
		double Lp = 218.3164477 + T * (481267.88123421 - T * 0.0015786);
		double D = 297.8501921 + T * (445267.1114034 - T * 0.0018819);
		double M = 357.5291092 + T * (35999.0502909 - T * 0.0001536);
		double Mp = 134.9633964 + T * (477198.8675055 + T * 0.0087414);
		double F = 93.2720950 + T * (483202.0175233 - T * 0.0036539);
		// E scales the terms that contain the Sun's anomaly M, for the change in Earth's orbital
		// eccentricity.
		double E = 1 - T * (0.002516 + T * 0.0000074);
		double A1 = 119.75 + 131.849 * T;
		double A2 = 53.09 + 479264.290 * T;
		// Longitude terms in 1e-6 degree.
		double l = 6288774 * sind(Mp) + 1274027 * sind(2 * D - Mp) + 658314 * sind(2 * D)
				+ 213618 * sind(2 * Mp) - 185116 * E * sind(M) - 114332 * sind(2 * F)
				+ 58793 * sind(2 * D - 2 * Mp) + 57066 * E * sind(2 * D - M - Mp)
				+ 53322 * sind(2 * D + Mp) + 45758 * E * sind(2 * D - M)
				- 40923 * E * sind(M - Mp) - 34720 * sind(D) - 30383 * E * sind(M + Mp)
				+ 15327 * sind(2 * D - 2 * F) - 12528 * sind(Mp + 2 * F)
				+ 10980 * sind(Mp - 2 * F) + 10675 * sind(4 * D - Mp) + 10034 * sind(3 * Mp)
				+ 8548 * sind(4 * D - 2 * Mp) - 7888 * E * sind(2 * D + M - Mp)
				- 6766 * E * sind(2 * D + M) - 5163 * sind(D - Mp) + 4987 * E * sind(D + M)
				+ 4036 * E * sind(2 * D - M + Mp) + 3994 * sind(2 * D + 2 * Mp)
				+ 3861 * sind(4 * D) + 3665 * sind(2 * D - 3 * Mp)
				+ 3958 * sind(A1) + 1962 * sind(Lp - F) + 318 * sind(A2);
		// Main latitude terms in 1e-6 degree.
		double b = 5128122 * sind(F) + 280602 * sind(Mp + F) + 277693 * sind(Mp - F)
				+ 173237 * sind(2 * D - F) + 55413 * sind(2 * D - Mp + F)
				+ 46271 * sind(2 * D - Mp - F) + 32573 * sind(2 * D + F);
		double omega = 125.04452 - 1934.136261 * T;
		// The sums are converted from 1e-6 degree to degrees. The sine term of omega gives the
		// apparent longitude.
		return new Ecliptic(Lp + l / 1e6 - 0.00478 * sind(omega), b / 1e6);
	}
}
