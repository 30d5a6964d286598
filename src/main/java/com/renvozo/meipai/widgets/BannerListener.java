package com.renvozo.meipai.widgets;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;

/**
 * Called by BannerHandler and the click and close listeners of NearbyBannerView.
 */
public interface BannerListener {
	/**
	 * when show a banner
	 * 
	 * @param banner
	 *            the showing banner
	 * @param index
	 *            showing banner index
	 */
	public void onBannerShown(NearbyBannerBean banner, int index);

	/**
	 * When a banner is removed
	 * 
	 * @param banner
	 *            removed banner
	 * @param index
	 *            child count after removal
	 */
	public void onBannerHidden(NearbyBannerBean banner, int index);
}
