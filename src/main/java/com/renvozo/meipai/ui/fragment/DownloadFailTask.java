/*
 * Runs on the UI thread after a failed clip download. It logs the message, sets the photo back to
 * idle status 2 and refreshes the controls so the row can be tapped again.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.debug.Debug;

class DownloadFailTask implements Runnable {
    final AudioDownloadCallback2 callback;
    final String message;

    DownloadFailTask(AudioDownloadCallback2 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Debug.error(message);
        callback.holder.photo.getPlayerBean().setStatus(2);
        callback.holder.updateState(callback.holder.photo.getPlayerBean().getStatus());
    }
}
