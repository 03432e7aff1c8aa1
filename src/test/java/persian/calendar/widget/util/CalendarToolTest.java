/*
 * JUnit checks of CalendarTool's conversion between the Persian and Gregorian calendars: leap
 * years, month and year ends crossed with nextDay and previousDay, and weekday numbering. A single
 * instance is reused within each test, and each set call replaces its date.
 */
package persian.calendar.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarToolTest {

	private static String persian(CalendarTool c) {
		return c.getIranianYear() + "/" + c.getIranianMonth() + "/" + c.getIranianDay();
	}

	private static String gregorian(CalendarTool c) {
		return c.getGregorianYear() + "-" + c.getGregorianMonth() + "-" + c.getGregorianDay();
	}

	@Test
	public void leapYears() {
		CalendarTool c = new CalendarTool();
		assertTrue(c.IsLeap(1399));
		assertTrue(c.IsLeap(1403));
		assertFalse(c.IsLeap(1398));
		assertFalse(c.IsLeap(1404));
		// 1403 is leap, so month 12 has a day 30, which maps to 2025-3-20.
		c.setIranianDate(1403, 12, 30);
		assertEquals("2025-3-20", gregorian(c));
		c.setIranianDate(1402, 12, 29);
		// 1402 is not leap, so one day after 12/29 is the new year.
		c.nextDay(1);
		assertEquals("1403/1/1", persian(c));
	}

	@Test
	public void monthAndYearBoundaries() {
		CalendarTool c = new CalendarTool();
		c.setGregorianDate(2024, 9, 21);
		assertEquals("1403/6/31", persian(c));
		c.nextDay(1);
		assertEquals("1403/7/1", persian(c));
		c.setGregorianDate(2025, 3, 21);
		assertEquals("1404/1/1", persian(c));
		c.previousDay(1);
		assertEquals("1403/12/30", persian(c));
		c.setIranianDate(1404, 12, 29);
		c.nextDay(1);
		assertEquals("1405/1/1", persian(c));
		c.setGregorianDate(2000, 1, 1);
		assertEquals("1378/10/11", persian(c));
	}

	@Test
	public void dayOfWeekStartsOnMonday() {
		CalendarTool c = new CalendarTool();
		c.setIranianDate(1403, 1, 1); // Wednesday 2024-03-20
		// Numbering starts at Monday = 0, so Wednesday gives 2 and Sunday gives 6.
		assertEquals(2, c.getDayOfWeek());
		c.setGregorianDate(2024, 3, 24); // Sunday
		assertEquals(6, c.getDayOfWeek());
	}
}
