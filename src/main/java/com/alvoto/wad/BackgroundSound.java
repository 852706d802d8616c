/*
 * Service that plays the bundled background audio resource. The player is created once in
 * onCreate, started on each start command, and stopped and released in onDestroy. onBind returns
 * null, so clients cannot bind to it.
 */
package com.alvoto.wad;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class BackgroundSound extends Service {

	MediaPlayer mediaPlayer;
	private static final String LOGCAT = null;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		mediaPlayer.start();
		Log.d(LOGCAT, "Media Player started!");
		if (mediaPlayer.isLooping()) {

			Log.d(LOGCAT, "Problem in Playing Audio");
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call
		// onStartCommand again.
		return START_STICKY;

	}

	public void onCreate() {

		super.onCreate();
		mediaPlayer = MediaPlayer.create(this, R.raw.background);

		Log.d(LOGCAT, "Service Started!");

	}

	public void onStop() {

		mediaPlayer.stop();
		mediaPlayer.release();

	}

	public void onPause() {

		mediaPlayer.stop();
		mediaPlayer.release();

	}

	public void onDestroy() {

		mediaPlayer.stop();
		mediaPlayer.release();
	}

	public void onStart(Intent intent, int startId) {

		Log.d("On start", null);
		mediaPlayer.start();

	}
}
