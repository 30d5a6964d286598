/*
 * Opens the activity's chosen camera. A hardware failure is recorded in openCameraFailed; any
 * other exception, such as the RuntimeException openCameraWithRetry throws on eng builds, is
 * recorded in cameraDisabled.
 */
package com.renvozo.camera.base;

import com.renvozo.camera.util.Debug;

class CameraOpenRunnable implements Runnable {
  final BaseCameraActivity mActivity;
  
  CameraOpenRunnable(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    try {
      CameraHolder.getInstance().openCameraWithRetry(mActivity.cameraId);
    } catch (CameraHardwareException ex) {
      mActivity.openCameraFailed = true;
    } catch (Exception ex) {
      mActivity.cameraDisabled = true;
    } 
    Debug.verbose(BaseCameraActivity.TAG2, "CameraOpenThread mOpenCameraFail = " + mActivity.openCameraFailed + " mCameraDisabled = " + mActivity.cameraDisabled);
  }
}
