/*
 * Turns a single tap on the banner view into navigation. It looks up the bean for the displayed
 * child, opens web links in the in-app web view, and hands any other URI to the system as a view
 * intent. When the bean asks for it, the tapped banner is then removed and reported hidden. onDown
 * and onFling both return true so the gesture detector keeps the event stream and can report the
 * tap.
 */
package com.renvozo.meipai.widgets;

import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.ui.WebviewActivity;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.debug.Debug;
import com.umeng.analytics.MobclickAgent;

class BannerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final NearbyBannerView banner;

	BannerGestureListener(NearbyBannerView banner) {
		this.banner = banner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture; otherwise the detector would not go on to report the
		// single tap.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 统计点击事件
		MobclickAgent.onEvent(MeiPaiApplication.getInstance().getApplicationContext(),
				"BannerViewClicked");

		int currentDisplay = banner.getDisplayedChild();
		// The displayed child index is used directly as a list index; the bound check avoids an
		// out-of-range get when the list holds fewer entries than the flipper has children.
		if (currentDisplay < banner.mBannerList.size()) {
			NearbyBannerBean bean = banner.mBannerList.get(currentDisplay);
			Debug.log(banner.logTag, "clicked banner=" + bean);
			if (bean != null) {
				String url = bean.getUrl();
				// isNetworkUrl is true only for http and https URLs; null, custom schemes and
				// anything else take the intent path.
				if (!URLUtil.isNetworkUrl(url)) {
					// 非网络链接
					if (StorageUtil.isMeipaiUri(url)) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						banner.getContext().startActivity(intent);
					} else {
						// If no activity can handle the URI, startActivity throws; the exception
						// is logged and shown as a short toast instead of crashing the tap
						// handler.
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							banner.getContext().startActivity(intent);
						} catch (Exception ex) {
							Debug.logException(ex);
							Toast.makeText(banner.getContext(),
									banner.getResources().getString(R.string.illegal_url),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Web links open in WebviewActivity, with the banner caption passed as the
					// page title.
					Intent intent = new Intent(banner.getContext(), WebviewActivity.class);
					intent.putExtra("ARG_URL", url);
					intent.putExtra("ARG_TITLE", bean.getCaption());
					banner.getContext().startActivity(intent);
				}
				if (bean.isHide_after_clicked()) {
					// Same removal-then-callback order as the close button, so the listener gets
					// the child count after removal.
					banner.removeView(banner.getCurrentView());
					if (banner.mBannerListener != null) {
						banner.mBannerListener.onBannerHidden(bean, banner.getChildCount());
					}
				}
			}
		}
		return super.onSingleTapUp(e);
	}
}
