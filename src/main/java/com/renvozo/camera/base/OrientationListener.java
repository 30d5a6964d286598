/*
 * Turns raw sensor readings into a snapped angle that getOrientation returns, and reports 0 before
 * any reading arrives. Readings of -1, OrientationEventListener.ORIENTATION_UNKNOWN, are skipped.
 * CameraUtil.snapRotation receives the previous snapped value along with each new reading.
 * mLastRotation holds the snapped angle plus the offset given to the constructor.
 */
package com.renvozo.camera.base;

import android.content.Context;
import android.view.OrientationEventListener;

import com.renvozo.camera.util.CameraUtil;

public class OrientationListener extends OrientationEventListener {
  private int mSmoothedOrientation = -1;
  
  private int mLastRotation = 0;
  
  private int mRotationOffset;
  
  public OrientationListener(Context context, int rotationOffset) {
    super(context);
    this.mRotationOffset = rotationOffset;
  }
  
  public int getOrientation() {
    if (this.mSmoothedOrientation == -1)
      this.mSmoothedOrientation = 0; 
    return this.mSmoothedOrientation;
  }
  
  public void onOrientationChanged(int orientation) {
    if (orientation == -1)
      return; 
    this.mSmoothedOrientation = CameraUtil.snapRotation(orientation, this.mSmoothedOrientation);
    int rotation = this.mSmoothedOrientation + this.mRotationOffset;
    if (this.mLastRotation != rotation)
      this.mLastRotation = rotation; 
  }
}
