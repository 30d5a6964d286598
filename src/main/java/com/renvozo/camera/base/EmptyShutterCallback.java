/*
 * Shutter callback that does nothing; CameraHolder.takePicture passes it when a shutter callback
 * is requested.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

class EmptyShutterCallback implements Camera.ShutterCallback {
  final CameraHolder mHolder;
  
  EmptyShutterCallback(CameraHolder holder) {
    this.mHolder = holder;
  }
  
  public void onShutter() {}
}
