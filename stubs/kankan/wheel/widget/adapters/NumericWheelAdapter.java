// Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter of the android-wheel library (not
// served by a registry): only what PasswActivity and the stand-in WheelView use.
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The whole numbers minValue..maxValue, each shown with format (e.g. "%02d"). */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		// This stub formats any index with no range check, unlike the android-wheel adapter, which
		// returns null for an index outside the items.
		return String.format(format, minValue + index);
	}
}
