/*
 * Static helpers that read package and version data about this app or another package, detect
 * first runs and upgrades through SharedPreferences, and request launcher shortcuts. Methods
 * without a Context get the PackageManager from the application instance BaseApplication keeps.
 * Those reading this app's own package info share getPackageInfo2 and return 0 or an empty string
 * when it gives null.
 */
package com.renvozo.util.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.renvozo.util.debug.Debug;

import java.util.Iterator;
import java.util.List;

/**
 * 应用信息工具
 * 
 */
public class AppUtils {

	/**
	 * 检测应用是否首次安装或更新
	 * 
	 * @return 1表示首次打开，2表示应用更新过，0则表示既非更新也非首次打开
	 */
	public static int checkVersionChange(Context context) {
		// Any exception, such as a missing package entry, falls through to the catch and yields 0.
		int result = 0;
		try {
			final String firstRun = "isFirstRun";
			SharedPreferences preference = context.getSharedPreferences("software_information",
					Context.MODE_PRIVATE);

			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int currentVersionCode = packageInfo.versionCode;
			// Example: the first launch finds no flag, returns 1 and stores version 5; a later
			// launch on 5 returns 0; after an upgrade to 6 the stored 5 differs, so it returns 2
			// and stores 6.
			if (preference.getBoolean(firstRun, true)) {
				result = 1;
				preference.edit().putBoolean(firstRun, false).commit();
				preference.edit().putInt("versioncode", currentVersionCode).commit();
			} else {
				int versionCodeInPreference = preference.getInt("versioncode", 0);
				if (versionCodeInPreference != currentVersionCode) {
					result = 2;
					preference.edit().putInt("versioncode", currentVersionCode).commit();
				}
			}
		} catch (Exception e) {
			Debug.logThrowable(e);
			result = 0;
		}
		return result;
	}


	public static String getPackageName2() {
		PackageInfo packageInfo = getPackageInfo2();
		return packageInfo == null ? "" : packageInfo.packageName;
	}
	
	/**
	 * Null when the package manager cannot find this app's own package name.
	 */
	public static PackageInfo getPackageInfo2() {
		PackageInfo pinfo = null;
		try {
			PackageManager pm = BaseApplication.getApplication().getPackageManager();
			pinfo = pm.getPackageInfo(BaseApplication.getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// ok,null
		}
		return pinfo;
	}

	/**
	 * 获取当前应用的默认 Activity的 Label。 主要用于获取当前应用存在几个包名的情况下当前上下文所在的app的launcherlabel，
	 * Context.getResources().getString(id) 这个只能获取 配置在 Application标签下的label，包名分
	 * 身，此方法可以比较精确。
	 */
	public static String getLauncherLabel(Context context, String targetPackageName) {
		// Null is returned when nothing matches, because next() on an empty list throws and the
		// catch swallows it.
		String target = null;
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.setPackage(targetPackageName);
			PackageManager pm = context.getPackageManager();
			// The intent has no category, so any MAIN activity in the package can match; the first
			// in query order supplies the label.
			List<ResolveInfo> launchables = pm.queryIntentActivities(intent, 0);
			Iterator<ResolveInfo> i = launchables.iterator();
			ResolveInfo info = i.next();
			target = info.loadLabel(pm).toString();
		} catch (Exception e) {
			Debug.logThrowable(e);
		}
		return target;
	}

	public static void createDeskShortcut(Context context, Class<?> cls, int id_name, int id_logo) {
		Debug.info("AppUtils", " createDeskShortCut !!!");
		String SHORT_CUT_ACTION = "com.android.launcher.action";
		Intent appIntent = new Intent();
		appIntent.setClass(context, cls);
		appIntent.setAction("android.intent.action.MAIN");
		appIntent.addCategory("android.intent.category.LAUNCHER");

		// The action string resolves to com.android.launcher.action.INSTALL_SHORTCUT; the shortcut
		// name comes from the application's resources, not from context.
		Intent shortcutIntent = new Intent(SHORT_CUT_ACTION + ".INSTALL_SHORTCUT");
		Intent.ShortcutIconResource ico = Intent.ShortcutIconResource.fromContext(context, id_logo);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, BaseApplication.getApplication().getResources().getString(id_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
		context.sendBroadcast(shortcutIntent);
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = BaseApplication.getApplication().getPackageManager();
			packageInfo = pm.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Installed means the lookup succeeded; NameNotFoundException leaves packageInfo null.
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static int getVersionCode() {
		PackageInfo packageInfo = getPackageInfo2();
		return packageInfo == null ? 0 : packageInfo.versionCode;
	}
	
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the single most recent task and compares its top activity's package with
		// this app's.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		String packageName = tasksInfo.get(0).topActivity.getPackageName();
		return !TextUtils.isEmpty(packageName) && packageName.equals(getPackageName2());
	}

	public static String getVersionName() {
		PackageInfo packageInfo = getPackageInfo2();
		return packageInfo == null ? "" : packageInfo.versionName;
	}
}
