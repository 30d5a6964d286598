/*
 * Forwards each ViewPager page selection to the message fragment's selectTab after logging a
 * trace, and ignores scroll and scroll-state callbacks.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.support.v4.view.ViewPager;

import com.renvozo.util.debug.Debug;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MessageFragment fragment;

	PageChangeListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		Debug.trace(MessageFragment.TAG, MessageFragment.TAG + "-onPageSelected");
		fragment.selectTab(position);
	}
}
