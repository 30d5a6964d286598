/*
 * Drives recording from the voice button. Pressing down starts photoLoader and relabels the
 * button; lifting or cancelling stops and saves, and restores the label.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.meipai.R;

class PressToTalkTouchListener implements View.OnTouchListener {

    final UploadPhotoFragment owner;

    PressToTalkTouchListener(UploadPhotoFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.voiceButton.setText(R.string.up_end_void);
            owner.photoLoader.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.voiceButton.setText(R.string.press_add_voice);
            owner.photoLoader.stopAndSave();
        }
        // Returning false leaves the event to the button's own touch handling as well.
        return false;
    }
}
