/*
 * Registered with FaceView as its light-detect listener. Once the 3-second warm-up is over and a
 * message listener is set, it shows a fixed tip.
 */
package com.renvozo.camera.base;

import com.renvozo.camera.ui.DismissCallback;

class LightDetectListener implements DismissCallback {
  final PreviewFrameProcessor mProcessor;
  
  LightDetectListener(PreviewFrameProcessor processor) {
    mProcessor = processor;
  }
  
  public void onDismissed() {
    if (!mProcessor.mWarmingUp && mProcessor.mListener != null)
      mProcessor.mListener.showTip("当前环境昏暗，建议开启补光功能哦~"); 
  }
}
