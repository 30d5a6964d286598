/*
 * Runs face detection for one preview frame on a worker thread, then clears the processor's busy
 * flag so that onPreviewFrame accepts the next frame.
 */
package com.renvozo.camera.base;

class FrameProcessTask implements Runnable {
  final PreviewFrameProcessor mProcessor;
  
  final byte[] mData;
  
  FrameProcessTask(PreviewFrameProcessor processor, byte[] data) {
    this.mProcessor = processor;
    this.mData = data;
  }
  
  public void run() {
    try {
      // Only frames in format 17, ImageFormat.NV21, with an orientation listener set are
      // processed.
      if (mProcessor.mPreviewFormat == 17 && mProcessor.mOrientationListener != null) {
        // The rotation passed is the listener's orientation plus 90, modulo 360; for example, 270
        // gives 0.
        if (mProcessor.mFaceView != null)
          mProcessor.mFaceView.detectFaces(mData, mProcessor.mPreviewWidth, mProcessor.mPreviewHeight, mProcessor.mMirror, (mProcessor.mOrientationListener.getOrientation() + 90) % 360, mProcessor.mPreviewScale); 
        mProcessor.mProcessing = false;
      } 
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }
}
