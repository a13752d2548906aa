package ir.meltelor;

/**
 * Gives each Persian and Arabic letter the presentation form (isolated, final, initial or medial)
 * that its neighbours call for, and joins lam and alef into one ligature, as older Android
 * versions did not shape these letters themselves. Everything else, digits, Latin text and text
 * already shaped among it, passes unchanged, so shaping a text twice gives the same text.
 */
public class PersianReshape {

	private static final char LAM = '\u0644', TATWEEL = '\u0640';

	/**
	 * Each row: the letter, then its isolated, final, initial and medial forms. A letter that joins
	 * only to the letter before it has no initial or medial form; hamza joins to neither side.
	 */
	private static final char[][] LETTERS = {
			{ '\u0621', '\uFE80' },
			{ '\u0622', '\uFE81', '\uFE82' },
			{ '\u0623', '\uFE83', '\uFE84' },
			{ '\u0624', '\uFE85', '\uFE86' },
			{ '\u0625', '\uFE87', '\uFE88' },
			{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' },
			{ '\u0627', '\uFE8D', '\uFE8E' },
			{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' },
			{ '\u0629', '\uFE93', '\uFE94' },
			{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' },
			{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' },
			{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' },
			{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' },
			{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' },
			{ '\u062F', '\uFEA9', '\uFEAA' },
			{ '\u0630', '\uFEAB', '\uFEAC' },
			{ '\u0631', '\uFEAD', '\uFEAE' },
			{ '\u0632', '\uFEAF', '\uFEB0' },
			{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' },
			{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' },
			{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' },
			{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' },
			{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' },
			{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' },
			{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' },
			{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' },
			{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' },
			{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' },
			{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' },
			{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' },
			{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' },
			{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' },
			{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' },
			{ '\u0648', '\uFEED', '\uFEEE' },
			{ '\u0649', '\uFEEF', '\uFEF0' },
			{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' },
			{ '\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59' },
			{ '\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D' },
			{ '\u0698', '\uFB8A', '\uFB8B' },
			{ '\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91' },
			{ '\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95' },
			{ '\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF' } };

	/** Each row: an alef, then the isolated and final forms of lam joined with it. */
	private static final char[][] LAM_ALEF = {
			{ '\u0622', '\uFEF5', '\uFEF6' },
			{ '\u0623', '\uFEF7', '\uFEF8' },
			{ '\u0625', '\uFEF9', '\uFEFA' },
			{ '\u0627', '\uFEFB', '\uFEFC' } };

	/**
	 * Null text throws. Empty text gives an empty string. The result is one char shorter for each
	 * lam-alef pair joined.
	 */
	public static String reshape(String text) {
		StringBuilder shaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			char[] forms = forms(c);
			if (forms == null) {
				shaped.append(c);
				continue;
			}
			// Only a letter with a final form can take a join from the letter before it. Vowel
			// marks between the two are skipped.
			boolean joinsBefore = forms.length > 2 && joinsToNext(letterBefore(text, i));
			// The alef must follow the lam directly. A mark between them leaves two separate
			// letters.
			if (c == LAM && i + 1 < text.length()) {
				char[] ligature = lamAlef(text.charAt(i + 1));
				if (ligature != null) {
					// The ligature has no initial or medial form, since alef never joins onward.
					// Index 2 is its final form and 1 its isolated form. For example, سلام gives
					// the final form.
					shaped.append(ligature[joinsBefore ? 2 : 1]);
					// Skips the alef, which the ligature already holds.
					i++;
					continue;
				}
			}
			// Only a letter with all four forms reaches forward. In ببب the middle ب joins both
			// ways and takes forms[4], the medial form.
			boolean joinsAfter = forms.length == 5 && joinsToPrevious(letterAfter(text, i));
			shaped.append(forms[joinsAfter ? (joinsBefore ? 4 : 3) : (joinsBefore ? 2 : 1)]);
		}
		return shaped.toString();
	}

	/**
	 * Returns null for any char that is not a base letter, including the presentation forms. This
	 * is why shaping twice changes nothing.
	 */
	private static char[] forms(char c) {
		for (char[] letter : LETTERS)
			if (letter[0] == c)
				return letter;
		return null;
	}

	private static char[] lamAlef(char c) {
		for (char[] alef : LAM_ALEF)
			if (alef[0] == c)
				return alef;
		return null;
	}

	/** True for a letter that joins to the letter after it, and for the joining stroke. */
	private static boolean joinsToNext(char c) {
		char[] forms = forms(c);
		// The stroke is in no row of the table, so it is tested by value. It passes through
		// reshape unchanged.
		return c == TATWEEL || forms != null && forms.length == 5;
	}

	/** True for a letter that joins to the letter before it (all but hamza), and for the stroke. */
	private static boolean joinsToPrevious(char c) {
		char[] forms = forms(c);
		return c == TATWEEL || forms != null && forms.length > 2;
	}

	/** Vowel marks sit on a letter and do not break its join. */
	private static boolean isMark(char c) {
		return c >= '\u064B' && c <= '\u065F' || c == '\u0670';
	}

	private static char letterBefore(String text, int i) {
		for (int j = i - 1; j >= 0; j--)
			if (!isMark(text.charAt(j)))
				return text.charAt(j);
		// 0 stands for the start of the text. It is in no table, so nothing joins to it.
		return 0;
	}

	private static char letterAfter(String text, int i) {
		for (int j = i + 1; j < text.length(); j++)
			if (!isMark(text.charAt(j)))
				return text.charAt(j);
		// 0 stands for the end of the text, so a letter before it never takes an initial or medial
		// form.
		return 0;
	}
}
