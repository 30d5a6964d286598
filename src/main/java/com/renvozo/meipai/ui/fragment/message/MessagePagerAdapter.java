/*
 * Supplies the three pages of MessageFragment's ViewPager through its child fragment manager. For
 * each position it first reuses a fragment already registered under the
 * "android:switcher:<pagerId>:<position>" tag, the name FragmentPagerAdapter itself assigns.
 * Otherwise it creates the comment, trends or notice page. The pager must already be assigned to
 * the fragment's viewPager field, since the tag is built from its id.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvozo.util.debug.Debug;

public class MessagePagerAdapter extends FragmentPagerAdapter {
	
	final MessageFragment fragment;
	
    public MessagePagerAdapter(MessageFragment frag) {
        super(frag.getChildFragmentManager());
        fragment = frag;
    }

    @Override
    public int getCount() {
        // Must match the three indexes used by MessageFragment.selectTab and TabClickListener.
        return 3;
    }

    @Override
	public Fragment getItem(int position) {
    	Fragment frag=null;
    	Debug.debug(MessageFragment.TAG, MessageFragment.TAG+"-getItem");
        switch (position) {
        case 0:
    		    frag=fragment.getChildFragmentManager().findFragmentByTag(
    					"android:switcher:" + fragment.viewPager.getId()
    							+ ":" + position);
    		    if (frag==null)
    		    	frag=MessageCommentFragment.onCallback();
            break;
		case 1:
			frag=fragment.getChildFragmentManager().findFragmentByTag(
					"android:switcher:" + fragment.viewPager.getId()
							+ ":" + position);
			if (frag==null)
				frag=MessageTrendsFragment.newInstance();
			break;
		case 2:
			frag=fragment.getChildFragmentManager().findFragmentByTag(
					"android:switcher:" + fragment.viewPager.getId()
							+ ":" + position);
			if (frag==null)
				frag=NoticeFragment.onCallback();
			break;
		// Positions outside 0..2 return null.
		default:
			break;
        }
        return frag;
    }
}
