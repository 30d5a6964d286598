/*
 * Reacts to the banner widget's callbacks for NearbyPhotoFragment: a shown banner makes the banner
 * view visible, and a hidden one is dropped from the fragment's banner list.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.widgets.BannerListener;

class BannerItemListener implements BannerListener {
    final NearbyPhotoFragment owner;

    BannerItemListener(NearbyPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerShown(NearbyBannerBean banner, int position) {
        if (owner.bannerView.getVisibility() != View.VISIBLE) {
            owner.bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerHidden(NearbyBannerBean banner, int position) {
        owner.bannerList.remove(banner);
        // The whole banner view is hidden only when the reported position is zero or below.
        if (position <= 0) {
            owner.bannerView.setVisibility(View.GONE);
        }
    }
}
