/*
 * Supplies the home-screen half of the provider-wide updateAppWidget for tests that name this
 * shadow in @Config. It looks up every widget id of that provider and hands the same views to the
 * per-id update, so each of those widgets redraws.
 */
package persian.calendar.widget.persiangulf.small;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's side of AppWidgetManager.updateAppWidget(ComponentName, RemoteViews), which
 * Robolectric leaves out: the views go to every widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
