package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.bean.VersionBean;

/**
 * Shows VersionCheckCallback's answer: code 1 the newer version in obj, code 2 that there is none.
 */
class UpdateHandler extends Handler {

	final AboutFragment fragment;

	UpdateHandler(AboutFragment aboutFragment) {
		fragment = aboutFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.showUpdateDialog((VersionBean) msg.obj);
			break;
		case 2:
			fragment.showNoUpdateDialog();
			break;
		}
	}
}
