/*
 * Logs a failed audio download, returns the row to idle status 2, then redraws so the play icon
 * and duration show again.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.debug.Debug;

class DownloadErrorRunnable implements Runnable {
	final AudioDownloadCallback3 owner;
	final String message;

	DownloadErrorRunnable(AudioDownloadCallback3 callback,
			String errorMessage) {
		this.owner = callback;
		this.message = errorMessage;
	}

	@Override
	public void run() {
		Debug.error(this.message);
		this.owner.owner.owner.fragment.photo.getPlayerBean().setStatus(2);
		this.owner.owner
				.updatePlayState(this.owner.owner.owner.fragment.photo
						.getPlayerBean().getStatus());
	}
}
