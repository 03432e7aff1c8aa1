// Stand-in for net.sourceforge.jitl.Jitl (Java Islamic Tools Library), which no registry serves.
// Only the member the app calls.
package net.sourceforge.jitl;

import net.sourceforge.jitl.astro.Dms;
import net.sourceforge.jitl.astro.Location;

public class Jitl {

	/**
	 * Initial great-circle bearing from the place to the target point, in degrees clockwise from
	 * north (0 to below 360).
	 */
	public static Dms getNorthCity(Location loc, double targetLat, double targetLong) {
		double p1 = Math.toRadians(loc.getDegreeLat());
		double p2 = Math.toRadians(targetLat);
		double dl = Math.toRadians(targetLong - loc.getDegreeLong());
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
				Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
		return new Dms((bearing + 360) % 360);
	}
}
