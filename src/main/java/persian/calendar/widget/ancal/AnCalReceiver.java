/*
 * Turns an alarm broadcast from AnCal.add into a notification. It looks up the reminder row by the
 * id extra and, when the row still exists, posts its text under the same int id that AnCal.delete
 * cancels.
 */
package persian.calendar.widget.ancal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import persian.calendar.widget.persiangulf.small.R;

/**
 * A reminder fell due: shows its text as a notification that sounds R.raw.ancalalarm and opens
 * the reminders screen.
 */
public class AnCalReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, which matches no row, so nothing is shown.
		long id = intent.getLongExtra(AnCal.EXTRA_ID, -1);
		AnCal.Store store = new AnCal.Store(context);
		Cursor c = store.getReadableDatabase().query(AnCal.TABLE, new String[] { "text" },
				"_id = ?", new String[] { Long.toString(id) }, null, null, null);
		// No row means the reminder was deleted after its alarm was set.
		if (c.moveToFirst()) {
			// Auto-cancel clears the notification when it is tapped, and the tap opens AnCal.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.reminder)
					.setContentTitle(context.getString(R.string.strReminder))
					.setContentText(c.getString(0))
					.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ancalalarm))
					.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, AnCal.class), 0))
					.setAutoCancel(true)
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) id, notification);
		}
		c.close();
		store.close();
	}
}
