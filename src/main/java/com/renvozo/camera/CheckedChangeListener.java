/*
 * Reacts to the camera settings toggle by showing or hiding the settings popup and switching the
 * label next to it between done and settings text.
 */
package com.renvozo.camera;

import android.widget.CompoundButton;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.ui.SettingPopupWindow;
import com.renvozo.camera.util.ResourceUtils;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CameraActivity activity;

	CheckedChangeListener(CameraActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// While a picture is being taken the toggle is forced back off and no popup is shown.
		if (activity.isTakingPicture) {
			activity.settingToggle.setChecked(false);
		} else {
			if (isChecked) {
				// The popup is built once, registered with the panel manager and reused; the
				// front-camera flag is read only at that moment.
				if (activity.overlay == null) {
					activity.overlay = new SettingPopupWindow(activity,
							activity.settingToggle, CameraHolder.getInstance()
									.isFrontCamera());
					activity.panelManager.addPopup(activity.overlay);
					activity.overlay.setListener(activity);
				}
				// Other panels are closed first so only the settings popup is shown.
				activity.panelManager.hideOthers(activity.overlay);
				activity.overlay.showAnchored();
				// Setting a CompoundButton to the state it already has fires no further change
				// callback.
				activity.settingToggle.setChecked(true);
				activity.settingText
						.setText(ResourceUtils.getStringId("common_done"));
			} else {
				activity.settingToggle.setChecked(false);
				activity.overlay.hidePopup();
				activity.settingText.setText(ResourceUtils
						.getStringId("camera_settings"));
			}
		}
	}

}
