/*
 * Handles message 1 by showing the soft keyboard for the nickname field, focusing it and moving
 * the cursor to the end; any other message code is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.util.debug.Debug;

class KeyboardHandler extends Handler {
	final RegisterFragment owner;

	KeyboardHandler(RegisterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// show the soft keyboard on the nickname field
		case 1:
			InputMethodManager inputMethodManager = (InputMethodManager) this.owner.nicknameInput
					.getContext().getSystemService("input_method");
			// If the service lookup returns null, only the keyboard step is skipped; focus and
			// selection still run.
			if (inputMethodManager != null)
				inputMethodManager.showSoftInput(
						this.owner.nicknameInput, 0);
			this.owner.nicknameInput.requestFocus();
			try {
				this.owner.nicknameInput
						.setSelection(this.owner.nicknameInput.length());
				return;
			} catch (Exception e) {
				Debug.logThrowable(e);
				return;
			}
		}
	}
}
