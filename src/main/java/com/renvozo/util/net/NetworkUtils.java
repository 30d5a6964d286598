package com.renvozo.util.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.helper.HttpUtil;
import com.renvozo.meipai.R;

import java.util.Locale;

/**
 * Network state checks and the settings screens offered when there is no usable network.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return HttpUtil.isNetworkAvailable(context);
	}

	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @return 1 when connected, -5 when connected through a mobile WAP access point (the APN
	 *         settings can change it), -1 without a connection
	 */
	public static int getNetworkState(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return -1;
		}
		String apn = info.getExtraInfo();
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null
				&& apn.toLowerCase(Locale.US).contains("wap")) {
			return -5;
		}
		return 1;
	}

	/**
	 * Asks whether to open the settings screen that suits the state from getNetworkState.
	 */
	public static void showNetworkError(Activity activity, int networkState) {
		new AlertDialog.Builder(activity).setTitle(R.string.prompt).setMessage(R.string.set_network)
				.setPositiveButton(R.string.common_settings, new ConnectionSettingsListener(false, activity, networkState))
				.setNegativeButton(R.string.common_cancel, null).show();
	}

	public static void openNetworkSettings(Activity activity) {
		new ConnectionSettingsListener(false, activity, getNetworkState(activity)).onClick(null, 0);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
