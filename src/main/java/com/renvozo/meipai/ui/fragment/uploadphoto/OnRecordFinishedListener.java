/*
 * Callback that receives the recorded length in seconds and the audio file path.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

/**
 * 类说明 : 录音完成结果监听回调
 */
public interface OnRecordFinishedListener {
    public void onRecordFinished(int seconds, String path);
}
