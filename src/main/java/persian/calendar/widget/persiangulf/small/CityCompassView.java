/*
 * Draws a compass dial: a circle, a red dot for north and a green needle toward the city, turned
 * by the last angles given to setDirections. setConstants must run before setDirections, which
 * writes into the text views it supplies. onDraw copes with a missing theme manager by using the
 * dark-theme colours.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Compass dial with a north mark and a needle toward the target city, both turned by the phone's
 * heading. It also writes the two bearings into the text views it is given.
 */
public class CityCompassView extends View {

	private TextView northText;
	private CharSequence northLabel;
	private TextView cityText;
	private CharSequence cityLabel;
	private ThemeManager themeManager;

	/**
	 * Degrees, kept for onDraw. Both stay 0 until the first setDirections call, so the dial first
	 * draws unrotated.
	 */
	private float north = 0;
	private float city = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CityCompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConstants(TextView northText, CharSequence northLabel, TextView cityText,
			CharSequence cityLabel, ThemeManager themeManager) {
		this.northText = northText;
		this.northLabel = northLabel;
		this.cityText = cityText;
		this.cityLabel = cityLabel;
		this.themeManager = themeManager;
	}

	/** north: the phone's heading from north; city: the target's bearing from north (degrees). */
	public void setDirections(float north, float city) {
		this.north = north;
		this.city = city;
		// Each label gets its value to one decimal, so 123.456 shows as "123.5°". invalidate then
		// schedules onDraw with the new angles.
		northText.setText(northLabel + " " + String.format("%.1f°", north));
		cityText.setText(cityLabel + " " + String.format("%.1f°", city));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is 90% of the smaller half-side, so the dial fits a view that is not square
		// and keeps a margin.
		float r = Math.min(cx, cy) * 0.9f;
		boolean light = themeManager != null && themeManager.getThemeIndex() == 3;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(light ? Color.DKGRAY : Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);

		// The dial turns against the heading, so north stays pointing north.
		canvas.save();
		canvas.rotate(-north, cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy - r, r / 10, paint);

		// This turn adds to the -north one, so the needle ends city - north degrees clockwise from
		// screen up. A heading of 30 and a bearing of 90 put it at 60.
		canvas.rotate(city, cx, cy);
		paint.setStrokeWidth(8);
		paint.setColor(light ? Color.rgb(0, 120, 0) : Color.GREEN);
		canvas.drawLine(cx, cy, cx, cy - r * 0.85f, paint);
		// Restoring undoes both rotations, so the next draw starts from an unrotated canvas.
		canvas.restore();
	}
}
