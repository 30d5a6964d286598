/*
 * Press-to-record listener for the voice button: pressing starts the recorder, lifting or
 * cancelling stops and saves it, and the button text flips between the two prompts.
 */
package com.renvozo.camera;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.meipai.R;

class VoiceTouchListener implements View.OnTouchListener {

	final PictureBeautyActivity activity;

	VoiceTouchListener(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.isRecording = true;
			activity.voiceButton.setText(R.string.up_end_void);
			activity.voiceRecorder.start();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.voiceButton.setText(R.string.press_add_voice);
			activity.voiceRecorder.stopAndSave();
			activity.isRecording = false;

		}
		// The event is never consumed, so the view's own touch handling still runs.
		return false;
	}

}
