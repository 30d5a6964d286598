/*
 * Receives touch-to-shoot toggles and capture mode changes from the settings popup's listeners.
 */
package com.renvozo.camera.ui;

public interface SettingChangeListener
{
  void setTouchTakePhoto(boolean turn);

  // 0 normal,1 Timing
  void setCaptureMode(int mode);
}
