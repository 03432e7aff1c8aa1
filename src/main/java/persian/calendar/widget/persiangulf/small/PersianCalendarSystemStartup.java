/*
 * Starts PersianCalendarService with the receiving context each time this receiver gets a
 * broadcast, whatever the intent's action.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PersianCalendarSystemStartup extends BroadcastReceiver {

    @Override
    public void onReceive(Context c, Intent i) {
    	 c.startService(new Intent(c,PersianCalendarService.class));
    }
}
