package persian.calendar.widget.persiangulf.small;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Acquire a static lock.
 */
public class MyStaticWakeLock {

    private static PowerManager.WakeLock wakeLock = null;
    private static KeyguardManager.KeyguardLock keyguardLock = null;
    
    /* Activate the CPU, keep the screen dark and disable the lock screen */
    public static void lockOn(Context context) {
        // While the lock is held, repeated lockOn calls do nothing, so a single lockOff balances
        // them.
        if (wakeLock == null) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE); 
            if (null == wakeLock) {
            	wakeLock =  pm.newWakeLock(  PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE,"MyStaticWakeLock");
            }
            wakeLock.acquire();
            keyguardLock = km.newKeyguardLock("azan");
            keyguardLock.disableKeyguard();
        }
    }
    
    /* Release CPU,  screen on, enable the lock screen */ 
    public static void lockOff(Context context) {
        // Does nothing if lockOn never ran. The keyguard is re-enabled only together with the wake
        // lock release.
        if (null != wakeLock) {   	      	
        	wakeLock.release(); 
        	
    		wakeLock = null;
    		// Only the lock that disabled the keyguard can re-enable it
    		if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
                keyguardLock = null;
    		}
        }
    }

}
