/*
 * Keeps the banner view's visibility in step with the banner widget: shown while a banner is
 * showing, gone once none are left.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.widgets.BannerListener;

class NearbyBannerListener implements BannerListener {
		final NearbyPeopleFragment fragment;
		
		
		NearbyBannerListener(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onBannerShown(NearbyBannerBean banner, int position) {
            if (fragment.bannerView.getVisibility() != View.VISIBLE) {
                fragment.bannerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerHidden(NearbyBannerBean banner, int left) {
            // Removing the banner from the shared list means a recreated view will not show a
            // hidden banner again.
            fragment.bannerList.remove(banner);

            if (left <= 0) {
                fragment.bannerView.setVisibility(View.GONE);
            }
        }
    }
