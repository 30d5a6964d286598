/*
 * Toggles one feed row's voice clip when its voice area is tapped. It drives the adapter's shared
 * player from the row's status: 0 pauses and becomes 1, 1 resumes and becomes 0, and 2 starts
 * playback.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class AudioClickListener implements View.OnClickListener {

    final AudioPlayerHolder2 holder;

    AudioClickListener(AudioPlayerHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (holder.photo.getPlayerBean().getStatus()) {
            case 0:
                holder.photo.getPlayerBean().setStatus(1);
                holder.adapter3.audioPlayer.pause();
                break;
            case 1:
                holder.photo.getPlayerBean().setStatus(0);
                holder.adapter3.audioPlayer.resume();
                break;
            case 2:
                // Only one row may own the player. Example: row 5 is playing and row 2 is tapped.
                // Row 5 is stopped, its status is reset to 2 and the list is redrawn before row 2
                // becomes the active one.
                if (holder.adapter3.audioPlayer.isPlaying() || holder.adapter3.audioPlayer.isPaused()) {
                    if (holder.adapter3.position != -1 && holder.adapter3.position != holder.position) {
                        holder.adapter3.audioPlayer.stop();
                        holder.adapter3.fragment.photoList.get(holder.adapter3.position).getNearby_photos().get(0).getPhoto().getPlayerBean().setStatus(2);
                        holder.adapter3.notifyDataSetChanged();
                    }
                }
                holder.adapter3.position = holder.position;
                holder.playAudio();
                break;
        }
        holder.updateState(holder.photo.getPlayerBean().getStatus());
    }

}
