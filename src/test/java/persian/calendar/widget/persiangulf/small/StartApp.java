/*
 * Acts as a launcher for inspection by eye; nothing is asserted. The first test resolves the
 * package's MAIN/LAUNCHER activity through the package manager and starts it. The second walks
 * every APPWIDGET_UPDATE receiver, reads its provider XML for the initial layout, creates the
 * widget on the shadow home screen and runs the services its update started. Both end in show,
 * which lays the view out, renders it to a PNG under target/ and prints its visible texts.
 */
package persian.calendar.widget.persiangulf.small;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import persian.calendar.widget.database.DbFolderLink;

/**
 * The phone's part of a start: launches the manifest's MAIN/LAUNCHER activity as a launcher
 * does (SD card mounted), writes a PNG of the screen under target/ and prints its texts; then
 * adds each of the app's home-screen widgets as a launcher does and does the same for each.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// The first match is taken. With no launcher activity in the manifest the list is empty,
		// get(0) throws and the test fails.
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		// The explicit class and NEW_TASK flag make the intent match what a launcher sends.
		main.setClassName(RuntimeEnvironment.getApplication(), cls.getName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		System.out.println("Started " + cls.getSimpleName());
		show(activity.getWindow().getDecorView(), "screen-" + cls.getSimpleName());
	}

	/**
	 * Each provider of the manifest, with the initial layout its appwidget-provider xml names, is
	 * added to the home screen; what it starts to draw itself (a service) runs.
	 */
	@Test
	@Config(shadows = ShadowWidgetHost.class)
	public void widgets() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The widgets read the event database, so the folder link is joined here and removed after
		// the loop.
		DbFolderLink.join();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
		for (ResolveInfo provider : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
			// The receiver's meta-data holds the resource id of its appwidget-provider XML.
			XmlResourceParser info = app.getResources().getXml(
					provider.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			// Skips ahead to the first start tag, the root element, whose android:initialLayout is
			// read next; 0 is returned when that attribute is absent.
			while (info.next() != XmlResourceParser.START_TAG) { }
			int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
			// createWidget runs the provider's update with that layout and returns the new widget
			// id used below to fetch its views.
			int id = home.createWidget(Class.forName(provider.activityInfo.name).asSubclass(AppWidgetProvider.class), layout);
			// Drains started services until none is left, so one started by a running service is
			// run as well; each gets a single startCommand with flags 0 and start id 1.
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
						started).create().startCommand(0, 1);
			}
			System.out.println("Widget " + provider.loadLabel(app.getPackageManager()));
			// The regex strips everything up to the last dot, leaving the simple class name for
			// the file name.
			show(home.getViewFor(id), "widget-" + provider.activityInfo.name.replaceAll(".*\\.", ""));
		}
		DbFolderLink.remove();
	}

	/** Lays the view out on a 480x800 screen, writes target/NAME.png and prints its texts. */
	static void show(View view, String name) throws Exception {
		// Width is fixed at 480 while height may be anything up to 800, so the image is as tall as
		// the content.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Math.max(1, …) keeps createBitmap from getting a zero size when the view measures empty.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File png = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png);
		printTexts(view);
	}

	private static void printTexts(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// An empty text prints the hint in brackets instead; a TextView with neither prints
			// nothing.
			if (text.length() > 0) System.out.println("  " + text);
			else if (hint != null) System.out.println("  [" + hint + "]");
		}
		// Recurses depth-first, so texts print in child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
