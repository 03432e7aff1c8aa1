/*
 * Completion listener for a MediaPlayer that only writes one debug log line when playback ends.
 */
package persian.calendar.widget.persiangulf.small;

import android.media.MediaPlayer;
import android.util.Log;

class SoundtrackPlayerListener implements MediaPlayer.OnCompletionListener {


@Override
public void onCompletion(MediaPlayer mp) {

	Log.d("xxxxxxxxxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

}

}
