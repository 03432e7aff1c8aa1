// Stand-in for net.sourceforge.jitl.astro.Direction (Java Islamic Tools Library), which no
// registry serves. Only the member the app calls.
package net.sourceforge.jitl.astro;

/** Which way an angle is counted from. */
public enum Direction {
	NORTH
}
