/*
 * Runnable that redraws the banner from the fragment's stored banner list. NearbyBannerCallback
 * posts it to the UI thread.
 */
package com.renvozo.meipai.ui.fragment;

class BannerUpdateRunnable implements Runnable {
		final NearbyBannerCallback callback;
		
		BannerUpdateRunnable(NearbyBannerCallback callback) {
			this.callback = callback;
		}
		
        @Override
        public void run() {
            callback.fragment.showBanner(callback.fragment.bannerList);
        }

    }
