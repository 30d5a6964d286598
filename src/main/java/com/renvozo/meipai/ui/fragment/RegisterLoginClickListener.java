/*
 * Handles the three buttons of RegisterLoginFragment, one instance per button with a fixed action
 * type: 1 checks the network and then notifies the host, 2 and 3 open pages.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.util.net.NetworkUtils;

class RegisterLoginClickListener implements View.OnClickListener {

	private int actionType;
	final RegisterLoginFragment fragment;

	/**
	 * 构造点击事件监听器，需要指定ActionType.
	 * 
	 * @param actionType
	 *            动作类型
	 */
	public RegisterLoginClickListener(RegisterLoginFragment fragment, int actionType) {
		this.fragment = fragment;
		this.actionType = actionType;
	}

	@Override
	public void onClick(View v) {
		// clickBusy is shared by all three listeners, so any click locks every button;
		// ResetClickLockTask clears it 1000 ms later, e.g. a second tap 300 ms after the first is
		// ignored.
		if (fragment.clickBusy == true) {
			return;
		} else {
			fragment.clickBusy = true;
		}

		switch (actionType) {
		case 1:
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance())) {
				fragment.showDialogSafely(fragment.getString(R.string.error_no_net));
			} else {
				fragment.notifyRegisterLoginListener();
			}
			break;

		case 2:
			fragment.openRegisterPage();
			break;
		case 3:
			fragment.openLoginPage();
			break;
		}
		Handler handler = new Handler();
		handler.postDelayed(new ResetClickLockTask(this), 1000);

	}

}
