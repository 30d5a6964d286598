/*
 * Feeds the emoji fragment's prebuilt page views to the ViewPager, attaching and detaching the
 * same view instances by position rather than inflating new ones.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class EmojiPagerAdapter extends PagerAdapter
{
	final EmojiFragment fragment;
	
	EmojiPagerAdapter(EmojiFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(fragment.pageViews.get(position));
	}

	@Override
	public int getCount()
	{
		// The page count follows pageViews, so that list must be filled before this adapter is set
		// on the pager.
		return fragment.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(fragment.pageViews.get(position));
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return fragment.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
