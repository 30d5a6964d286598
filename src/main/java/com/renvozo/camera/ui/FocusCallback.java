/*
 * Callbacks FocusManager uses around autofocus. FOCUS_SUCCESS and FOCUS_FAIL are the values it
 * passes to onFocusModeChanged after a result.
 */
package com.renvozo.camera.ui;

public interface FocusCallback
{

  // after user focus success or fail.
  public static final int FOCUS_SUCCESS = 1;
  public static final int FOCUS_FAIL = 2;
  void onAutoFocusStart();
  void onAutoFocusCancel();
  void onFocusModeChanged(int focusMode);
  boolean isFocusReady();
  void onFocusTimeout();
  void beforeFocus();
  void afterFocus();
}
