/*
 * Handles the capture-mode radio group of a SettingPopupWindow. It swaps the normal and timing
 * icons between their pressed and normal drawables, stores the chosen mode through CameraSettings,
 * and forwards it to the panel's listener when one is set.
 */
package com.renvozo.camera.ui;

import android.widget.RadioGroup;

import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;

class CaptureModeListener implements RadioGroup.OnCheckedChangeListener {
  
  final SettingPopupWindow panel;
  
  CaptureModeListener(SettingPopupWindow panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Defaults to 0 (normal) and only the timing button sets 1, so any other checked id saves 0
    // and leaves the icons unchanged.
    int mode = 0;
    if (ResourceUtils.getViewId("takephoto_normal") == checkedId)
    {
      panel.photoNormalIcon.setImageResource(ResourceUtils.getDrawableId("camera_setting_camera_icon_press"));
      panel.timingIcon.setImageResource(ResourceUtils.getDrawableId("android_timing_take_picture_icon_normal"));
    }
    else if (ResourceUtils.getViewId("takephoto_timing") == checkedId)
    {
      mode = 1;
      panel.photoNormalIcon.setImageResource(ResourceUtils.getDrawableId("camera_setting_camera_icon_normal"));
      panel.timingIcon.setImageResource(ResourceUtils.getDrawableId("android_timing_take_picture_icon_press"));
    }
    CameraSettings.setTakePictureType(mode);
    if (panel.listener != null)
    {
      panel.listener.setCaptureMode(mode);
    }
  }
}
