package com.renvozo.meipai.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Re-checks a login or registration form on every keystroke, so its submit button or Done item
 * follows the input.
 */
class FormTextWatcher implements TextWatcher {
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	private CompleteUserInfoFragment completeFragment;

	FormTextWatcher(LoginFragment fragment) {
		this.loginFragment = fragment;
	}

	FormTextWatcher(RegisterFragment fragment) {
		this.registerFragment = fragment;
	}

	FormTextWatcher(CompleteUserInfoFragment fragment) {
		this.completeFragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (loginFragment != null) {
			loginFragment.updateLoginButton();
		} else if (registerFragment != null) {
			// The Done item is shown or hidden in onTitleDataChanged.
			if (registerFragment.onCallback()) {
				registerFragment.getMPActivity().refreshAll();
			}
		} else {
			completeFragment.doneButton.setEnabled(completeFragment.genderChosen && !TextUtils.isEmpty(s));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
