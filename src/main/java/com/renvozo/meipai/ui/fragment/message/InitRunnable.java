/*
 * Picks and shows the first tab of MessageFragment. It consumes the activity's launch extras and
 * refreshes the badges from the stored RemindBean. It then selects the tab named by
 * EXTRA_MESSAGE_FROM, or else the one with unread items, and finally wires the page listener and
 * moves the pager.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.os.Bundle;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.push.PushHelper;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.util.debug.Debug;

class InitRunnable implements Runnable {

	final MessageFragment fragment;
	
	public InitRunnable(MessageFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		Bundle bundle = null;
		// The intent is nulled after its extras are read, so a later run of this runnable cannot
		// reuse the same extras.
		if (fragment.getBaseActivity().getIntent() != null) {
			bundle = fragment.getBaseActivity().getIntent().getExtras();
			// clear to prevent re-entry
			fragment.getBaseActivity().setIntent(null);
		}
		RemindBean bean = PushHelper.getRemindBean(MeiPaiApplication
				.getInstance().getApplicationContext());
		int index = 0;
		if (bundle != null) {
			Debug.debug("MP.Push", "MP.Push-MessageFragment-bundle != null");
			index = bundle.getInt(MainActivity.EXTRA_MESSAGE_FROM, -1);
			fragment.updateBadges(bean);
			// -1 is the getInt default and means the extra was absent. For example, with no extra,
			// 0 unread comments and 3 unread trends, the result is tab 1.
			if (index == -1) {
				// choose the prior message
				index = fragment.pickUnreadTab(bean);
			}
		} else {
			fragment.updateBadges(bean);
			index = fragment.pickUnreadTab(bean);
		}
		Debug.debug(MessageFragment.TAG, "MP.Push-" + MessageFragment.TAG + "-index:" + index);
		Debug.debug(MessageFragment.TAG, "MP.Push-" + MessageFragment.TAG + "-curIndex:" + fragment.viewPager.getCurrentItem());
		Debug.debug(MessageFragment.TAG, "MP.Push-" + MessageFragment.TAG + "-vp:" + fragment.viewPager.toString());
		// Applied directly because ViewPager reports no page change when the index equals its
		// current item, for example index 0 on a fresh pager.
		fragment.selectTab(index);
		fragment.viewPager.setOnPageChangeListener(new PageChangeListener(fragment));
		fragment.viewPager.setCurrentItem(index);
	}
}
