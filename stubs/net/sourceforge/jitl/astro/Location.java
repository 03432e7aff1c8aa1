// Stand-in for net.sourceforge.jitl.astro.Location (Java Islamic Tools Library), which no
// registry serves. Only the members the app calls.
package net.sourceforge.jitl.astro;

/** A place on earth with its time zone and weather. */
public class Location {
	private final double degreeLat;
	private final double degreeLong;
	private final double gmtDiff;
	private final int dst;
	private double seaLevel;
	private double pressure;
	private double temperature;

	public Location(double degreeLat, double degreeLong, double gmtDiff, int dst) {
		this.degreeLat = degreeLat;
		this.degreeLong = degreeLong;
		this.gmtDiff = gmtDiff;
		this.dst = dst;
	}

	public void setSeaLevel(double seaLevel) {
		this.seaLevel = seaLevel;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public double getDegreeLat() {
		return degreeLat;
	}

	public double getDegreeLong() {
		return degreeLong;
	}
}
