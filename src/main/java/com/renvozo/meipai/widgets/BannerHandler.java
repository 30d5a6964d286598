/*
 * Runs banner work on its looper's thread, choosing by message code. It can advance the flipper to
 * the next child, show a loaded banner at an index, or forward a shown notice to the banner
 * listener.
 */
package com.renvozo.meipai.widgets;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.util.debug.Debug;

class BannerHandler extends Handler {

	final NearbyBannerView banner;

	BannerHandler(NearbyBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case NearbyBannerView.MSG_NEXT: // 显示下一个
			int index = msg.arg1;
			Debug.log(banner.logTag, "Handler MSG_SHOW_NEXT:index=" + index + " getChildCount()="
					+ banner.getChildCount());
			// arg1 is the index to advance to. When that child already exists, or loading has
			// finished, the flipper advances; otherwise mIsReady records that an advance was due
			// while the next child was not yet added.
			if (banner.getChildCount() > index) {
				banner.showNext();
			} else if (banner.mFinished) {
				banner.showNext();
			} else {
				banner.mIsReady = true;
			}
			break;
		case NearbyBannerView.MSG_SHOW: // 设置图片
			// obj carries the bean and arg1 its index, passed unchanged to showBanner.
			NearbyBannerBean bannerBean = (NearbyBannerBean) msg.obj;
			banner.showBanner(bannerBean, msg.arg1);
			break;
		case NearbyBannerView.MSG_SHOWN: // 通知显示
			int displayChild = msg.arg1;
			NearbyBannerBean bean = (NearbyBannerBean) msg.obj;
			if (banner.mBannerListener != null) {
				banner.mBannerListener.onBannerShown(bean, displayChild);
			}
			break;
		}
	}

}
