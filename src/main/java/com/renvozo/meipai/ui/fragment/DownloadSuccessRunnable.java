/*
 * Runs after a download finishes. If the fragment still has its activity and is added, it marks
 * the bean as playing, plays the file from the callback's directory and redraws; otherwise it
 * changes nothing.
 */
package com.renvozo.meipai.ui.fragment;

import java.io.File;

class DownloadSuccessRunnable implements Runnable {
	final AudioDownloadCallback3 owner;
	final String path;

	DownloadSuccessRunnable(AudioDownloadCallback3 callback,
			String fileName) {
		this.owner = callback;
		this.path = fileName;
	}

	@Override
	public void run() {
		if ((this.owner.owner.owner.fragment.getCacheActivity() != null)
				&& (this.owner.owner.owner.fragment.isAdded())) {
			this.owner.owner.owner.fragment.photo.getPlayerBean().setStatus(0);
			this.owner.owner.playFile(this.owner.file.getAbsoluteFile()
					+ File.separator + this.path);
			this.owner.owner
					.updatePlayState(this.owner.owner.owner.fragment.photo
							.getPlayerBean().getStatus());
		}
	}
}
