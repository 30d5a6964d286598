/*
 * Copies each progress value the player reports straight into the row's play progress bar.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.ProgressListener;

class PlaybackProgressListener2 implements ProgressListener {
	final AudioPlayerHolder3 owner;

	PlaybackProgressListener2(AudioPlayerHolder3 audioHolder) {
		this.owner = audioHolder;
	}

	@Override
	public void onProgress(int progress) {
		this.owner.playProgress.setProgress(progress);
	}
}
