/*
 * Scheduled by the PreviewFrameProcessor constructor to fire after 3 seconds; it ends the warm-up
 * so that light tips can show.
 */
package com.renvozo.camera.base;

import java.util.TimerTask;

class WarmupTimerTask extends TimerTask {
  final PreviewFrameProcessor mProcessor;
  
  WarmupTimerTask(PreviewFrameProcessor processor) {
    mProcessor = processor;
  }
  
  public void run() {
    mProcessor.mWarmingUp = false;
  }
}
