/*
 * Timer task that moves onto the activity's UI thread to run AutoFocusRunnable, forcing autofocus
 * to finish.
 */
package com.renvozo.camera.base;

import java.util.TimerTask;

class AutoFocusTask extends TimerTask {
  final BaseCameraActivity mActivity;
  
  AutoFocusTask(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void run() {
    mActivity.runOnUiThread(new AutoFocusRunnable(this));
  }
}
