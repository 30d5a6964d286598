/*
 * Keeps the two tab headers of the homepage in step with the ViewPager. When page 0 or 1 is
 * selected, that tab's dot is shown and its title and count take the selected color. The other
 * tab's dot is hidden and its text takes the unselected color. Other page indexes and all scroll
 * callbacks change nothing.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvozo.meipai.R;

class HomepagePageListener implements ViewPager.OnPageChangeListener {
    final UserHomepageFragment owner;

    HomepagePageListener(UserHomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int page) {
        // Both colors are resolved from resources on every selection, so they follow the current
        // theme resources.
        int selectedColor = owner.getResources().getColor(R.color.black);
        int unselectedColor = owner.getResources().getColor(R.color.comment);
        if (page == 0) {
            // 1st screen
            owner.photoDotView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden dot's space, so the header does not
            // shift when the tabs swap.
            owner.cityDotView.setVisibility(View.INVISIBLE);
            owner.photoNumTitleView.setTextColor(selectedColor);
            owner.photosCountView.setTextColor(selectedColor);
            owner.cityNumTitleView.setTextColor(unselectedColor);
            owner.citiesCountView.setTextColor(unselectedColor);
        } else if (page == 1) {
            // 2nd page
            owner.photoDotView.setVisibility(View.INVISIBLE);
            owner.cityDotView.setVisibility(View.VISIBLE);
            owner.photoNumTitleView.setTextColor(unselectedColor);
            owner.photosCountView.setTextColor(unselectedColor);
            owner.cityNumTitleView.setTextColor(selectedColor);
            owner.citiesCountView.setTextColor(selectedColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
