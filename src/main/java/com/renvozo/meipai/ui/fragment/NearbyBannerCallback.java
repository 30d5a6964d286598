/*
 * API callback for the banner request that stores the returned list on the fragment and redraws
 * the banner on the UI thread. Progress, errors and exceptions are ignored, so a failed request
 * leaves no banner.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;

import java.util.ArrayList;

class NearbyBannerCallback extends ApiCallback<NearbyBannerBean> {
		final NearbyPeopleFragment fragment;
		
		NearbyBannerCallback(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onProgress(int result, NearbyBannerBean bean) {
        }

        @Override
        public void onSuccessList(int result, ArrayList<NearbyBannerBean> list) {
            fragment.bannerList = list;

            // With no activity the list is still kept, and loadBanner shows it from bannerList the
            // next time the view is created.
            if (fragment.getCacheActivity() != null) {
                BannerUpdateRunnable dis = new BannerUpdateRunnable(this);

                fragment.getCacheActivity().runOnUiThread(dis);
            }
        }

        @Override
        public void onException(APIException exception) {
        }

        @Override
        public void onError(ErrorBean error) {
        }
    }
