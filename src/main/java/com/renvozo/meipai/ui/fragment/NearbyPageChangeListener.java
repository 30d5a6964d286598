/*
 * Keeps the Nearby tab highlight in step with the pager by passing each selected page to
 * updateTabs. The scroll callbacks only write a log line.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;

class NearbyPageChangeListener implements ViewPager.OnPageChangeListener
{
    final NearbyFragment owner;

    NearbyPageChangeListener(NearbyFragment nearbyFragment)
    {
    	owner = nearbyFragment;
    }

	@Override
	public void onPageSelected(int position)
	{
		owner.updateTabs(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		Log.v("scroll", "scroll");
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		Log.v("scroll", "scroll");
	}
}
