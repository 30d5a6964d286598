/*
 * Checks a confirmed nickname. An invalid one opens an error notice whose confirm reopens the
 * input dialog; a valid one is shown in the nickname view with emoji rendered at the industry
 * view's text size. Null input is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.Editable;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.view.InputDialogFragment;
import com.renvozo.meipai.view.OnTextConfirmListener;

class NicknameTextWatcher implements OnTextConfirmListener {
	final EditProfileFragment fragment;
	final InputDialogFragment[] dialogs;
	NicknameTextWatcher(EditProfileFragment fragment, InputDialogFragment[] dialogs) {
		this.fragment = fragment;
		this.dialogs = dialogs;
	}

	@Override
	public void onTextConfirm(Editable editable) {
		if (editable != null) {
			if (AccountUtils.isValidNickname(editable.toString()) == false) {
				fragment.showConfirmDialogRes(R.string.complete_info_error_bad_nickname,new NicknameErrorCallback(this));
			} else
				fragment.nickNameView.setText(EmojiParser.buildSpannableScaled(editable.toString(), fragment.industryView.getTextSize()));
		}
	}
}
