package com.renvozo.meipai.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the send button of BindMobileFragment, or the verify button of VerifyMobileFragment,
 * while the input is not empty.
 */
class MobileTextWatcher implements TextWatcher {

	private BindMobileFragment bindFragment;
	private VerifyMobileFragment verifyFragment;

	MobileTextWatcher(BindMobileFragment fragment) {
		bindFragment = fragment;
	}

	MobileTextWatcher(VerifyMobileFragment fragment) {
		verifyFragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Button button = bindFragment != null ? bindFragment.sendButton : verifyFragment.verifyButton;
		button.setEnabled(s.length() > 0);
	}
}
