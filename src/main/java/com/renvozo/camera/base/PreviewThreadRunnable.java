package com.renvozo.camera.base;

import com.renvozo.camera.util.Debug;

class PreviewThreadRunnable implements Runnable {
  final BaseCameraActivity mActivity;
  
  PreviewThreadRunnable(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    Debug.warn(BaseCameraActivity.TAG2, "mCameraPreviewThread start");
    // The focus manager must hold the camera parameters before startPreview sets the preview
    // size and focus mode from them, so keep this order.
    BaseCameraActivity.accessApplyFocusSettings(mActivity);
    mActivity.startPreview();
  }
}
