/*
 * Camera error callback that only logs the error code under the activity's tag; it does nothing
 * else to the camera or the activity.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

import com.renvozo.camera.util.Debug;

class CameraErrorCallback implements Camera.ErrorCallback {
  final BaseCameraActivity mActivity;
  
  CameraErrorCallback(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void onError(int error, Camera camera) {
    Debug.verbose(BaseCameraActivity.TAG2, "CameraFailCallback error = " + error);
  }
}
