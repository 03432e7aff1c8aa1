/*
 * Runs AlarmInitReceiver.KIA with this service as its context, then stops at once. It refuses
 * binding by returning null.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's start-up work, started by PersianCalendarSystemStartup: today's azan alarms, then it
 * stops.
 */
public class PersianCalendarService extends Service {

	@Override
	public void onStart(Intent intent, int startId) {
		AlarmInitReceiver.KIA(this);
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
