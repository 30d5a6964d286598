/*
 * Records microphone audio to an AMR file while a dialog shows a countdown and a volume bar. start
 * names the file by the current time, starts the MediaRecorder and a one-second Timer whose
 * RecordTickTask posts ticks to RecordTickHandler, and begins a 50 ms volume loop through
 * VolumeUpdater that continues while the dialog shows. Recording ends through cancel, which skips
 * the callback, or through stopAndSave, a dialog cancel, or the countdown running out, which pass
 * the length and path to the callback when one was given. outputPath is static, so every instance
 * shares the latest file name.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;

public class VoiceRecorder {
    /**
     * Used as the volume bar's maximum; updateVolume also caps its readings at 20.
     */
    private final int maxSeconds = 20; // 音量条最大值
    private final int minSeconds = 1;
    int remainingSeconds = 60; // 倒数。初始为余60秒。
    private static String outputPath; // 输出文件名
    /**
     * MediaRecorder
     */
    private MediaRecorder recorder = null;

    Timer timer; // 计时器
    private Context context;
    private OnRecordFinishedListener callback;
    String countdownFormat;
    Dialog dialog; // 录音对话框
    TextView countdownText; // 录音读数控件
    private ProgressBar volumeBar; // 录音音量进度控件
    private String logTag = "record";

    /**
     * Default folder for recordings, replaced by the constructor's entry folder when that has a
     * non-empty path.
     */
    private String saveDir = StorageUtil.getCacheDir();

    /**
     * @param entry    音频存放的目录
     * @param callback 完成后的回调
     * @see {@link OnRecordFinishedListener}
     */
    public VoiceRecorder(Activity activity, File entry,
                         OnRecordFinishedListener callback) {
        // Only the application context is kept; the activity is used only to inflate the layout
        // and to own the dialog.
        context = activity.getApplicationContext();
        this.callback = callback;
        countdownFormat = context.getString(R.string.recording_seconds);
        // 录音对话框
        View root = LayoutInflater.from(activity).inflate(
                R.layout.dialog_record_view, null);
        countdownText = (TextView) root.findViewById(R.id.tv_recording_seconds);
        volumeBar = (ProgressBar) root.findViewById(R.id.volume_progeress);
        volumeBar.setMax(maxSeconds);
        volumeBar.setProgress(0);
        dialog = new Dialog(activity, R.style.progress_dialog);
        dialog.setContentView(root);
        // A touch outside does not close the dialog, but a back-key cancel does and saves through
        // RecordCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (null != entry) {
            String path = entry.getAbsolutePath();
            if (!TextUtils.isEmpty(path))
                saveDir = path;
        }
        // 录音对话框 取消事件，保存已经录制
        dialog.setOnCancelListener(new RecordCancelListener(this));
    }

    /**
     * Does nothing unless a recorder is active. The timer stops before release, so no tick
     * follows. Length: 49 remaining gives 60-49-1 = 10 seconds, and 0 remaining gives 60. An
     * exception from stop or the callback shows a toast and dismisses the dialog.
     */
    private void stopRecording(boolean save) {
        MediaRecorder recorder = this.recorder;
        try {
            if (null != recorder) {
                if (null != timer) {
                    timer.cancel();
                }
                // The recorder is stopped and released before the callback runs, so the listener
                // gets the path after writing has ended.
                releaseRecorder();
                if (save && null != callback) {
                    int secondRecord = 0;
                    if (remainingSeconds <= 1) {
                        secondRecord = 60 - remainingSeconds;
                    } else {
                        secondRecord = 60 - remainingSeconds - 1;
                    }
                    callback.onRecordFinished(secondRecord, outputPath);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            Toast.makeText(MeiPaiApplication.getInstance(), "录音失败", Toast.LENGTH_SHORT).show();
            Debug.logThrowable(e);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sets up AMR-NB output to outputPath and falls back to the default audio source if the
     * microphone source is refused. A failed prepare is only logged. An exception from start()
     * propagates to start, which then releases the recorder.
     */
    private void startRecorder() {
        recorder = new MediaRecorder(); // 开始录音
        /* 准备 */
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            Debug.logThrowable(e);
        }
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Debug.error(logTag, "prepare() failed");
        }
        /* 开始 */
        recorder.start();
        // Begins the volume loop, which posts itself again every 50 ms.
        updateVolume();
    }

    /**
     * 释放麦克风
     */
    private void releaseRecorder() {
        // release runs and the field is cleared even when stop throws; that exception still
        // propagates to stopRecording's catch.
        if (null != recorder) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    private int previousVolume = 0;

    /**
     * Needs a live recorder. It scales the peak amplitude since the last call, 0 to 32767, onto
     * about 0 to 41 and clamps it to 2 to 20. The bar rises at once but falls by one step per
     * call. Amplitude 16384 gives 21, clamped to 20, and a following silent read shows 19 rather
     * than 2.
     */
    final void updateVolume() {
        int v = (recorder.getMaxAmplitude() * 42) / 32768; // 32K = 2^15
        if (v >= 21) {
            v = 20;
        } else if (v < 2) {
            v = 2;
        }
        if (v >= previousVolume) {
            previousVolume = v;
        } else if (previousVolume > 0) {
            previousVolume--;
        }
        Debug.logDebug(logTag, "mPreviousVUMax=" + previousVolume);
        volumeBar.setProgress(previousVolume);
        uiHandler.postDelayed(volumeTask, 50);
    }

    /**
     * Created along with the recorder on the constructing thread, whose looper then runs both the
     * tick messages and the volume task.
     */
    Handler uiHandler = new RecordTickHandler(this);

    private Runnable volumeTask = new VolumeUpdater(this);

    /**
     * 开始录音
     */
    public void start() {
        // 设置输出文件
        outputPath = saveDir + "/" + (new Date().getTime()) + ".amr";
        // If startRecorder throws, the timer is not started and the dialog stays hidden; the
        // recorder is released and a toast is shown.
        try {
            startRecorder();
            timer = new Timer(true);
            timer.schedule(new RecordTickTask(this), 1000, 1000);
            // The dialog first shows 59 and each tick shows one less; the tick that finds 0 left
            // stops and saves with a length of 60.
            remainingSeconds = 59;
            if (null != dialog) {
                dialog.show();
                countdownText.setText(String.format(countdownFormat, remainingSeconds));
            }
        } catch (Exception e) {
            Debug.logThrowable(e);
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }
            Toast.makeText(MeiPaiApplication.getInstance(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止录音，并保存录音素材
     */
    public void stopAndSave() {
        stopRecording(true);
    }

    /**
     * 停止录音，不回调结果
     */
    public void cancel() {
        stopRecording(false);
    }
}
