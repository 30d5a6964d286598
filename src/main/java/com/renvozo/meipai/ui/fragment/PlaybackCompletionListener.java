/*
 * When a clip ends, marks the adapter's selected row as status 2 and refreshes the whole list, so
 * that row shows the play icon with its progress bar hidden.
 */
package com.renvozo.meipai.ui.fragment;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerHolder owner;

    PlaybackCompletionListener(AudioPlayerHolder audioPlayerHolder) {
        this.owner = audioPlayerHolder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The size check skips the update when the list no longer reaches selectedPosition.
        if (this.owner.adapter2.fragment.photos.size() > this.owner.adapter2.selectedPosition) {
            this.owner.adapter2.fragment.photos
                    .get(this.owner.adapter2.selectedPosition).getPlayerBean()
                    .setStatus(2);
            this.owner.adapter2.notifyDataSetChanged();
        }
    }
}
