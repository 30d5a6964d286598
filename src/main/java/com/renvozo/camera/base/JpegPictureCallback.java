/*
 * Receives the JPEG bytes of a captured picture and forwards them, with the camera, to the
 * activity's UI; they are dropped while the activity is pausing.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

import com.renvozo.camera.util.Debug;

final class JpegPictureCallback implements Camera.PictureCallback {
  final BaseCameraActivity mActivity;
  
  JpegPictureCallback(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void onPictureTaken(byte[] data, Camera camera) {
    Debug.verbose(BaseCameraActivity.TAG2, "JpegPictureCallback onPictureTaken");
    if (!mActivity.pausing)
      mActivity.cameraUi.onPictureTaken(data, camera);
  }
}
