/*
 * Handles a tap on a banner's close control. It removes the currently shown child and tells the
 * banner listener how many children remain. It then records the dismissal so the banner stays
 * dismissed: either permanently through the server API, or by storing the close time locally.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.debug.Debug;

import java.util.Date;

class BannerCloseListener implements View.OnClickListener {
	NearbyBannerBean bean;
	final NearbyBannerView banner;

	public BannerCloseListener(NearbyBannerView banner, NearbyBannerBean bean) {
		this.banner = banner;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Debug.log(banner.logTag, "on click close mBanner=" + bean);
		// The removal comes before the listener call, so the count passed to onBannerHidden is the
		// number left after this banner is gone.
		banner.removeView(banner.getCurrentView());

		if (banner.mBannerListener != null) {
			banner.mBannerListener.onBannerHidden(bean, banner.getChildCount());
		}

		if (bean != null) {
			if (bean.isHide_permanently_after_close()) {
				CommonApi api = new CommonApi(
						OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
				api.closeBannerPermanently(bean.getId(), null);
			} else if (bean.isShow_regularly()) {
				// Only reached when permanent hiding is off; the close time in milliseconds is
				// stored under the banner id, in the preference set named by the banner's log tag.
				PreferenceUtil.putLong(banner.logTag, "" + bean.getId(), new Date()
						.getTime());
			}
		}
	}
}
