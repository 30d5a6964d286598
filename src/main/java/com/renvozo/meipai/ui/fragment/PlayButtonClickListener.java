/*
 * Handles taps on a row's voice area according to its status. Status 0 pauses the shared player
 * and sets 1. Status 1 resumes it and sets 0. Status 2 starts this row's clip, first stopping a
 * different row that is playing or paused. Any other status, such as 3 during a download, changes
 * nothing before the redraw.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final AudioPlayerHolder owner;

    PlayButtonClickListener(AudioPlayerHolder audioPlayerHolder) {
        this.owner = audioPlayerHolder;
    }

    @Override
    public void onClick(View view) {
        switch (this.owner.photo.getPlayerBean().getStatus()) {
        case 0:
            this.owner.photo.getPlayerBean().setStatus(1);
            this.owner.adapter2.player.pause();
            break;
        case 1:
            this.owner.photo.getPlayerBean().setStatus(0);
            this.owner.adapter2.player.resume();
            break;
        case 2:
            if ((this.owner.adapter2.player.isPlaying() || this.owner.adapter2.player
                    .isPaused())) {
                // A selectedPosition of -1 means no row is selected. A clip already belonging to
                // this row is not stopped here.
                if (this.owner.adapter2.selectedPosition != -1
                        && this.owner.adapter2.selectedPosition != this.owner.position) {
                    this.owner.adapter2.player.stop();
                    this.owner.adapter2.fragment.photos.get(
                            this.owner.adapter2.selectedPosition)
                            .getPlayerBean().setStatus(2);
                    // Refreshes the list so the other row's visible holder redraws with status 2.
                    this.owner.adapter2.notifyDataSetChanged();
                }
            }
            // Must be set before playAudio, because the completion listener marks whichever row is
            // selected.
            this.owner.adapter2.selectedPosition = this.owner.position;
            this.owner.playAudio();
            break;
        default:
            break;
        }
        // playAudio has already redrawn case 2, so this call matters for the pause and resume
        // cases.
        this.owner.updateControls(this.owner.photo.getPlayerBean()
                .getStatus());
    }
}
