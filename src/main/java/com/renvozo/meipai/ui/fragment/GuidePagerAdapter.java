/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view at its index, added to
 * the container when instantiated and removed when destroyed, so the same views are reused rather
 * than recreated.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    final GuideFragment owner;
    /**
     * Holds the same list object that GuideFragment passes in. Once that fragment's onDestroyView
     * clears it, getCount returns 0.
     */
    ArrayList<View> views = null;

    public GuidePagerAdapter(GuideFragment guideFragment, ArrayList<View> arrayList) {
        this.owner = guideFragment;
        this.views = arrayList;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView(this.views.get(i));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        viewGroup.addView(this.views.get(i));
        return this.views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is its own view, so an identity check is enough.
        return view == obj;
    }
}
