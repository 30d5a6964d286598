/*
 * Shows the voice and vibration rows of MoreSettingsFragment while the message-alert box is
 * checked, and otherwise hides them with GONE so they take no space. It never touches the stored
 * settings.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.view.View;
import android.widget.CompoundButton;

class NoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MoreSettingsFragment moreFragment;

	NoticeCheckedListener(MoreSettingsFragment fragment) {
		moreFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean bCheck) {
		if (bCheck) {
			moreFragment.noticeVibrationLayout.setVisibility(View.VISIBLE);
			moreFragment.noticeVoiceLayout.setVisibility(View.VISIBLE);
		} else {
			moreFragment.noticeVibrationLayout.setVisibility(View.GONE);
			moreFragment.noticeVoiceLayout.setVisibility(View.GONE);
		}
	}
}
