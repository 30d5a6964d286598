/*
 * Handles each once-a-second tick from RecordTickTask on the handler's thread. Each tick lowers
 * the remaining seconds by one and shows the new count. A tick that finds fewer than 1 second left
 * first stops the timer and saves the recording.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Handler;
import android.os.Message;

/**
 * 类说明 ： 读数倒计时UI更新
 */
class RecordTickHandler extends Handler {
    final VoiceRecorder owner;

    RecordTickHandler(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (owner.remainingSeconds < 1) { // 录制结束。
                    owner.timer.cancel();
                    owner.stopAndSave();
                }
                owner.countdownText.setText(String.format(owner.countdownFormat, --owner.remainingSeconds));
                break;
        }
    }
}
