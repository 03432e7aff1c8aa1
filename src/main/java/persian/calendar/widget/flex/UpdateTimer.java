package persian.calendar.widget.flex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

class UpdateTimer implements Runnable
{
    private Handler handler;
    private Context context;

    // default to three seconds
    long delayTime = 3000;

    public UpdateTimer(Handler handler, Context context)
    {
    	this.context = context;
        this.handler = handler;

        ResetTimer();
    }

    /**
     * Removes any pending post of this runnable before posting again, so only one repeating chain
     * runs; without it, each reset would add another chain.
     */
    public void ResetTimer()
    {
    	this.handler.removeCallbacks(this);
    	
        delayTime = 3000;

        //start the timer
        this.handler.post(this);
    }

    @Override
    public void run()
    {
        //update the widget the new time
    	SharedPreferences pref = context.getSharedPreferences(
				SimpleClockWidget.PREFS_NAME, Context.MODE_PRIVATE);
		boolean twelvehour = pref.getBoolean("twelvehour", true);

		
		UpdateFunctions.UpdateWidget(this.context);

        // only reschedule while a handler is set
        if (this.handler != null)
        {
            // Reposts itself, so after the first post the widget updates every delayTime ms (3000
            // ms, every 3 seconds).
            this.handler.postDelayed(this, delayTime);
        }
    }
}
