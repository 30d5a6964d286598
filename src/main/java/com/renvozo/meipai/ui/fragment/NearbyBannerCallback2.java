/*
 * Receives the banner API result for NearbyPhotoFragment: a successful list is stored on the
 * fragment, then shown from the UI thread through BannerUpdateTask.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;

import java.util.ArrayList;

class NearbyBannerCallback2 extends ApiCallback<NearbyBannerBean> {
    final NearbyPhotoFragment owner;

    NearbyBannerCallback2(NearbyPhotoFragment owner) {
        this.owner = owner;
    }

    /**
     * On failure bannerList stays as it was, so a null list makes the next loadBanner call request
     * banners again.
     */
    @Override
    public void onException(APIException e) {
        // 加载失败后的处理方法
    }

    @Override
    public void onError(ErrorBean error) {

    }

    @Override
    public void onSuccessList(int requestCode, ArrayList<NearbyBannerBean> beans) {
        owner.bannerList = beans;
        // With no activity attached the list is still stored, and a later loadBanner shows it
        // without a new request.
        if (owner.getCacheActivity() != null) {
            owner.getCacheActivity().runOnUiThread(new BannerUpdateTask(this));
        }
    }

    @Override
    public void onProgress(int position, NearbyBannerBean banner) {
    };
}
