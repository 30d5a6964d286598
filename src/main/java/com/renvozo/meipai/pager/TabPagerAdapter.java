/*
 * Supplies the two pages of the nearby screen's ViewPager, photos at position 0 and people at 1,
 * through the parent NearbyFragment's child fragment manager. getItem reuses a fragment the
 * manager already holds under the pager's tag before making a new one.
 */
package com.renvozo.meipai.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvozo.meipai.ui.fragment.NearbyFragment;
import com.renvozo.meipai.ui.fragment.NearbyPeopleFragment;
import com.renvozo.meipai.ui.fragment.NearbyPhotoFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = TabPagerAdapter.class.getSimpleName();

    private NearbyFragment parentFragment;

    public TabPagerAdapter(NearbyFragment parentFragment) {
        super(parentFragment.getChildFragmentManager());
        this.parentFragment = parentFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        // 如果从后台被回收，这边需要去找出已经有的Fragment，否则会出现同一时间多个Fragment同时存在的问题
        Fragment fragment = null;
        switch (position) {
        case 0:
            // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
            // form, so pager id 42 and position 1 give "android:switcher:42:1".
            // parentFragment.viewPager must be set before items are requested.
            fragment = parentFragment
                    .getChildFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:" + parentFragment.viewPager.getId()
                                    + ":" + position);

            if (fragment == null)
                fragment = NearbyPhotoFragment.onCallback();
            break;
        case 1:
            fragment = parentFragment
                    .getChildFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:" + parentFragment.viewPager.getId()
                                    + ":" + position);

            if (fragment == null)
                fragment = NearbyPeopleFragment.newInstance();
            break;
        }

        // Positions other than 0 and 1 return null, and getCount keeps the pager to those two.
        return fragment;
    }

}
