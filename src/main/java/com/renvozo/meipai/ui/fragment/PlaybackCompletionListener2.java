/*
 * When the player finishes a clip, sets the bean to idle status 2 and redraws, which shows the
 * play icon and hides the progress bar.
 */
package com.renvozo.meipai.ui.fragment;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {

	final AudioPlayerHolder3 owner;

	PlaybackCompletionListener2(AudioPlayerHolder3 audioHolder) {
		this.owner = audioHolder;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		this.owner.owner.fragment.photo.getPlayerBean().setStatus(2);
		this.owner.updatePlayState(this.owner.owner.fragment.photo
				.getPlayerBean().getStatus());
	}
}
