/*
 * Runs on the adapter's handler after a download succeeds. It sets status 0, plays the downloaded
 * file and redraws the controls.
 */
package com.renvozo.meipai.ui.fragment;

import java.io.File;

class PlayDownloadedRunnable implements Runnable {
    final AudioDownloadCallback owner;
    final String path;

    PlayDownloadedRunnable(AudioDownloadCallback audioDownloadCallback,
                           String s) {
        this.owner = audioDownloadCallback;
        this.path = s;
    }

    @Override
    public void run() {
        this.owner.owner.photo.getPlayerBean().setStatus(0);
        // Joins the directory with the reported name. For example, a cache directory ending in
        // sound and the name a.amr give sound/a.amr under that path.
        this.owner.owner.playFile(this.owner.soundFile.getAbsoluteFile()
                + File.separator + this.path);
        this.owner.owner.updateControls(this.owner.owner.photo.getPlayerBean()
                .getStatus());
    }
}
