/*
 * Forwards playback progress from the shared player to the progress bar of the holder that started
 * the clip in playFile.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.ProgressListener;

class PlaybackProgressHandler implements ProgressListener {
    final AudioPlayerHolder2 holder;

    PlaybackProgressHandler(AudioPlayerHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        holder.progressBar.setProgress(progress);
    }
}
