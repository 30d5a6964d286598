/*
 * Handler owned by AudioPlayerHolder3 that only forwards messages to the base class; download
 * runnables are posted to it.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AudioHandler extends Handler {
	final AudioPlayerHolder3 holder;

	AudioHandler(AudioPlayerHolder3 audioHolder) {
		this.holder = audioHolder;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
	}
}
