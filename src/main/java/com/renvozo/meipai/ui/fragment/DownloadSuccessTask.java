/*
 * Runs on the UI thread after a clip download succeeds. It marks the photo as playing (status 0),
 * plays the file at the cache folder joined with the returned name, and shows the playing
 * controls.
 */
package com.renvozo.meipai.ui.fragment;

import java.io.File;

class DownloadSuccessTask implements Runnable {
    final AudioDownloadCallback2 callback;
    final String path;

    DownloadSuccessTask(AudioDownloadCallback2 callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        callback.holder.photo.getPlayerBean().setStatus(0);
        callback.holder.playFile(callback.file.getAbsoluteFile() + File.separator + path);
        callback.holder.updateState(callback.holder.photo.getPlayerBean().getStatus());
    }
}
