/*
 * Cancels autofocus, tells the UI that focus is complete, sets camera state 1 and reports a failed
 * focus result to the focus manager.
 */
package com.renvozo.camera.base;

class PreviewRestartRunnable implements Runnable {
  final BaseCameraActivity mActivity;
  
  PreviewRestartRunnable(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    mActivity.focusManager.cancelAutoFocus();
    mActivity.cameraUi.onFocusComplete();
    mActivity.setCameraState(1);
    mActivity.focusManager.onAutoFocusResult(false);
  }
}
