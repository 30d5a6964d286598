/*
 * Cancels autofocus on the camera, then reports focus as succeeded through the activity's
 * autofocus callback.
 */
package com.renvozo.camera.base;

class AutoFocusRunnable implements Runnable {
  final AutoFocusTask mTask;
  
  AutoFocusRunnable(AutoFocusTask task) {
    mTask = task;
  }
  
  public void run() {
    CameraHolder.getInstance().cancelAutoFocus();
    mTask.mActivity.cameraStateCallback.onAutoFocus(true, CameraHolder.getInstance().getCamera());
  }
}
