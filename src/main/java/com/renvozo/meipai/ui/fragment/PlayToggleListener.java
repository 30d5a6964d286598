/*
 * Toggles the row's audio on tap according to the stored status: playing pauses, paused resumes,
 * idle starts loadAudio, and downloading changes nothing. The controls are then redrawn from the
 * status.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {

	final AudioPlayerHolder3 owner;

	PlayToggleListener(AudioPlayerHolder3 audioHolder) {
		this.owner = audioHolder;
	}

	@Override
	public void onClick(View view) {
		switch (this.owner.owner.fragment.photo.getPlayerBean().getStatus()) {
		case 0:
			this.owner.owner.fragment.photo.getPlayerBean().setStatus(1);
			this.owner.owner.audioPlayer.pause();
			break;
		case 1:
			this.owner.owner.fragment.photo.getPlayerBean().setStatus(0);
			this.owner.owner.audioPlayer.resume();
			break;
		case 2:
			this.owner.loadAudio();
		}
		this.owner.updatePlayState(this.owner.owner.fragment.photo
				.getPlayerBean().getStatus());
	}
}
