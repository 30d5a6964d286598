/*
 * Matches the close action without regard to case. When enabled is false the broadcast only sets
 * it to true, so the next matching broadcast finishes the activity; when enabled is true the
 * activity finishes at once.
 */
package com.renvozo.camera.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseActivityReceiver extends BroadcastReceiver {
  final BaseActivity mActivity;
  
  CloseActivityReceiver(BaseActivity activity) {
    mActivity = activity;
  }
  
  public void onReceive(Context contex, Intent intent) {
    if (intent.getAction().equalsIgnoreCase("MT_CAMERA_CLOSE_ACTIVITY_ACTION")) {
      if (mActivity.enabled) {
        mActivity.finish();
      } else {
        mActivity.enabled = true;
      }
    }
  }
}
