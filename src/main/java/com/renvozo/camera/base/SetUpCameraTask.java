/*
 * Timer task that starts the camera feed. In effect mode it hands gpuImage the open camera, the
 * display orientation and the front-camera flag; otherwise it starts the plain preview. It then
 * schedules the torch. Any Throwable, including one from scheduling, shows the preview-failure
 * error instead.
 */
package com.renvozo.camera.base;

import com.renvozo.camera.util.Debug;

import java.util.TimerTask;

class SetUpCameraTask extends TimerTask {
  final BaseCameraActivity mActivity;
  
  SetUpCameraTask(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    try {
      if (mActivity.isEffectMode()) {
        Debug.debug(BaseCameraActivity.TAG2, "setUpCamera start");
        mActivity.gpuImage.setUpCamera(CameraHolder.getInstance().getCamera(), mActivity.displayOrientation, false, CameraHolder.getInstance().isFrontCamera());
        Debug.debug(BaseCameraActivity.TAG2, "setUpCamera end");
      } else {
        CameraHolder.getInstance().startPreview();
      } 
      mActivity.scheduleTorchOn();
    } catch (Throwable e) {
      Debug.debug(BaseCameraActivity.TAG2, "startPreview failed");
      BaseCameraActivity.accessShowPreviewFailError(mActivity);
    } 
  }
}
