package com.renvozo.meipai.ui.fragment;

import android.util.Log;

/**
 * Passes a page change to updateTabs. The other two callbacks only log.
 */
class NearbyPageChangeListener implements android.support.v4.view.bc
{
    final NearbyFragment owner;

    NearbyPageChangeListener(NearbyFragment nearbyFragment)
    {
    	owner = nearbyFragment;
    }

	@Override
	public void a(int position)
	{
		owner.updateTabs(position);
	}

	@Override
	public void a(int position, float f, int i1)
	{
		Log.v("scroll", "scroll");
	}

	@Override
	public void b(int position)
	{
		Log.v("scroll", "scroll");
	}
}
