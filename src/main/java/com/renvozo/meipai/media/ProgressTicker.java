/*
 * Posted by AudioPlayer every 200 ms. While the player exists and is playing, it triggers the next
 * progress update; otherwise it removes pending ticks, which ends the cycle.
 */
package com.renvozo.meipai.media;

class ProgressTicker implements Runnable {

	private final AudioPlayer audioPlayer;

	ProgressTicker(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void run() {
		if (audioPlayer.player != null && audioPlayer.player.isPlaying()) {
			audioPlayer.updateProgress();
		} else {
			audioPlayer.stopTicker();
		}
	}
}
