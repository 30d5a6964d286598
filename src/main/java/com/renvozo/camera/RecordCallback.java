/*
 * Handles the end of a voice recording: checks the file's measured length and either attaches it
 * and moves on to save and share, or rejects it with a message.
 */
package com.renvozo.camera;

import android.widget.Toast;

import com.renvozo.meipai.R;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.meipai.ui.fragment.uploadphoto.OnRecordFinishedListener;
import com.renvozo.util.debug.Debug;

import java.io.File;

class RecordCallback implements OnRecordFinishedListener {
	final PictureBeautyActivity activity;

	RecordCallback(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void onRecordFinished(int seconds, String filePath) {
		activity.isRecording = false;
		float checkFileLen = AudioPlayer.probeDuration(filePath);
		Debug.log("PictureBeautyActivity_TAG",
				"seconds=" + seconds + " checkFileSeconds=" + checkFileLen);

		// Half a second or more is kept; the recorder's own seconds value is only logged.
		if (checkFileLen >= 0.5) {
			activity.voicePath = filePath;
			// Length is rounded up and capped at 60: 2.3 seconds gives 3, 75 seconds gives 60.
			activity.voiceLength = Math.min(60, (int) Math.ceil(checkFileLen));
			activity.jumpToSaveAndShare();
		} else if (checkFileLen == 0) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.record_no_permission),
					Toast.LENGTH_SHORT).show();
		} else {
			// Between zero and half a second, and for negative lengths, the file is deleted and
			// the user is told it was too short.
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
			}
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.record_too_short),
					Toast.LENGTH_SHORT).show();
		}
	}
}
