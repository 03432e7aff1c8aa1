/*
 * Picks the most recent cached fix across the location providers that are enabled now, without
 * asking for a new fix.
 */
package persian.calendar.widget.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class VARIABLE {

	/** The phone's newest last known location over the enabled providers, or null when none. */
	public static Location getCurrentLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			// The newer getTime wins; on equal times the provider listed first is kept.
			if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
		}
		return best;
	}
}
