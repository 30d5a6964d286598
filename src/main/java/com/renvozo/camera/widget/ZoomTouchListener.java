/*
 * Turns raw touch events into drag, pinch-zoom and swipe callbacks on a TouchGestureListener,
 * tracking a small mode state. A first finger enters DRAG, and each move reports the offset since
 * the previous move. A second finger placed far enough away switches to PINCHZOOM, where moves
 * report a scale ratio, a centre and the midpoint shift. Lifting the last finger reports a swipe
 * from the down position to the up position and returns to UNDEFINED.
 */
package com.renvozo.camera.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.camera.util.BitmapUtils;

public class ZoomTouchListener implements View.OnTouchListener {

   private static String TAG = "LocationListener";
   
   private float imageWidth;
   private float imageHeight;
   private TouchGestureListener callback;
   
   private TouchMode mode = TouchMode.UNDEFINED;
   
   private float lastX;
   private float lastY;
   private float downX;
   private float downY;  
   private float upX;
   private float upY;

   private PointF currentMidPoint = new PointF();
   private float lastSpacing = 1.0f;
   private PointF lastMidPoint = new PointF();
  
   /**
    * Returns the distance between the first two pointers, or 0 when fewer than two are down, which
    * the callers' greater-than-10 checks then reject.
    */
   private float calcSpacing(MotionEvent event) {
      if (event.getPointerCount() < 2) {
         return 0;
      }
      
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(x * x + y * y);
   }
   
   /**
    * Needs two pointers; it is only called after calcSpacing has returned more than 10, which
    * implies that two are down.
    */
   private void calcMidPoint(PointF lastPoint, MotionEvent event) {
      float x = (event.getX(0) + event.getX(1)) / 2;
      float y = (event.getY(0) + event.getY(1)) / 2;
      lastPoint.set(x, y);
   }

   public ZoomTouchListener(TouchGestureListener callback) {
      this.callback = callback;
   }

   public void setImageSize(Bitmap bm) {
      if (BitmapUtils.isBitmapValid(bm)) {
         this.imageWidth = bm.getWidth();
         this.imageHeight = bm.getHeight();
      }
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int[] loc = new int[2];
      v.getLocationOnScreen(loc);
      
      int action = event.getAction();
      // getX and getY without an index read the first pointer.
      float x = event.getX();
      float y = event.getY();
      switch (action & MotionEvent.ACTION_MASK) {
         case MotionEvent.ACTION_DOWN:
            Log.i(TAG, "1down");
            mode = TouchMode.DRAG;
            downX = x;
            downY = y;
            lastX = x;
            lastY = y;
            callback.onTouchDown();
            break;
         case MotionEvent.ACTION_UP:
            Log.i(TAG, "1up");
            
            upX = x;
            upY = y;
            callback.setMoving(false);
            callback.onSwipe(downX, downY, upX, upY);
            
            downX = 0;
            downY = 0;
            upX = 0;
            upY = 0;
            
            mode = TouchMode.UNDEFINED;
            break;
         case MotionEvent.ACTION_MOVE:
            // Deltas are measured from the last move, so the callback receives increments, not
            // totals.
            if (mode == TouchMode.DRAG) {
               callback.setMoving(true); 
               float disX = x - lastX;
               float disY = y - lastY;
               callback.onScroll(disX, disY);
               lastX = x;
               lastY = y;
            }
            
            if (mode == TouchMode.PINCHZOOM) {
               Log.i(TAG, "PINCHZOOM move");
               float newDist = calcSpacing(event);

               // Once a second finger lifts, the mode stays PINCHZOOM but the spacing drops to 0,
               // so later moves are ignored until the gesture ends.
               if (newDist > 10f) {
                  callback.setMoving(true);
                  // lastSpacing is always above 10 here, so this never divides by zero; fingers
                  // moving from 100 to 120 px apart give a ratio of 1.2.
                  float scaled = newDist / lastSpacing; // setup scale value
                  /* Scale */
                  calcMidPoint(currentMidPoint, event);
                  float centerX = (lastMidPoint.x + currentMidPoint.x) / 2;
                  float centerY = (lastMidPoint.y + currentMidPoint.y) / 2;
                  callback.onPinchCenter(centerX, centerY);
                  
                  /* Move */
                  float transx = currentMidPoint.x - lastMidPoint.x;
                  float transy = currentMidPoint.y - lastMidPoint.y;
                  Log.i(TAG, "offx=" + transx + "offy=" + transy);
                 
                  calcMidPoint(lastMidPoint, event);
               
                  callback.onScale(centerX, centerY, scaled, scaled);
                  callback.onScroll(transx, transy);
                  lastSpacing = newDist;
                  lastMidPoint.set(currentMidPoint);
               }
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            Log.i(TAG, "2down");
            lastSpacing = calcSpacing(event);
            // Two touches 10 px apart or closer are not treated as a pinch, and later moves are
            // then ignored.
            if (lastSpacing > 10f) {
               calcMidPoint(lastMidPoint, event);
               mode = TouchMode.PINCHZOOM;
            } else {
               mode = TouchMode.UNDEFINED;
            }
            break;
         case MotionEvent.ACTION_POINTER_UP:
            Log.i(TAG, "2up");  
            break;
      }
      
      // Returning true consumes every event, so the later events of the gesture keep arriving
      // here.
      return true;
   }

}
