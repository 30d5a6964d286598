/*
 * Timer task that only posts message 1 to the recorder's handler, so the countdown update runs on
 * that handler's thread rather than the timer thread.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import java.util.TimerTask;

/**
 * 类说明 ：根据计时器完成读数倒计时进度
 */
class RecordTickTask extends TimerTask {
    final VoiceRecorder owner;

    RecordTickTask(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uiHandler.sendEmptyMessage(1);
    }
}
