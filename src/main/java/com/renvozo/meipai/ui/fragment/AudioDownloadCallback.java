/*
 * Receives the result of an audio download started by AudioPlayerHolder.playAudio and posts it to
 * the adapter's handler. The holder's status and controls then change on that handler's thread
 * rather than on the download's thread.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.DownloadCallback;

import java.io.File;

class AudioDownloadCallback implements DownloadCallback {
    final AudioPlayerHolder owner;
    /**
     * Holds the directory that playAudio passes in. PlayDownloadedRunnable appends the file name
     * reported on success to it.
     */
    final File soundFile;

    AudioDownloadCallback(AudioPlayerHolder audioPlayerHolder, File file) {
        this.owner = audioPlayerHolder;
        this.soundFile = file;
    }

    @Override
    public void onSuccess(String s) {
        this.owner.adapter2.handler.post(new PlayDownloadedRunnable(this, s));
    }

    @Override
    public void onFailure(String s) {
        this.owner.adapter2.handler.post(new DownloadFailedRunnable(this, s));
    }
}
