/*
 * Receives the camera's autofocus result and cancels the pending autofocus timeout task. Unless
 * the activity is pausing, it then tells the UI focus is done, sets camera state 1 and passes the
 * result to the focus manager.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

import com.renvozo.camera.util.Debug;

final class AutoFocusListener implements Camera.AutoFocusCallback {
  final BaseCameraActivity mActivity;
  
  AutoFocusListener(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void onAutoFocus(boolean focused, Camera camera) {
    Debug.verbose(BaseCameraActivity.TAG2, "AutoFocusCallback focused = " + focused);
    BaseCameraActivity.accessCancelAutoFocusTask(mActivity);
    if (!mActivity.pausing) {
      mActivity.cameraUi.onFocusComplete();
      mActivity.setCameraState(1);
      mActivity.focusManager.onAutoFocusResult(focused);
    } 
  }
}
