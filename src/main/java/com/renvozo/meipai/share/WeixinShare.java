/*
 * Shares a web page link with a small picture to WeChat through the Tencent SDK, and shows a toast
 * for each refusal or failure. The private constructor creates and registers the shared IWXAPI
 * once, while the class loads. getInstance only swaps the context that toasts use, so it must run
 * before any toast can show. shareWebpage sends to the timeline scene. sendWebpage then checks
 * that WeChat is installed and new enough, copies the image to a temp file, decodes a thumbnail
 * whose longer side is 120 pixels, and sends the request.
 */
package com.renvozo.meipai.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.util.BitmapUtils;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class WeixinShare {
	/**
	 * Application context set by getInstance and read only by showToast; it is null until
	 * getInstance is first called.
	 */
	private static Context context;

	private static WeixinShare instance = new WeixinShare();
	private String tag = "weixin";

	/**
	 * Assigned by the constructor during the static initialization of instance; because this
	 * declaration has no initializer, the value is not reset afterwards, so the static
	 * isTimelineSupported can use it.
	 */
	private static IWXAPI api;

	/**
	 * Keeps the application context of the given context for toasts. Each call replaces the
	 * context stored by the previous caller.
	 */
	public static WeixinShare getInstance(Context context) {
		WeixinShare.context = context.getApplicationContext();
		return instance;
	}

	private WeixinShare() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(MeiPaiApplication.getInstance(),
				"YOUR_WEIXIN_APP_ID", false);
		// 将应用的appId注册到微信
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	private void showToast(int res) {
		Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * url is appended to a fixed page address and filePath must name an existing local image; each
	 * refusal ends in a toast, while a thrown exception or OutOfMemoryError is only logged.
	 */
	private void sendWebpage(String url, String filePath, String title,
			String desc, int scene) {
		try {
			if (!isWeixinInstalled()) {
				showToast(R.string.share_uninstalled_weixin);
			} else if (scene == SendMessageToWX.Req.WXSceneTimeline
					&& !isTimelineSupported()) {
				showToast(R.string.share_uninstalled_weixin);
			} else if (TextUtils.isEmpty(filePath)) {
				showToast(R.string.error_data_illegal);
			} else {
				File sourceFile = new File(filePath);
				if (!sourceFile.exists()) {
					showToast(R.string.error_data_illegal);
				} else {
					File tempfile;
					String dir = StorageUtil.getWeixinTempDir();
					FileUtils.createDirectory(dir);
					// A fresh name from the current millisecond, so the thumbnail is decoded from
					// this copy rather than from the caller's file.
					filePath = dir + "/" + System.currentTimeMillis() + ".jpg";
					tempfile = new File(filePath);
					Debug.logDebug(tag, "weixin tempFile filePath=" + filePath);
					FileUtils.copyFile(sourceFile, tempfile);

					if (tempfile != null && tempfile.exists()) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = "http://www.photoshare.example/photo/"
								+ url;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = title;
						msg.description = desc;

						// The sampled decode only shrinks by an integer factor, so the scale below
						// brings the longer side to 120: for 480x360 the scale is 4 and the
						// thumbnail is 120x90.
						Bitmap bmp = BitmapUtils.decodeSampledBitmap(
								tempfile.getPath(), 120);

						float width = bmp.getWidth();
						float height = bmp.getHeight();
						float temp = Math.max(height, width);
						float scale = temp / 120;
						Debug.logDebug(tag, width + "*" + height + " scale=" + scale);
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
								(int) (width / scale), (int) (height / scale),
								true);

						com.renvozo.util.bitmap.BitmapUtils.recycle(bmp);
						Debug.logDebug(tag, thumbBmp.getWidth() + "*"
								+ thumbBmp.getHeight());
						// The PNG bytes of the thumbnail become the message preview.
						msg.thumbData = BitmapUtils.bitmapToPngBytes(thumbBmp,
								true);
						com.renvozo.util.bitmap.BitmapUtils.recycle(thumbBmp);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = "webpage"
								+ System.currentTimeMillis();
						req.message = msg;
						req.scene = scene;
						// A false result shows the failure toast.
						boolean ok = api.sendReq(req);
						Debug.logDebug(tag, "weixin send result=" + ok);
						if (!ok) {
							showToast(R.string.share_request_failed);
						}
					} else {
						showToast(R.string.share_request_failed);
					}
				}
			}
		} catch (Exception e) {
			Debug.logError(tag, e);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static boolean isWeixinInstalled() {
		return AppUtils.isPackageInstalled("com.tencent.mm");
	}

	public static boolean isTimelineSupported() {
		// Compares the API level that WeChat reports through the SDK with a fixed minimum; an
		// older WeChat gets the same not-installed toast in sendWebpage.
		return api.getWXAppSupportAPI() >= 0x21020001;
	}

	/**
	 * pid becomes the suffix of the shared page address and url is passed on as the local image
	 * file path; the scene is always the timeline.
	 */
	public void shareWebpage(String pid, String url, String title, String desc) {
		sendWebpage(pid, url, title, desc, SendMessageToWX.Req.WXSceneTimeline);
	}
}
