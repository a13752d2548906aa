package ir.meltelor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianReshapeTest {

	@Test
	public void lettersTakeTheFormOfTheirPlaceInTheWord() {
		// ب alone, then بب: initial then final, then ببب: initial, medial, final.
		assertEquals("\uFE8F", PersianReshape.reshape("\u0628"));
		// ب has all four forms, so it joins on both sides.
		assertEquals("\uFE91\uFE90", PersianReshape.reshape("\u0628\u0628"));
		assertEquals("\uFE91\uFE92\uFE90", PersianReshape.reshape("\u0628\u0628\u0628"));
		// Words apart do not join across the space.
		assertEquals("\uFE8F \uFE8F", PersianReshape.reshape("\u0628 \u0628"));
	}

	@Test
	public void aRightJoiningLetterBreaksTheJoinAfterIt() {
		// دب: د takes no initial form and ب after it starts anew; بدب: ب joins to د, then breaks.
		assertEquals("\uFEA9\uFE8F", PersianReshape.reshape("\u062F\u0628"));
		assertEquals("\uFE91\uFEAA\uFE8F", PersianReshape.reshape("\u0628\u062F\u0628"));
		// و and ژ break it the same way.
		assertEquals("\uFE91\uFEEE\uFB8A", PersianReshape.reshape("\u0628\u0648\u0698"));
		// Hamza joins to neither side: شیء ends in ی's final form.
		assertEquals("\uFEB7\uFBFD\uFE80", PersianReshape.reshape("\u0634\u06CC\u0621"));
	}

	@Test
	public void lamAndAlefBecomeOneLigature() {
		// The two chars become one.
		assertEquals("\uFEFB", PersianReshape.reshape("\u0644\u0627"));
		// After a joining letter the ligature takes its final form: سلام.
		assertEquals("\uFEB3\uFEFC\uFEE1", PersianReshape.reshape("\u0633\u0644\u0627\u0645"));
		// Every alef variant in the table forms its own ligature.
		assertEquals("\uFEF5", PersianReshape.reshape("\u0644\u0622"));
	}

	@Test
	public void persianLettersAreShaped() {
		// پ چ ک گ ی as initial, medial and final forms: پچکگی.
		assertEquals("\uFB58\uFB7D\uFB91\uFB95\uFBFD", PersianReshape.reshape("\u067E\u0686\u06A9\u06AF\u06CC"));
	}

	@Test
	public void digitsLatinAndShapedTextStayAsTheyAre() {
		// Chars outside the tables pass unchanged, in the same order.
		assertEquals("1394-03-18 10:30 News", PersianReshape.reshape("1394-03-18 10:30 News"));
		String shaped = PersianReshape.reshape("خبری یافت نشد 12 ABC");
		// Shaped forms are in no table, so reshaping again changes nothing.
		assertEquals(shaped, PersianReshape.reshape(shaped));
		// ن starts, ش is medial, and د ends. The space and digits break the join and stay as they
		// are.
		assertEquals("\uFEE7\uFEB8\uFEAA 12", PersianReshape.reshape("\u0646\u0634\u062F 12"));
	}
}
