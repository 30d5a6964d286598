/*
 * Handles the touch-to-shoot toggle of a SettingPopupWindow. For that button only, it forwards the
 * checked state to the panel's listener when one is set and saves it through CameraSettings.
 */
package com.renvozo.camera.ui;

import android.widget.CompoundButton;

import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;

class TouchTakePhotoListener implements CompoundButton.OnCheckedChangeListener {

  final SettingPopupWindow panel;
  
  TouchTakePhotoListener(SettingPopupWindow panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Changes from any other button are ignored.
    if (ResourceUtils.getViewId("btn_touch_takephoto") == buttonView.getId())
    {
      if (panel.listener != null)
      {
        panel.listener.setTouchTakePhoto(isChecked);
      }
      CameraSettings.setTouchTakePicture(isChecked);
    }

  }

}
