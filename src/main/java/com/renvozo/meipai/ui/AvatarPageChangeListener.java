/*
 * Keeps the avatar screen in step with the pager: each selected page updates the activity's
 * current position and resets its action bar, while the scroll callbacks do nothing.
 */
package com.renvozo.meipai.ui;

import android.support.v4.view.ViewPager;

class AvatarPageChangeListener implements ViewPager.OnPageChangeListener{
	final AvatarDetailActivity activity;
	AvatarPageChangeListener(AvatarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.getActionBarManager().reset();
		// The title is 1-based over the adapter count, so position 2 of 5 avatars gives "3/5".
		activity.getActionBarManager().setTitle((position+1)+"/"+activity.pagerAdapter.getCount());
	}
}
