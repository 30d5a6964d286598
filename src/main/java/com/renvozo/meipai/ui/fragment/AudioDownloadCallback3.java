/*
 * Receives the result of an audio download and hands it to the holder's handler, wrapping success
 * in DownloadSuccessRunnable and failure in DownloadErrorRunnable.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.DownloadCallback;

import java.io.File;

class AudioDownloadCallback3 implements DownloadCallback {
	final AudioPlayerHolder3 owner;
	/**
	 * Directory the download writes into; the success runnable joins it with the reported file
	 * name to get the path to play.
	 */
	final File file;

	AudioDownloadCallback3(AudioPlayerHolder3 audioHolder,
			File dir) {
		this.owner = audioHolder;
		this.file = dir;
	}

	@Override
	public void onSuccess(String fileName) {
		this.owner.handler.post(new DownloadSuccessRunnable(this, fileName));
	}

	@Override
	public void onFailure(String message) {
		this.owner.handler.post(new DownloadErrorRunnable(this, message));
	}
}
