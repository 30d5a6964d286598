/*
 * Recounts the comment after every edit and shows how many characters remain for the chosen
 * platform, turning the counter red once it drops below zero.
 */
package com.renvozo.meipai.ui.fragment;

import android.annotation.TargetApi;
import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.text.NumberPadder;

class CommentTextWatcher2 implements TextWatcher {

	final CommentFragment2 fragment;

	CommentTextWatcher2(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	@TargetApi(11)
	public void afterTextChanged(Editable s) {
		if (s != null) {
			// Spans are turned back into text first, so each emoji is counted by its text form;
			// the count is stored in wordCount for validateWordCount.
			String result = EmojiParser.replaceSpansWithText(s);

			fragment.wordCount = NumberPadder.countLength(result);

			int limit = 0;
			switch (fragment.shareType) {
			case 0:
				// E.g. 140 counted with Weibo leaves -10, shown in red.
				limit = (int) (130 - fragment.wordCount);
				break;
			case 1:
				limit = (int) (110 - fragment.wordCount);
				break;
			}

			fragment.limitText.setText(String.valueOf(limit));

			if (limit >= 0) {
				fragment.limitText.setTextColor(fragment.getResources().getColor(
						R.color.input_limit));
			} else {
				fragment.limitText.setTextColor(fragment.getResources().getColor(
						R.color.red));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
