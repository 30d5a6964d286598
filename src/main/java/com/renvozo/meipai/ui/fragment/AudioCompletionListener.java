/*
 * When a clip ends, resets the adapter's active row to idle status 2 and redraws the list. The
 * size check skips this if the list has shrunk to that index or below.
 */
package com.renvozo.meipai.ui.fragment;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerHolder2 holder;

    AudioCompletionListener(AudioPlayerHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (holder.adapter3.fragment.photoList.size() > holder.adapter3.position) {
            holder.adapter3.fragment.photoList.get(holder.adapter3.position).getNearby_photos().get(0).getPhoto().getPlayerBean().setStatus(2);
            holder.adapter3.notifyDataSetChanged();
        }
    }
}
