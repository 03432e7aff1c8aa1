/*
 * Holds the azan alarms' repeat-day bitmask in DaysOfWeek; the outer Alarm has no fields and is
 * only passed along.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The alarm that the callers hand to Alarms.setAzanAlarm beside its AzanAlarm row (the row holds
 * every value), and the home of the repeat-days type.
 */
public final class Alarm {

	/**
	 * Repeat days coded as one int, as the daysofweek column holds them. Bit 0 is Saturday, bit 1
	 * Sunday, ... bit 6 Friday, so the bit of a Calendar.DAY_OF_WEEK d is d % 7. 0x7f is every day;
	 * 0 is no repeat, a one-time alarm.
	 */
	public static final class DaysOfWeek {

		private int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public int getCoded() {
			return mDays;
		}

		public boolean isRepeatSet() {
			return mDays != 0;
		}

		/** One flag per day, Saturday first. */
		public boolean[] getBooleanArray() {
			boolean[] set = new boolean[7];
			for (int i = 0; i < 7; i++) {
				// Bit i becomes flag i, so index 0 is Saturday and index 1 is Sunday.
				set[i] = (mDays & (1 << i)) != 0;
			}
			return set;
		}

		/**
		 * day is the bit index, Saturday 0 to Friday 6, not a Calendar constant.
		 */
		public void set(int day, boolean set) {
			if (set) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		/**
		 * Days from c's day to the first day this allows: 0 when c's day is allowed or no day is set.
		 */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0) {
				return 0;
			}
			// today runs from 1 (Sunday) to 7 (Saturday), and (today + i) % 7 is the bit of the
			// day i days on. For example, Monday (2) with only Friday (bit 6) set returns 4.
			int today = c.get(Calendar.DAY_OF_WEEK);
			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << ((today + i) % 7))) != 0) {
					return i;
				}
			}
			// Reached only when mDays is not 0 but none of bits 0 to 6 is set.
			return 0;
		}

		/** "Every day", the short names of the set days, or (no day set) "Never" or "". */
		public String toString(Context context, boolean showNever) {
			if (mDays == 0) {
				return showNever ? context.getString(R.string.never) : "";
			}
			if (mDays == 0x7f) {
				return context.getString(R.string.every_day);
			}
			String[] names = new DateFormatSymbols().getShortWeekdays();
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << i)) != 0) {
					if (text.length() > 0) {
						text.append(", ");
					}
					// getShortWeekdays is indexed by Calendar.DAY_OF_WEEK, which equals the bit
					// for Sunday to Friday (1 to 6), while bit 0 (Saturday) needs index 7. The
					// names come out Saturday first.
					text.append(names[i == 0 ? Calendar.SATURDAY : i]);
				}
			}
			return text.toString();
		}
	}
}
