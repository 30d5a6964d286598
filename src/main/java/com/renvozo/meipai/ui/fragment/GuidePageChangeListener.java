package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.ViewPager;

import com.renvozo.meipai.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideFragment owner;
    private int currentPosition;

    GuidePageChangeListener(GuideFragment guideFragment) {
        this.owner = guideFragment;
        this.currentPosition = 0;
    }

    @Override
    public void onPageSelected(int i) {
        // Each pass sets dot i white and every other dot black, leaving exactly one white dot.
        for (int i2 = 0; i2 < this.owner.dots.length; i2++) {
            this.owner.dots[i].setBackgroundResource(R.drawable.guide_dot_white);
            if (i != i2) {
                this.owner.dots[i2].setBackgroundResource(R.drawable.guide_dot_black);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f2, int i2) {
        // Counts consecutive callbacks that rest on the last page with zero offset. Any other
        // scroll resets the count to 0.
        if (i == this.owner.pageCount - 1) {
            if (f2 == 0.0f && i2 == 0) {
                this.currentPosition++;
            } else {
                this.currentPosition = 0;
            }
        } else {
            this.currentPosition = 0;
        }
    }
}
