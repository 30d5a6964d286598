/*
 * Timer task that asks the activity to set the flash mode to torch.
 */
package com.renvozo.camera.base;

import java.util.TimerTask;

class TorchTask extends TimerTask {
  final BaseCameraActivity mActivity;
  
  TorchTask(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    mActivity.applyFlashMode("torch");
  }
}
