/*
 * Runs on the adapter's handler after a failed audio download. It logs the message, sets the row's
 * status to 2 and redraws the controls, which restores the play button and hides both progress
 * bars.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.debug.Debug;

class DownloadFailedRunnable implements Runnable {
    final AudioDownloadCallback owner;
    final String message;

    DownloadFailedRunnable(AudioDownloadCallback audioDownloadCallback,
                           String s) {
        this.owner = audioDownloadCallback;
        this.message = s;
    }

    @Override
    public void run() {
        Debug.error(this.message);
        this.owner.owner.photo.getPlayerBean().setStatus(2);
        this.owner.owner.updateControls(this.owner.owner.photo.getPlayerBean()
                .getStatus());
    }
}
