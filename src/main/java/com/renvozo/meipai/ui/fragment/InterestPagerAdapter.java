/*
 * Pager adapter over the page views that showInterests builds in advance. Each page's view serves
 * as its own key: instantiateItem adds and returns that view, isViewFromObject compares by
 * identity, and destroyItem removes the view at that index.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class InterestPagerAdapter extends PagerAdapter {
	final InterestFragment fragment;
	InterestPagerAdapter(InterestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int pageindex, Object object) {
		container.removeView(this.fragment.pageViews.get(pageindex));
	}

	// 返回页数
	@Override
	public int getCount() {
		// pageViews must be set before this adapter is attached to the pager, since the count
		// comes from that list.
		return this.fragment.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public int getItemPosition(Object object) {
		/**
		 *
		 * notifyDataSetChanged() 无效
		 */
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pageindex) {
		container.addView(this.fragment.pageViews.get(pageindex));
		return this.fragment.pageViews.get(pageindex);
	}

}
