/*
 * Applies a RemindBean snapshot on the UI thread. It refreshes the three tab bubbles and, when the
 * fragment is still attached, forwards the same bean to MainActivity.onRemind.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.ui.MainActivity;

class RemindUpdateRunnable implements Runnable {

	final MessageFragment fragment;
	final RemindBean remind;
	
	public RemindUpdateRunnable(MessageFragment frag, RemindBean rem) {
		fragment = frag;
		remind = rem;
	}

	@Override
	public void run() {
		// 更新badge
		fragment.updateBadges(remind);
		// The cast assumes the host activity is MainActivity.
		MainActivity main = (MainActivity) fragment.getBaseActivity();
		if (main != null) {
			main.onRemind(remind);
		}
	}

}
