/*
 * Preview callback that hands at most one frame at a time to a new worker thread for face
 * detection in FaceView. mProcessing is set here and cleared by FrameProcessTask when detection
 * ends, so frames that arrive in the meantime, or while paused, are dropped. The preview size,
 * format and view scale are read from the camera on the first accepted frame and reused
 * afterwards. A timer started in the constructor ends a 3-second warm-up, and before it ends
 * LightDetectListener shows no tip.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

import com.renvozo.camera.ui.DismissCallback;
import com.renvozo.camera.ui.FaceView;

import java.util.Timer;

public class PreviewFrameProcessor implements Camera.PreviewCallback {
  /**
   * True from the hand-off of a frame until FrameProcessTask finishes detection on it.
   */
  boolean mProcessing = false;
  
  FaceView mFaceView;
  
  private Thread mProcessThread;
  
  int mPreviewHeight;
  
  int mPreviewWidth;
  
  boolean mMirror;
  
  int mPreviewFormat;
  
  OrientationListener mOrientationListener;
  
  MessageListener mListener;
  
  float mPreviewScale;
  
  private boolean mSizeInitialized = false;
  
  /**
   * Read on the preview thread and written by setPaused from other threads, hence volatile.
   */
  private volatile boolean mPaused = false;
  
  private final Object mLock = new Object();
  
  /**
   * Starts as true in the constructor; WarmupTimerTask sets it to false from the timer thread.
   */
  volatile boolean mWarmingUp = false;
  
  private DismissCallback mLightListener = new LightDetectListener(this);
  
  private Timer mTimer;
  
  public PreviewFrameProcessor(FaceView faceView, boolean mirror) {
    this.mFaceView = faceView;
    this.mFaceView.setLightDectListener(this.mLightListener);
    this.mMirror = mirror;
    this.mPaused = false;
    this.mWarmingUp = true;
    WarmupTimerTask task = new WarmupTimerTask(this);
    this.mTimer = new Timer();
    this.mTimer.schedule(task, 3000L);
  }
  
  private void readPreviewSize(Camera camera) {
    Camera.Parameters parameters = camera.getParameters();
    this.mPreviewWidth = parameters.getPreviewSize().width;
    this.mPreviewHeight = parameters.getPreviewSize().height;
    // Scale from preview pixels to view pixels; for example, a 1080-wide FaceView over a 1920-wide
    // preview gives 0.5625.
    this.mPreviewScale = (float) this.mFaceView.getWidth() / this.mPreviewWidth;
    this.mPreviewFormat = parameters.getPreviewFormat();
  }
  
  /**
   * Stops the warm-up timer; if the timer has not fired yet, mWarmingUp stays true.
   */
  public void cancelTimer() {
    if (this.mTimer != null) {
      this.mTimer.cancel();
      this.mTimer = null;
    } 
  }
  
  public void setOrientationListener(OrientationListener listener) {
    this.mOrientationListener = listener;
  }
  
  public void setPaused(boolean paused) {
    this.mPaused = paused;
  }
  
  /**
   * Blocks the caller until the most recently started worker finishes, then drops the reference to
   * it.
   */
  public void waitForProcessing() {
    try {
      if (this.mProcessThread != null)
        this.mProcessThread.join(); 
      this.mProcessThread = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    } 
  }
  
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (this.mProcessing || this.mPaused)
      return; 
    this.mProcessing = true;
    // Size and format are read only once, so a later change of preview size is not picked up here.
    if (!this.mSizeInitialized) {
      readPreviewSize(camera);
      this.mSizeInitialized = true;
    } 
    try {
      this.mProcessThread = new Thread(new FrameProcessTask(this, data));
      this.mProcessThread.start();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }
}
