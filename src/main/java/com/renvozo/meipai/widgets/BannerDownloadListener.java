/*
 * Waits for a banner image download to succeed, records where the file was saved, then hands the
 * bean to the banner for scheduling at its list index.
 */
package com.renvozo.meipai.widgets;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.util.net.ProgressData;
import com.renvozo.util.net.callback.DownloadCallback;

class BannerDownloadListener implements DownloadCallback {

	final NearbyBannerView banner;
	final NearbyBannerBean bean;
	final String savePath;
	final int index;

	BannerDownloadListener(NearbyBannerView banner, NearbyBannerBean bean,
			String savePath, int index) {
		this.banner = banner;
		this.bean = bean;
		this.savePath = savePath;
		this.index = index;
	}

	@Override
	public void onDownloadProgress(ProgressData progressBean) {
		// Progress updates and failed states are ignored; only SUCCESS moves on, so a failed
		// download never schedules the banner.
		if (progressBean == null || progressBean.downloadState != ProgressData.DownloadState.SUCCESS) {
			return;
		}
		// Set before scheduling so scheduleBanner sees the local file path.
		bean.localSavePath = savePath;
		banner.scheduleBanner(bean, index);
	}

}
