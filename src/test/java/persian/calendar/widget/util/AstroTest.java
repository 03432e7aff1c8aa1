/*
 * Plain JUnit checks of the calendar and astronomy helpers, needing no Android runtime.
 * HegiraCalendar is checked against fixed days and against java.time's HijrahChronology (Umm
 * al-Qura) for every day of two years. ProcessAzanTime and whats leave their results in static
 * fields and arrays, so the tests read those fields after each call, and every call overwrites
 * what an earlier call left there. Function.farsiword is checked in each of its modes.
 */
package persian.calendar.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;

import org.junit.Test;

public class AstroTest {

	/**
	 * Turns a Gregorian year, month and day into a "year/month/day" Hijri string, so the asserts
	 * compare whole dates in one step.
	 */
	private static String hijri(int y, int m, int d) {
		HegiraCalendar h = new HegiraCalendar(y, m, d);
		return h.getHijriYear() + "/" + h.getHijriMonth() + "/" + h.getHijriDay();
	}

	@Test
	public void hijriDatesOfKnownDays() {
		assertEquals("1445/8/29", hijri(2024, 3, 10));
		assertEquals("1445/9/1", hijri(2024, 3, 11)); // 1 Ramadan (2024-03-12 where not sighted)
		assertEquals("1445/10/1", hijri(2024, 4, 10)); // Eid al-Fitr
		assertEquals("1445/1/1", hijri(2023, 7, 19));
		assertEquals("1444/12/30", hijri(2023, 7, 18)); // the day before the crescent, a year back
		// getDay returns the weekday as an upper-case English name.
		assertEquals("SUNDAY", new HegiraCalendar(2024, 3, 10).getDay());
		// A correction of one day moves the date by one day.
		assertEquals(2, new Hijri(2024, 3, 11, 1).getHijriDay());
	}

	@Test
	public void hijriDatesStayWithinADayOfUmmAlQura() {
		// Covers each day of 2024 and 2025 (731 days), including a leap February.
		for (LocalDate d = LocalDate.of(2024, 1, 1); d.getYear() < 2026; d = d.plusDays(1)) {
			HegiraCalendar h = new HegiraCalendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
			// The date is built as the first of the Hijri month plus (day - 1) rather than asking
			// for the day itself, so a day 30 that Umm al-Qura's month lacks maps one day past the
			// end instead of throwing DateTimeException. It then counts as off by one and is
			// allowed.
			long day = HijrahChronology.INSTANCE.date(h.getHijriYear(), h.getHijriMonth(), 1)
					.toEpochDay() + h.getHijriDay() - 1;
			assertTrue(d + " " + h.getHicriTakvim() + " vs " + HijrahDate.from(d),
					Math.abs(day - d.toEpochDay()) <= 1);
		}
	}

	@Test
	public void prayerTimesOfTehranComeInOrder() {
		// 1 Farvardin (2024-03-20), Tehran, hours as is, ASCII digits.
		new ProcessAzanTime().ProcessAzanTimex(1, 1, 51.389, 35.689, 0, 0, 0, 2);
		// The times are zero-padded "HH:MM" strings in ASCII digits, so string order is the same
		// as time order and compareTo can check the sequence.
		String[] times = { ProcessAzanTime.AzanSOb, ProcessAzanTime.Toloe, ProcessAzanTime.AzanZohr,
				ProcessAzanTime.Ghoroob, ProcessAzanTime.Maghreb };
		for (int i = 1; i < times.length; i++)
			assertTrue(String.join(" ", times), times[i - 1].compareTo(times[i]) < 0);
		// Only loose windows are checked (06:0x, 12:xx, 18:1x), which allows for small shifts from
		// rounding.
		assertTrue(ProcessAzanTime.Toloe, ProcessAzanTime.Toloe.startsWith("06:0"));
		assertTrue(ProcessAzanTime.AzanZohr, ProcessAzanTime.AzanZohr.startsWith("12:"));
		assertTrue(ProcessAzanTime.Ghoroob, ProcessAzanTime.Ghoroob.startsWith("18:1"));
	}

	@Test
	public void farsiwordModes() {
		String word = "گلاب"; // gaf, lam-alef ligature, beh
		// Mode 0 returns the word unchanged, mode 1 reverses the character order, modes 2 and 3
		// give three and four shaped characters, and mode 4 gives an empty string.
		assertEquals(word, Function.farsiword(word, 0));
		assertEquals("بالگ", Function.farsiword(word, 1));
		assertEquals("\uFB94\uFEFC\uFE8F", Function.farsiword(word, 2));
		assertEquals("\uFE91\uFE8E\uFEDF\uFB93", Function.farsiword(word, 3));
		assertEquals("", Function.farsiword(word, 4));
	}

	@Test
	public void whatsFillsOneMonth() {
		// Esfand 1402: 2024-02-20 to 2024-03-19, Shaban into Ramadan 1445; day 1 in row 4.
		new whats().whatsx(1, 12, 1402, 20, 2, 2024, 4, 0);
		CalendarTool c = new CalendarTool();
		for (int day = 1; day <= 29; day++) {
			// Day 1 goes in row 4, so day 29 ends at row 32, and the row after it, 33, is checked
			// below.
			int row = 4 + day - 1;
			// CalendarTool and HegiraCalendar give an independent expected date for each day,
			// which is compared with whatever whatsx wrote.
			c.setIranianDate(1402, 12, day);
			HegiraCalendar h = new HegiraCalendar(c.getGregorianYear(), c.getGregorianMonth(),
					c.getGregorianDay());
			// Columns 0 and 1 hold month and day in all three tables, and column 5 holds the year
			// in the Gregorian and Hijri tables.
			assertEquals("12/" + day, whats.shamsi[row][0] + "/" + whats.shamsi[row][1]);
			assertEquals(c.getGregorianYear() + "/" + c.getGregorianMonth() + "/" + c.getGregorianDay(),
					whats.milady[row][5] + "/" + whats.milady[row][0] + "/" + whats.milady[row][1]);
			assertEquals(h.getHijriYear() + "/" + h.getHijriMonth() + "/" + h.getHijriDay(),
					whats.hejry[row][5] + "/" + whats.hejry[row][0] + "/" + whats.hejry[row][1]);
		}
		// The row after the last day stays unwritten, by whatsx and by whatsm.
		assertEquals("9", whats.shamsi[4 + 29][1]);
		new whats().whatsm(1, 12, 1402, 20, 2, 2024, 4, 0);
		assertEquals("12/29 9", whats.shamsi[32][0] + "/" + whats.shamsi[32][1] + " " + whats.shamsi[33][1]);
	}
}
