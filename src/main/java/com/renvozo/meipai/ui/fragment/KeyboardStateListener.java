/*
 * Listens on the over-limit dialog; any item tap closes an open emoji panel, which also shows the
 * keyboard again.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class KeyboardStateListener implements OnItemClickListener {
	final CommentFragment2 fragment;

	KeyboardStateListener(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		if (fragment.emotionVisible)
			fragment.toggleEmotionPanel();
	}

}
