/*
 * Forwards progress to the holder's play bar like PlayerProgressListener. bindPosition installs it
 * when a rebound row is the one still playing.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.ProgressListener;

class ProgressBarUpdater implements ProgressListener {
    final AudioPlayerHolder owner;

    ProgressBarUpdater(AudioPlayerHolder audioPlayerHolder) {
        this.owner = audioPlayerHolder;
    }

    @Override
    public void onProgress(int i) {
        this.owner.playProgress.setProgress(i);
    }
}
