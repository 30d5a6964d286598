/*
 * Receives what ZoomTouchListener derives from touches: scroll offsets, scale about a centre, a
 * moving flag, the pinch centre, swipe endpoints and touch-down.
 */
package com.renvozo.camera.widget;

public interface TouchGestureListener {
   public void onScroll(float transx, float transy); 
   public void onScale(float centerX, float centerY, float sx, float sy);
   public void setMoving(boolean mooving); 
   public void onPinchCenter(float pinchCenterX, float pinchCenterY); 
   public void onSwipe(float downX, float downY, float upX, float upY); 
   public void onTouchDown();
}
