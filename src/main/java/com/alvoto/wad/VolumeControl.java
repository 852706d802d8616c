/*
 * Shares one controller of the music stream's volume. configure must run first: it fetches the
 * AudioManager and records the current level. setVolume turns a 0..1 fraction into the stream's
 * integer steps and records that level, so the monitor doesn't report the app's own change back.
 * startVolumeMonitor polls every 250 ms on the main looper and, when the level differs from the
 * last one seen, passes the new fraction to each listener.
 */
package com.alvoto.wad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Sets the music stream's volume and tells its listeners, on the UI thread, of a change made
 * elsewhere, such as with the hardware keys. Volumes run from 0 to 1.
 */
public class VolumeControl {

	public interface VolumeChangeListener {
		void volumeChanged(float volume);
	}

	private static final int kMonitorPeriod = 250;
	private static VolumeControl sharedVolumeControl;

	private final ArrayList<VolumeChangeListener> listeners = new ArrayList<VolumeChangeListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AudioManager audioManager;
	private int lastVolume;

	/**
	 * Synchronized so two threads can't each create an instance.
	 */
	public static synchronized VolumeControl sharedVolumeControl() {
		if (sharedVolumeControl == null)
			sharedVolumeControl = new VolumeControl();
		return sharedVolumeControl;
	}

	public void configure(Context context, MediaPlayer mediaPlayer) {
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void addVolumeChangeListener(VolumeChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void startVolumeMonitor() {
		// Removing the pending poll first keeps repeated starts from running two polls at once.
		handler.removeCallbacks(monitor);
		handler.postDelayed(monitor, kMonitorPeriod);
	}

	public void setVolume(float volume) {
		// Example: 0.5 with a maximum of 15 steps rounds 7.5 to 8.
		lastVolume = Math.round(volume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
	}

	private final Runnable monitor = new Runnable() {
		@Override
		public void run() {
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volume != lastVolume) {
				lastVolume = volume;
				float level = (float) volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Iterates over a copy, so a listener may add listeners while being notified.
				for (VolumeChangeListener listener : new ArrayList<VolumeChangeListener>(listeners))
					listener.volumeChanged(level);
			}
			// Reschedules itself on every run, whether or not the level changed.
			handler.postDelayed(this, kMonitorPeriod);
		}
	};
}
