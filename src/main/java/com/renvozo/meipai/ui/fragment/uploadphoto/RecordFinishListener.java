/*
 * Accepts or rejects a finished voice recording by its probed duration. An accepted clip is stored
 * on the fragment and its upload starts at once; a short one is deleted and reported.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.R;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.util.debug.Debug;

import java.io.File;

class RecordFinishListener implements OnRecordFinishedListener {

    RecordFinishListener(UploadPhotoFragment fragment) {
        owner = fragment;
    }

    final UploadPhotoFragment owner;

    @Override
    public void onRecordFinished(int mediaLength, String fileName) {
        // The duration comes from probing the file; mediaLength is only logged.
        float seconds = AudioPlayer.probeDuration(fileName);
        Debug.warn(UploadPhotoFragment.TAG, "seconds=" + mediaLength + " checkFileSeconds=" + seconds);

        if (seconds >= 0.5) {// 不小于最小录音时长

            owner.voicePath = fileName;
            // The duration is rounded up and capped at 60, so 2.3 s gives 3 and 75.2 s gives 60.
            owner.voiceLength = Math.min(60, (int) Math.ceil(seconds));
            // 录制完成立即上传
            owner.uploadPhoto();
        } else {
            // 删除录制不合格的声音文件
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            // 录音时间太短
            owner.showDialogOnUi(owner.getString(R.string.record_too_short));

        }
    }

}
