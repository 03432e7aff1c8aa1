/*
 * On each alarm broadcast it loads the row, takes the wake lock, ends any earlier ringing and
 * reschedules before making any sound. Sound, fade and vibration live in static fields shared
 * across calls and with AlarmAlert. A main-looper Handler drives the fade one second at a time,
 * and stop() releases all of these along with the wake lock.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import persian.calendar.widget.util.newLog;

/**
 * Rings an azan alarm when AlarmManager sends its intent: wakes the phone, plays the alert (fading
 * its volume if asked), vibrates, shows the message on AlarmAlert and schedules the next alarm. The
 * sound and vibration go on until AlarmAlert's dismiss calls stop().
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * 500 ms off, then 500 ms on; with repeat index 0 in vibrate, the pattern loops until cancel.
	 */
	private static final long[] VIBRATE_PATTERN = new long[] { 500, 500 };

	/**
	 * Null when nothing is playing; the fade Runnable checks it on each tick and stops once it is
	 * cleared.
	 */
	static MediaPlayer sPlayer;
	private static Vibrator sVibrator;
	private static Runnable sFade;
	/**
	 * Bound to the main looper so the fade ticks keep running on the app's main thread after
	 * onReceive returns.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra(Alarms.ALARM_ID, -1);
		AzanAlarm alarm = Alarms.getAzanAlarm(context.getContentResolver(), id);
		// A deleted or unknown id rings nothing, but the schedule is still rebuilt so the
		// remaining alarms keep firing.
		if (alarm == null) {
			Alarms.setNextAlert(context);
			return;
		}
		MyStaticWakeLock.lockOn(context);
		// Any alarm still ringing is ended first, because its static player, fade and vibrator are
		// about to be replaced.
		stopSound();

		// A one-time alarm is spent once it rings; saving it schedules the next alarm.
		if (!new Alarm.DaysOfWeek(alarm.daysofweek).isRepeatSet()) {
			alarm.enabled = 0;
			Alarms.setAzanAlarm(context, alarm, new Alarm());
		} else {
			Alarms.setNextAlert(context);
		}

		// An alert of "silent" skips the player; the vibration and the alert screen still happen.
		if (!"silent".equals(alarm.alert)) {
			play(context, alarm);
		}
		if (alarm.vibrate == 1) {
			sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			sVibrator.vibrate(VIBRATE_PATTERN, 0);
		}

		Intent alert = new Intent(context, AlarmAlert.class);
		alert.putExtra(Alarms.ALARM_ID, alarm.id);
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}

	private static void play(Context context, AzanAlarm alarm) {
		sPlayer = new MediaPlayer();
		sPlayer.setOnCompletionListener(new SoundtrackPlayerListener());
		sPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		try {
			// alert holds a URI string; any failure to load or prepare it falls through to the
			// bundled ring.
			sPlayer.setDataSource(context, Uri.parse(alarm.alert));
			sPlayer.prepare();
		} catch (Exception e) {
			newLog.v("Cannot play " + alarm.alert + ", playing the fallback ring");
			try {
				// reset returns the player to its idle state so a second data source can be set.
				sPlayer.reset();
				sPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				sPlayer.setDataSource(context, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
						+ "://" + context.getPackageName() + "/" + R.raw.fallbackring));
				sPlayer.prepare();
			} catch (Exception e2) {
				newLog.v("Cannot play the fallback ring: " + e2);
				// When neither sound can play, the player is released and nulled so that stopSound
				// and the fade have nothing to touch.
				sPlayer.release();
				sPlayer = null;
				return;
			}
		}
		if (alarm.fade == 1) {
			// The fade's first step runs here, before start, so the sound begins at the start
			// volume.
			fade(alarm.fstart, alarm.fend, alarm.ftimesec);
		}
		sPlayer.start();
	}

	/** Moves the volume from start% to end% in steps of a second over seconds. */
	private static void fade(final int start, final int end, final int seconds) {
		sFade = new Runnable() {
			int elapsed = 0;

			public void run() {
				if (sPlayer == null) {
					return;
				}
				// Percent values are scaled to the 0-to-1 range that setVolume takes. With start
				// 20, end 100 and seconds 4, the ticks at 0 to 4 s set 20, 40, 60, 80 and 100, and
				// the tick at 4 s posts no more. A seconds value of 0 or less sets end at once.
				float volume = (seconds <= 0 || elapsed >= seconds) ? end
						: start + (end - start) * elapsed / (float) seconds;
				sPlayer.setVolume(volume / 100f, volume / 100f);
				if (elapsed++ < seconds) {
					sHandler.postDelayed(this, 1000);
				}
			}
		};
		sFade.run();
	}

	/**
	 * Each part is nulled after it is released, so a second call does nothing.
	 */
	private static void stopSound() {
		if (sFade != null) {
			sHandler.removeCallbacks(sFade);
			sFade = null;
		}
		if (sPlayer != null) {
			sPlayer.stop();
			sPlayer.release();
			sPlayer = null;
		}
		if (sVibrator != null) {
			sVibrator.cancel();
			sVibrator = null;
		}
	}

	/** Ends a ringing alarm: sound, fade and vibration stop and the wake lock goes. */
	static void stop(Context context) {
		stopSound();
		MyStaticWakeLock.lockOff(context);
	}
}
