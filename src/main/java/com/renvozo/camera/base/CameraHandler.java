/*
 * Runs on CameraHolder's own background looper and handles only message 1, the delayed release
 * that releaseIfIdle posts; every other message is ignored.
 */
package com.renvozo.camera.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHandler extends Handler {
  final CameraHolder mHolder;
  
  CameraHandler(CameraHolder holder, Looper looper) {
    super(looper);
    mHolder = holder;
  }
  
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        return;
      case 1:
        break;
    } 
    // Locks the holder so the count check and the release cannot interleave with openCamera, which
    // is synchronized on the same object.
    synchronized (mHolder) {
      if (mHolder.mRefCount == 0)
        mHolder.releaseIfIdle(); 
    } 
  }
}
