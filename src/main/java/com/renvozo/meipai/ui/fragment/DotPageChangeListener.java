/*
 * Keeps the pager's dot indicators in step with the current page. On each page selection, the dot
 * at the same index turns red and every other dot turns gray. Scroll callbacks are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.ViewPager;

import com.renvozo.meipai.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
	final InterestFragment fragment;
	DotPageChangeListener(InterestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int pageindex) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int currentDotIndex) {
		for (int i = 0; i < this.fragment.dots.length; i++) {
			if (currentDotIndex == i)
				this.fragment.dots[i].setBackgroundResource(R.color.dot_red);
			else
				this.fragment.dots[i].setBackgroundResource(R.color.dot_gray);
		}
	}
}
