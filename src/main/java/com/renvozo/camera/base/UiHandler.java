package com.renvozo.camera.base;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
  final BaseCameraActivity mActivity;
  
  UiHandler(BaseCameraActivity activity) {
    mActivity = activity;
  }
  
  public void handleMessage(Message msg) {
    // Message 8 runs the first-time init and 9 clears released. Every other code is ignored.
    switch (msg.what) {
      default:
        break;
      case 8:
        BaseCameraActivity.accessInitializeFirstTime(mActivity);
        break;
      case 9:
        mActivity.released = false;
        break;
    } 
  }
}
