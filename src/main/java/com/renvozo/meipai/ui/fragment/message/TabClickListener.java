/*
 * Maps a tap on an action-bar tab to a pager page: comment to 0, trends to 1, system to 2. It only
 * moves the pager; no tab highlighting is done here.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.View;
import android.view.View.OnClickListener;

import com.renvozo.meipai.R;

/**
 * tab click listener
 */
class TabClickListener implements OnClickListener {
	
	final MessageFragment fragment;
		
	public TabClickListener(MessageFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_message_actionbar_tab_comment:
			fragment.viewPager.setCurrentItem(0);
			break;
		case R.id.ll_message_actionbar_tab_trends:
			fragment.viewPager.setCurrentItem(1);
			break;
		case R.id.ll_message_actionbar_tab_system:
			fragment.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
