/*
 * Wraps one MediaPlayer that plays audio files by path and reports progress as a percentage to a
 * ProgressListener. Progress is polled: updateProgress posts ProgressTicker on the handler every
 * 200 ms, and the ticker calls back into updateProgress while the player is playing and removes
 * pending ticks otherwise. release nulls the player and play recreates it, so the object stays
 * usable after PlayerErrorListener releases it on an error.
 */
package com.renvozo.meipai.media;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public class AudioPlayer {

	MediaPlayer player;
	private ProgressListener progressListener;
	private int duration;
	/**
	 * Created on the constructing thread, so ticks run on that thread's looper.
	 */
	private final Handler handler = new Handler();
	private final Runnable progressTicker = new ProgressTicker(this);
	private boolean paused;

	/**
	 * Returns the file's length in seconds through a separate player; for example, 83500 ms gives
	 * 83.5. Any caught exception leaves 0, and the player is released even on failure.
	 */
	public static float probeDuration(String path) {
		float duration = 0;
		MediaPlayer mMediaPlayer = null;

		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			duration = (float) mMediaPlayer.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		}
		return duration;
	}

	public AudioPlayer() {
		player = new MediaPlayer();
	}

	final void updateProgress() {
		if (player != null) {
			// duration is set only by play. For example, a position of 4500 with a duration of
			// 9000 ms gives 0.5, which is reported as 50.
			float progress = (float) player.getCurrentPosition() / duration;

			if (progressListener != null) {
				progressListener.onProgress((int) (progress * 100));
			}
		}
		// Schedules the next tick even when there is no player; ProgressTicker ends the cycle once
		// playback is no longer running.
		handler.postDelayed(progressTicker, 200);
	}

	public void pause() {
		if (player != null) {
			player.pause();
			paused = true;
		}
	}

	public void setProgressListener(ProgressListener _progressListener) {
		progressListener = _progressListener;

		// Starts the tick cycle at once, so a listener set before playback begins is polled
		// immediately.
		updateProgress();
	}

	public void play(String path,
			MediaPlayer.OnCompletionListener onCompletionListener) {
		if (player == null) {
			player = new MediaPlayer();
		}
		// reset drops any current playback, which lets one player be reused for each new path.
		player.reset();
		if (onCompletionListener != null) {
			player.setOnCompletionListener(onCompletionListener);
		}

		player.setOnErrorListener(new PlayerErrorListener(this));

		try {
			player.setDataSource(path);
			player.prepare();
			duration = player.getDuration();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.start();
	}

	public void resume() {
		if (player != null) {
			player.start();
			updateProgress();
		}
		paused = false;
	}

	public void stop() {
		if (player != null) {
			player.stop();
			stopTicker();
		}
		paused = false;
	}

	public void release() {
		stopTicker();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public boolean isPaused() {
		return paused;
	}

	public void stopTicker() {
		if (handler != null) {
			handler.removeCallbacks(progressTicker);
		}
	}
}
