// Stand-in for kankan.wheel.widget.OnWheelScrollListener of the android-wheel library (not served
// by a registry): only what PasswActivity uses.
package kankan.wheel.widget;

/** Told when a scroll of the wheel starts and when it ends. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
