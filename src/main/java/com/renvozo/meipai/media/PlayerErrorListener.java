/*
 * Installed by AudioPlayer.play: on any playback error it releases the whole AudioPlayer, which
 * nulls its player, and returns false to mark the error unhandled.
 */
package com.renvozo.meipai.media;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	private final AudioPlayer player;
	
	PlayerErrorListener(AudioPlayer player) {
		this.player = player;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.release();
		return false;
	}
}
