/*
 * Keeps the guide dots in step with the pager. It also counts the scroll callbacks that arrive
 * while resting on the last page.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.view.ViewPager;

import com.renvozo.meipai.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideFragment owner;
    /**
     * Rises by one for each scroll callback on the end page with zero offset, and is reset to 0 by
     * any other scroll. For example, three resting callbacks on page 3 give 3, and dragging back
     * gives 0.
     */
    private int currentPosition;

    GuidePageChangeListener(GuideFragment guideFragment) {
        this.owner = guideFragment;
        this.currentPosition = 0;
    }

    @Override
    public void onPageSelected(int position) {
        // Each pass sets the selected dot white and every other dot black, leaving exactly one white dot.
        for (int dot = 0; dot < this.owner.dots.length; dot++) {
            this.owner.dots[position].setBackgroundResource(R.drawable.guide_dot_white);
            if (position != dot) {
                this.owner.dots[dot].setBackgroundResource(R.drawable.guide_dot_black);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With a pageCount of 4, only position 3 can increase the counter.
        if (position == this.owner.pageCount - 1) {
            if (positionOffset == 0.0f && positionOffsetPixels == 0) {
                this.currentPosition++;
            } else {
                this.currentPosition = 0;
            }
        } else {
            this.currentPosition = 0;
        }
    }
}
