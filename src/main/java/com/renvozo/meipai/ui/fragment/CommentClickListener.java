/*
 * Routes taps on the comment field and the mode button of CommentFragment2: tapping the field
 * closes an open emoji panel, and the mode button toggles the panel against the keyboard.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class CommentClickListener implements View.OnClickListener {

	final CommentFragment2 fragment;

	CommentClickListener(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_comment:
			if (fragment.emotionVisible) {
				fragment.emotionVisible = !fragment.emotionVisible;
				fragment.modeButton.setImageResource(R.drawable.ic_keyboard);
				fragment.emotionContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_change_mode:
			fragment.toggleEmotionPanel();
			break;
		}

	}

}
