/*
 * Adds Persian-month cell arithmetic to the platform's Gregorian month grid. The two x methods
 * ignore the parent's month and work from seek and length alone.
 */
package persian.calendar.widget.persiangulf.small;

/**
 * The platform's month grid helper (Gregorian month of year, month 0-11) with the Persian month's
 * placement that the large widgets draw: day 1 sits in column seek of row 0, and the month has
 * length days.
 */
public class MonthDisplayHelper extends android.util.MonthDisplayHelper {

	public MonthDisplayHelper(int year, int month) {
		super(year, month);
	}

	/** The day of the Persian month in that cell, counted from day 1 in cell (0, seek). */
	public int getDayAtx(int row, int column, int seek, int length) {
		// With seek 3, cell (0, 3) is day 1 and cell (1, 0) is day 5. Cells before seek give 0 or
		// less.
		return 7 * row + column - seek + 1;
	}

	/** Whether the cell holds a day of the Persian month, 1 to length. */
	public boolean isWithinCurrentMonthx(int row, int column, int seek, int length) {
		int day = getDayAtx(row, column, seek, length);
		return day >= 1 && day <= length;
	}
}
