/*
 * Posted to the UI thread by NearbyBannerCallback2, so the stored banner list is shown from the
 * main thread.
 */
package com.renvozo.meipai.ui.fragment;

class BannerUpdateTask implements Runnable {
    final NearbyBannerCallback2 owner;

    BannerUpdateTask(NearbyBannerCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // apply banners of nearby
        owner.owner.showBanners(owner.owner.bannerList);
    }
}
