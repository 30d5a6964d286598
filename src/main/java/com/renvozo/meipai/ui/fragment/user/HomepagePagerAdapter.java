/*
 * Supplies the two child pages of the homepage pager: position 0 is a PhotoListFragment and
 * position 1 is a CityListFragment, both for owner.userId. It first looks up a page already added
 * under the "android:switcher:<pagerId>:<position>" tag that FragmentPagerAdapter gives its items.
 * A new page is created only if none is found.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class HomepagePagerAdapter extends FragmentPagerAdapter {

	final UserHomepageFragment owner;

    public HomepagePagerAdapter(UserHomepageFragment owner) {
        // The child fragment manager nests the pages inside the homepage fragment instead of the
        // activity.
        super(owner.getChildFragmentManager());
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
    	// Any position other than 0 or 1 returns null; getCount of 2 keeps the pager within range.
    	Fragment fragment = null;
    	switch (position) {
    	default:
    		break;
    	case 0:
    	case 1:
    		fragment = owner.getChildFragmentManager()
    		.findFragmentByTag("android:switcher:"
    				+ owner.viewPager.getId() + ":" + position);
    		break;
    	}
    	if (fragment == null) {
    		switch (position) {
    		default:
    			break;
    		case 0:
    			fragment = PhotoListFragment
    			.newInstance(owner.userId);
    			break;
    		case 1:
    			fragment = CityListFragment
    			.newInstance(owner.userId);
    			break;
    		}
    	}
    	return fragment;

    }
}
