/*
 * Forwards each progress value from the shared player to the holder's play bar. playFile installs
 * it when playback starts.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.ProgressListener;

class PlayerProgressListener implements ProgressListener {
    final AudioPlayerHolder owner;

    PlayerProgressListener(AudioPlayerHolder audioPlayerHolder) {
        this.owner = audioPlayerHolder;
    }

    @Override
    public void onProgress(int i) {
        this.owner.playProgress.setProgress(i);
    }
}
