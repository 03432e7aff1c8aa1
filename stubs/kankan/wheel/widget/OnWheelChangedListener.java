// Stand-in for kankan.wheel.widget.OnWheelChangedListener of the android-wheel library (not served
// by a registry): only what PasswActivity uses.
package kankan.wheel.widget;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
