/*
 * Keeps the emoji picker's dot row in step with the ViewPager: when a page is selected, its dot
 * turns red and every other dot turns gray. Scroll events are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.ViewPager;

import com.renvozo.meipai.R;

/**
 * 监听pager切换
 */
class EmojiPageChangeListener implements ViewPager.OnPageChangeListener
{
	final EmojiFragment fragment;

	EmojiPageChangeListener(EmojiFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Relies on dots having been built in onCreateView with one entry per page.
		for (int i = 0; i < fragment.dots.length; i++)
		{
			if (position == i)
			{
				fragment.dots[i].setBackgroundResource(R.color.dot_red);
			}
			else
			{
				fragment.dots[i].setBackgroundResource(R.color.dot_gray);
			}
		}
	}
	
}
