package com.renvozo.camera.base;

import com.renvozo.camera.util.Debug;

class PreviewThreadRunnable implements Runnable {
  final BaseCameraActivity mActivity;
  
  PreviewThreadRunnable(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    Debug.warn(BaseCameraActivity.TAG2, "mCameraPreviewThread start");
    // The preview size must be chosen before the preview starts, so keep this order.
    mActivity.updatePreviewSize();
    mActivity.startPreview();
  }
}
