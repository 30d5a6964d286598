/*
 * Drives tap-to-focus on the camera preview. It keeps a focus state machine, moves the indicator
 * container to the touched point, and shows each state on a FocusIndicatorView. setParameters must
 * run before init, because init marks the manager initialized only when parameters are present,
 * and onTouch, updateIndicator and resetTouchFocus do nothing until then. A tap cancels earlier
 * focus, repositions the container, then either starts autofocus or just shows the indicator with
 * a 3000 ms timeout; onAutoFocusResult moves to success or fail. FocusHandler and
 * HideFocusRunnable run on the looper of the thread that built this manager and read its callback
 * and indicator.
 */
package com.renvozo.camera.ui;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusManager
{

  // focus state.
  private static final int STATE_IDLE = 0;
  private static final int STATE_FOCUSING = 1;
  private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
  private static final int STATE_SUCCESS = 3;
  private static final int STATE_FAIL = 4;

  /**
   * onTouch ignores taps while in snap-on-finish, and onAutoFocusResult moves either focusing
   * state to SUCCESS or FAIL.
   */
  private int state = STATE_IDLE;

  /**
   * Set by setParameters when the supported focus modes include auto; false when parameters are
   * null.
   */
  public boolean autoFocusSupported;

  /**
   * Last mirror flag passed to onTouch. When it is false, showIndicatorAnimated hides the
   * indicator instead of animating it.
   */
  private boolean touchMirrored = true;
  private View container;
  private View previewView;
  
  FocusCallback callback;

  private Matrix matrix = new Matrix();

  /**
   * True only after init ran with non-null parameters. It gates onTouch, updateIndicator and
   * resetTouchFocus.
   */
  private boolean initialized;

  private Handler handler = new FocusHandler(this);

  /**
   * Pending hide task, replaced by each scheduleHide and removed on each tap.
   */
  private Runnable hideRunnable;



  FocusIndicatorView indicator;
  private FaceView faceView;
  private String focusMode;
  private String userFocusMode;
  /**
   * Null means no touch area. onTouch creates a one-element list and resetTouchFocus clears it, so
   * its presence also marks that a tap is active.
   */
  private List<FocusArea> focusAreas;


  private Parameters parameters;

  /**
   * Null-safe membership test: a null list counts as not supporting the mode.
   */
  private static boolean containsMode(String mode, List<String> modes)
  {
    return modes != null && modes.indexOf(mode) >= 0;
  }

  /**
   * Removing the pending timeout keeps an earlier tap's timer from cancelling this new focus.
   */
  private void startAutoFocus()
  {
    Log.v("FocusManager", "Start autofocus.");
    
    callback.onAutoFocusStart();
    state = STATE_FOCUSING;
    if (faceView != null)
    {
      faceView.pauseDetection();
    }
    updateIndicator();
    handler.removeMessages(AUTO_FOCUS);
  }

  /**
   * FocusHandler also calls this on timeout. Because focusAreas is cleared, the idle redraw then
   * hides the indicator.
   */
  public final void cancelAutoFocus()
  {
    Log.v("FocusManager", "Cancel autofocus.");

    // Reset the tap area before notifying the callback.
    resetTouchFocus();
    callback.onAutoFocusCancel();
    if (faceView != null)
    {
      faceView.resumeDetection();
    }
    state = STATE_IDLE;
    updateIndicator();
    handler.removeMessages(AUTO_FOCUS);
  }

  /**
   * Returns to idle only when the callback reports focus ready; otherwise the state stays at
   * SUCCESS or FAIL.
   */
  private void resetIfSettled()
  {
    if (callback.isFocusReady())
    {
      state = STATE_IDLE;
      handler.removeMessages(AUTO_FOCUS);
    }
  }

  /**
   * clearAnimation first, so a tap during a running show animation restarts it from the beginning.
   */
  private void showIndicatorAnimated(){
    if(!touchMirrored){
      indicator.setVisibility(View.GONE);
    } else {
      indicator.clearAnimation();
      indicator.setVisibility(View.VISIBLE);
      indicator.startAnimation(
          AnimationUtils.loadAnimation(CameraBaseApplication.getInstance(),ResourceUtils.getAnimId("camera_show_focus_view")));
    }
  }

  /**
   * Hides the indicator 300 ms later, dropping any earlier pending hide so only the latest result
   * sets the timing.
   */
  private void scheduleHide(){
    handler.removeCallbacks(hideRunnable);
    hideRunnable = new HideFocusRunnable(this);
    handler.postDelayed(hideRunnable,300L);
  }

  public void resetState(){
    state = STATE_IDLE;
  }

  /**
   * Null parameters give autoFocusSupported false, through containsMode's null check.
   */
  public void setParameters(Parameters parameters)
  {
    this.parameters = parameters;
    if (parameters != null)
    {
      autoFocusSupported = containsMode(Parameters.FOCUS_MODE_AUTO,
          this.parameters.getSupportedFocusModes());
    }
    else
    {
      autoFocusSupported = containsMode(Parameters.FOCUS_MODE_AUTO, null);
    }
  }

  /**
   * Stores the views and callback even without parameters, but stays uninitialized unless
   * setParameters ran first.
   */
  public void init(View container, View previewView, FaceView faceView, FocusCallback callback, boolean touchMirrored, int displayOrientation)
  {
    this.container = container;
    this.indicator =  (FocusIndicatorView)container.findViewById(ResourceUtils.getViewId("focus_indicator"));
    this.previewView = previewView;
    this.faceView = faceView;
    this.callback = callback;
    
    // The indicator is one fifth of the screen width, for example 216 px on a 1080 px wide screen.
    int focusSize = DeviceUtils.getScreenWidth()/5;
    ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
    layoutParams.width = focusSize;
    layoutParams.height = focusSize;
 
    // Build the display matrix and keep its inverse.
    Matrix transform = new Matrix();
    CameraUtil.setFaceMatrix(transform, touchMirrored,
        displayOrientation, previewView.getWidth(),
        previewView.getHeight());
    // Matrix.invert leaves matrix unchanged and returns false when the transform cannot be
    // inverted.
    transform.invert(matrix);

    if (parameters != null)
    {
      initialized = true;
    }
    else
    {
      Log.e("FocusManager", "mParameters is not initialized.");
    }
  }

  /**
   * A non-null user mode overrides the computed mode in getFocusMode.
   */
  public void setFocusMode(String mode)
  {
    userFocusMode = mode;
  }

  public void onAutoFocusResult(boolean success){
    if(state == STATE_FOCUSING_SNAP_ON_FINISH) {
      if (success) {
        // after snap focus success
        state = STATE_SUCCESS;
      } else {
        // after snap focus fail
        state = STATE_FAIL;
      }
      // Shows the snap result, after which resetIfSettled may drop straight back to idle.
      updateIndicator();
      resetIfSettled();
    } else if (state == STATE_FOCUSING) {
      if (success) {
        state = STATE_SUCCESS;
      }
      else {
        state = STATE_FAIL;
      }
      updateIndicator();
      // With a tap area, the result stays visible until the AUTO_FOCUS timeout fires and
      // cancelAutoFocus recenters and hides it.
      if(focusAreas !=null)
        handler.sendEmptyMessageDelayed(AUTO_FOCUS, AUTO_FOCUS_TIMEOUT_DELAY);
    } else if (state == STATE_IDLE) {
      // Idle: nothing to do.
    }
  }

  /**
   * Returns false and does nothing before init or during a snap focus; otherwise it handles the
   * tap and returns true.
   */
  public boolean onTouch(float eventX, float eventY, int evnetType, boolean touchMirrored)
  {
    if (!initialized || state == STATE_FOCUSING_SNAP_ON_FINISH )
    {
      return false;
    }
    // Stops a pending hide from blanking the indicator for this new tap.
    handler.removeCallbacks(hideRunnable);

    // Let users be able to cancel previous touch focus.
    if ((focusAreas != null) && (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL))
    {
      cancelAutoFocus();
    }
    this.touchMirrored = touchMirrored;

    int x = Math.round(eventX );
    int y = Math.round(eventY );

    int viewWidth = container.getWidth();
    int viewHeight = container.getHeight();
    int previewWidth = previewView.getWidth();
    int previewHeight = previewView.getHeight();
    
    if(focusAreas == null){
      focusAreas = new ArrayList<FocusArea>();
      focusAreas.add(new FocusArea(new Rect(), 1));
    }

    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    
    // Subtracts half the container size so the tap lands at its center, then passes 0 and the
    // preview size minus the container size as bounds to CameraUtil.clamp. For example, a tap at
    // (100, 700) with a 200 px container gives 0 and 600 before clamping.
    x = CameraUtil.clamp(x -viewWidth/2, 0, previewWidth-viewWidth);
    y = CameraUtil.clamp(y-viewHeight/2, 0, previewHeight-viewHeight);

    Debug.error("FocusManager", "onTouch setlayout x"+ (viewWidth/2+x) + " y" + (viewHeight/2+y));

    // Move the focus indicator to the touched area.
    rlp.setMargins(x, y, 0, 0);
    // A value of 0 turns CENTER_IN_PARENT off so the margins take effect; resetTouchFocus sets it
    // back to -1.
    rlp.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
    container.requestLayout();
    
    callback.beforeFocus();
    
    callback.afterFocus();
    // Only a single tap (type 0) with auto supported starts autofocus. Otherwise the indicator is
    // redrawn in its current state and the timeout is re-armed, so it is cleared after 3000 ms.
    if(autoFocusSupported && evnetType == EVENT_FOCUS_TYPE_SINGLE_TAP){
      startAutoFocus();
    } else { 
    	//just show indicator
    	updateIndicator();
    	handler.removeMessages(AUTO_FOCUS);
    	handler.sendEmptyMessageDelayed(AUTO_FOCUS, AUTO_FOCUS_TIMEOUT_DELAY);
    }
    
    return true;
  }

  /**
   * Unlike cancelAutoFocus, this skips the callback and face detection, and leaves any pending
   * timeout in place.
   */
  public void reset()
  {
    state = STATE_IDLE;
    resetTouchFocus();
    updateIndicator();
  }

  public void resetTouch()
  {
    reset();
  }

  /**
   * Message code that FocusHandler treats as a focus timeout.
   */
  static final int AUTO_FOCUS = 0;
  private static final int AUTO_FOCUS_TIMEOUT_DELAY = 3000;
  private static final int EVENT_FOCUS_TYPE_SINGLE_TAP = 0;

  /**
   * Returns the user mode if one is set. Otherwise both branches pick auto, falling back to the
   * camera's current mode when auto is unsupported; parameters must then be non-null.
   */
  public String getFocusMode()
  {
    if (userFocusMode != null)
    {
      return userFocusMode;
    }
    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
    if (autoFocusSupported && focusAreas != null)
    {
      focusMode = Parameters.FOCUS_MODE_AUTO;
    }
    else
    {
      focusMode = Parameters.FOCUS_MODE_AUTO;
    }

    if (!containsMode(focusMode, supportedFocusModes))
    {
      if (containsMode(Parameters.FOCUS_MODE_AUTO,
          parameters.getSupportedFocusModes()))
      {
        focusMode = Parameters.FOCUS_MODE_AUTO;
      }
      else
      {
        focusMode = parameters.getFocusMode();
      }
    }
    return focusMode;
  }

  /**
   * Idle shows focusing only while a tap area exists, and the focusing states animate the
   * indicator in. Success or fail show the result, schedule a hide after 300 ms and report
   * FOCUS_SUCCESS or FOCUS_FAIL. The continuous-picture check comes before success and fail, so in
   * that mode results are not shown.
   */
  public void updateIndicator()
  {
    if (!initialized)
      return;
    FocusIndicator indicator = this.indicator;
    Debug.warn("FocusManager", "focusRelativelayout:"+container.getWidth()+"--"+container.getHeight());
    Debug.warn("FocusManager", "indicator:"+this.indicator.getWidth()+"--"+this.indicator.getHeight());
    if (state == STATE_IDLE){
      // no touch focus area, just hide focus indicator
      if(focusAreas == null){
        indicator.hideIndicator();
      } else { // just showing focusing status
        indicator.showFocusing();
        showIndicatorAnimated();
      }
    } else if (state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH){
      indicator.showFocusing();
      showIndicatorAnimated();
    } else if (Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)){ // in continuous focus mode
      indicator.showFocusing();
      showIndicatorAnimated();
    } else if (state == STATE_SUCCESS){
      indicator.showSuccess();
      scheduleHide();
      callback.onFocusModeChanged(FocusCallback.FOCUS_SUCCESS);
    } else if (state == STATE_FAIL){
      indicator.showFail();
      scheduleHide();
      callback.onFocusModeChanged(FocusCallback.FOCUS_FAIL);
    }
  }

  /**
   * Does nothing before init, leaving focusAreas as it is.
   */
  public void resetTouchFocus() {
    Log.v("FocusManager", "resetTouchFocus");
    if (!initialized)
      return;
    // Put focus indicator to the center.
    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    // -1 switches CENTER_IN_PARENT on, undoing the 0 set in onTouch.
    rlp.getRules()[RelativeLayout.CENTER_IN_PARENT] = -1;
    rlp.setMargins(0, 0,0,0);
    // Clear the touch focus area.
    focusAreas = null;
  }

  
  // cancel pending focus timeout
  public void cancelHandler(){
    handler.removeMessages(AUTO_FOCUS);
  }

  
}
