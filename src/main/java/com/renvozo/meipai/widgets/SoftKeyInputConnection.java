/*
 * Wraps an input connection for the list. An IME Done action hides the soft keyboard for the
 * list's window. Fullscreen reports and key events go to the list's defInputConnection rather than
 * to the wrapped target.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法关联,监听Enter键时隐藏软键盘
 * 
 */
class SoftKeyInputConnection extends InputConnectionWrapper {
	AbsHorizontalListView listView;
	SoftKeyInputConnection(AbsHorizontalListView v, InputConnection target, boolean mutable) {
		super(target, mutable);
		listView = v;
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled) {
		return listView.defInputConnection.reportFullscreenMode(enabled);
	}

	@Override
	public boolean performEditorAction(int editorAction) {
		// 按下Enter键,隐藏软键盘
		if (editorAction == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) listView.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
			}
			// Done counts as handled even when no input method service was found.
			return true;
		}
		// Any other editor action returns false without reaching the wrapped connection.
		return false;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return listView.defInputConnection.sendKeyEvent(event);
	}
}
