/*
 * Walks the banner list on a background thread. Beans the banner rejects are dropped, and image
 * loads start for the rest. Beans that already have a local file are scheduled at once. mFinished
 * is set when the pass ends.
 */
package com.renvozo.meipai.widgets;

import android.text.TextUtils;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.util.debug.Debug;

class BannerLoadThread extends Thread {

	final NearbyBannerView banner;

	BannerLoadThread(NearbyBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		if (banner.mBannerList != null) {
			int count = banner.mBannerList.size();

			int i = 0;
			// The loop runs count times, the original size, while i indexes the shrinking list. A
			// removed bean leaves i unchanged, so the bean that slides into slot i is checked
			// next. Example: three beans with the first rejected are checked at slots 0, 0, 1.
			for (int index = 0; index < count; index++) {
				if (i < banner.mBannerList.size()) {
					NearbyBannerBean bean = banner.mBannerList.get(i);
					if (bean != null) {
						if (!banner.shouldShowBanner(bean)) {
							banner.mBannerList.remove(bean);
							Debug.log(banner.logTag, "can not show banner:" + bean);
							continue;
						}

						banner.loadImage(bean, i);
						Debug.log(banner.logTag, banner.spaceName + " banner.localSavePath = "
								+ bean.localSavePath);
						// Only beans with a local path after loadImage are scheduled here.
						if (!TextUtils.isEmpty(bean.localSavePath)) {
							banner.scheduleBanner(bean, i);
						}
					}
					i++;

				}
			}
			// Set only after the whole pass, so BannerHandler advances past a missing child only
			// once loading is done.
			banner.mFinished = true;
		}
	}

}
