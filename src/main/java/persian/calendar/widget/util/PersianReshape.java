/*
 * Replaces Arabic-script letters with presentation-form characters so that each letter shows
 * joined to its neighbours. reshape walks the text once and looks each letter up in FORMS. For
 * each letter it finds, neighbour locates the nearest non-mark character on each side, and
 * joinsForward or joinsBackward decides which sides join. The result is the isolated form plus an
 * offset. A lam directly followed by an alef form becomes one lam-alef ligature. Characters not in
 * FORMS, marks included, are copied unchanged.
 */
package persian.calendar.widget.util;

/**
 * Gives Arabic and Persian letters their joined presentation forms (U+FB50 to U+FEFF) for
 * screens that draw the letters but do not join them. The text is taken in logical order.
 */
public class PersianReshape {

	/**
	 * Letter, isolated form, number of forms: 4 (isolated, final, initial, medial) for letters
	 * that join on both sides, 2 (isolated, final) for those that join only to the right, 1 for
	 * those that never join.
	 */
	private static final int[][] FORMS = {
			{ 0x0621, 0xFE80, 1 }, { 0x0622, 0xFE81, 2 }, { 0x0623, 0xFE83, 2 },
			{ 0x0624, 0xFE85, 2 }, { 0x0625, 0xFE87, 2 }, { 0x0626, 0xFE89, 4 },
			{ 0x0627, 0xFE8D, 2 }, { 0x0628, 0xFE8F, 4 }, { 0x0629, 0xFE93, 2 },
			{ 0x062A, 0xFE95, 4 }, { 0x062B, 0xFE99, 4 }, { 0x062C, 0xFE9D, 4 },
			{ 0x062D, 0xFEA1, 4 }, { 0x062E, 0xFEA5, 4 }, { 0x062F, 0xFEA9, 2 },
			{ 0x0630, 0xFEAB, 2 }, { 0x0631, 0xFEAD, 2 }, { 0x0632, 0xFEAF, 2 },
			{ 0x0633, 0xFEB1, 4 }, { 0x0634, 0xFEB5, 4 }, { 0x0635, 0xFEB9, 4 },
			{ 0x0636, 0xFEBD, 4 }, { 0x0637, 0xFEC1, 4 }, { 0x0638, 0xFEC5, 4 },
			{ 0x0639, 0xFEC9, 4 }, { 0x063A, 0xFECD, 4 }, { 0x0641, 0xFED1, 4 },
			{ 0x0642, 0xFED5, 4 }, { 0x0643, 0xFED9, 4 }, { 0x0644, 0xFEDD, 4 },
			{ 0x0645, 0xFEE1, 4 }, { 0x0646, 0xFEE5, 4 }, { 0x0647, 0xFEE9, 4 },
			{ 0x0648, 0xFEED, 2 }, { 0x0649, 0xFEEF, 2 }, { 0x064A, 0xFEF1, 4 },
			{ 0x067E, 0xFB56, 4 }, { 0x0686, 0xFB7A, 4 }, { 0x0698, 0xFB8A, 2 },
			{ 0x06A9, 0xFB8E, 4 }, { 0x06AF, 0xFB92, 4 }, { 0x06CC, 0xFBFC, 4 } };

	/** Alef forms after lam, and the isolated lam-alef ligature each makes. */
	private static final int[][] LAM_ALEF = { { 0x0622, 0xFEF5 }, { 0x0623, 0xFEF7 },
			{ 0x0625, 0xFEF9 }, { 0x0627, 0xFEFB } };

	private static final char TATWEEL = 0x0640;

	/**
	 * Linear search of FORMS; null means the character has no joined forms, and reshape then
	 * copies it as it is.
	 */
	private static int[] forms(char c) {
		for (int[] f : FORMS)
			if (f[0] == c)
				return f;
		return null;
	}

	/** Joins to the letter after it: a letter of four forms, or the tatweel. */
	private static boolean joinsForward(char c) {
		int[] f = forms(c);
		return c == TATWEEL || (f != null && f[2] == 4);
	}

	/** Takes a join from the letter before it. */
	private static boolean joinsBackward(char c) {
		int[] f = forms(c);
		return c == TATWEEL || (f != null && f[2] > 1);
	}

	/** Harakat and other marks sit on a letter and do not break its join. */
	private static boolean transparent(char c) {
		return Character.getType(c) == Character.NON_SPACING_MARK;
	}

	/**
	 * Steps by step (-1 or +1) from i, skipping marks; past either end of the string it returns 0,
	 * and 0 joins nothing.
	 */
	private static char neighbour(String s, int i, int step) {
		for (i += step; i >= 0 && i < s.length(); i += step)
			if (!transparent(s.charAt(i)))
				return s.charAt(i);
		return 0;
	}

	public static String reshape(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int[] f = forms(c);
			if (f == null) {
				out.append(c);
				continue;
			}
			// before is true when the previous non-mark character reaches forward into this
			// letter.
			boolean before = joinsForward(neighbour(s, i, -1));
			// The ligature test reads the very next character, so a mark between lam and alef
			// leaves the two letters separate.
			if (c == 0x0644 && i + 1 < s.length()) {
				int ligature = 0;
				for (int[] la : LAM_ALEF)
					if (la[0] == s.charAt(i + 1))
						ligature = la[1];
				if (ligature != 0) {
					// The ligature's final form is its isolated code plus 1; i++ consumes the alef
					// so it is not emitted again.
					out.append((char) (before ? ligature + 1 : ligature));
					i++;
					continue;
				}
			}
			// Only four-form letters can join to what follows, so two-form and one-form letters
			// always get after = false.
			boolean after = f[2] == 4 && joinsBackward(neighbour(s, i, 1));
			// Offsets follow FORMS: 0 isolated, 1 final, 2 initial, 3 medial. A four-form letter
			// between two joining letters gets 3, one with only a joiner after it gets 2, and a
			// two-form letter after a joiner gets 1.
			int form = 0;
			if (f[2] > 1 && before)
				form = after ? 3 : 1;
			else if (after)
				form = 2;
			out.append((char) (f[1] + form));
		}
		return out.toString();
	}
}
