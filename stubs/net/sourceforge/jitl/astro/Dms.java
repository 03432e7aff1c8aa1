// Stand-in for net.sourceforge.jitl.astro.Dms (Java Islamic Tools Library), which no registry
// serves. Only the members the app calls.
package net.sourceforge.jitl.astro;

/** An angle in decimal degrees, also read as degrees, minutes and seconds. */
public class Dms {
	private final double value;

	public Dms(double decimal) {
		value = decimal;
	}

	/** Whole degrees, with the angle's sign. */
	public int getDegree() {
		return (int) value;
	}

	/** Whole minutes of the fraction, 0 to 59. */
	public int getMinute() {
		return (int) ((Math.abs(value) - Math.abs(getDegree())) * 60);
	}

	/** Seconds left after the minutes, 0 to below 60. */
	public double getSecond() {
		return ((Math.abs(value) - Math.abs(getDegree())) * 60 - getMinute()) * 60;
	}

	/** The angle in decimal degrees counted from the given direction. */
	public double getDecimalValue(Direction direction) {
		return value;
	}
}
