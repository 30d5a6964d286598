/*
 * Forwards playback progress to the progress bar of a holder that bind has attached to the row
 * currently playing.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.ProgressListener;

class PlaybackProgressListener implements ProgressListener {
    final AudioPlayerHolder2 holder;

    PlaybackProgressListener(AudioPlayerHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        holder.progressBar.setProgress(progress);
    }
}
