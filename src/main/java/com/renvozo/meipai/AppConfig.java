/*
 * Holds app settings read from an XML asset and then from an optional test file in storage, along
 * with version data from the package manager. The single instance is built when AppConfigHolder is
 * first touched. Its constructor parses both files through parseConfig into the same fields, so a
 * key in the test file overrides the asset's value. Static getters and toApiServer read the parsed
 * fields.
 */
package com.renvozo.meipai;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.debug.Debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用配置
 */
public class AppConfig {

	private int versionCode = 0;
	private String versionName = null;
	private static boolean initialized = false;

	AppConfig() {
		loadConfigs();
	}

	/**
	 * Touching AppConfigHolder.instance runs the constructor and parses the configs. The version
	 * lookup then needs MeiPaiApplication.getInstance() to be set already.
	 */
	public static AppConfig getInstance() {
		if (initialized == false) {
			AppConfigHolder.instance.loadVersionInfo(MeiPaiApplication.getInstance());
		}
		return AppConfigHolder.instance;
	}

	private static boolean localConfigFound = false;

	private static String channelId;
	
	/**
	 * 是否需要检查是否关闭
	 */
	private boolean needCheckForClose = true;

	/**
	 * 是否需要检查更新
	 */
	private static boolean needCheckUpdate = false;

	/**
	 * 是否是Beta版
	 */
	private static boolean isBeta = false;

	/**
	 * 推荐应用的开关
	 */
	private static int recommendApps = 3;

	/**
	 * 测试服务器地址 (api_server), e.g. http://127.0.0.1:8080: when set, every request goes there
	 */
	private static String apiServer = null;

	/**
	 * 解析配置文件
	 */
	private void parseConfig(XmlPullParser xmlPullParser) {
		int xmlEventType;
		try {
			// Only START_TAG events matter. The first attribute's value names the setting and
			// nextText reads the element text. For example, first attribute recommend_apps with
			// text 5 sets recommendApps to 5. Unknown names and tags without attributes are
			// skipped.
			for (xmlEventType = xmlPullParser.getEventType(); xmlEventType != XmlPullParser.END_DOCUMENT; xmlEventType = xmlPullParser.next()) {
				switch (xmlEventType) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getAttributeCount() > 0) {
						String tagName = xmlPullParser.getAttributeValue(0);
						if ("channel_id".equals(tagName)) {
							channelId = xmlPullParser.nextText();
						} else if ("is_needed_check_update".equals(tagName)) {
							// 是否需要检查更新
							String tmp = xmlPullParser.nextText();
							try {
								// parseBoolean gives true only for "true" in any letter case; any
								// other text, including empty, gives false.
								needCheckUpdate = Boolean.parseBoolean(tmp);
							} catch (Exception e) {
								Debug.log("is_needed_check_update: " + tmp);
							}
						} else if ("is_beta".equals(tagName)) {
							// 是否是Beta版
							String tmp = xmlPullParser.nextText();
							try {
								isBeta = Boolean.parseBoolean(tmp);
							} catch (Exception e) {
								Debug.log("is_needed_homepage_ad: " + tmp);
							}
						} else if ("recommend_apps".equals(tagName)) {
							// 推荐应用的开关
							String tmp = xmlPullParser.nextText();
							try {
								// Non-numeric text throws here, and recommendApps keeps its
								// earlier value, 3 if nothing set it.
								recommendApps = Integer.parseInt(tmp);
							} catch (Exception e) {
								Debug.log("recommendApps: " + tmp);
							}
						} else if ("api_server".equals(tagName)) {
							// Trailing slashes are stripped so toApiServer can append a path that
							// starts with one; "x//" becomes "x".
							apiServer = xmlPullParser.nextText().trim().replaceAll("/+$", "");
						} else if ("is_need_check_for_close".equals(tagName)) {
							// 是否需要检查是否关闭
							String tmp = xmlPullParser.nextText();
							try {
								needCheckForClose = Boolean.parseBoolean(tmp);
							} catch (Exception e) {
								Debug.log("is_need_check_for_close: " + tmp);
							}
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			Debug.logException(e);
		}
	}

	/**
	 * 是否需要检查更新
	 */
	public static boolean isNeedCheckUpdate(Resources resources) {

		return needCheckUpdate;
	}

	/**
	 * Replaces the url's scheme://host[:port] with the api_server setting; without it the url is
	 * returned as it is.
	 */
	public static String toApiServer(String url) {
		int host = url == null ? -1 : url.indexOf("://");
		if (TextUtils.isEmpty(apiServer) || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return apiServer + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * 加载配置文件
	 */
	private void loadConfigs() {
		loadAppConfig();
		loadTestConfig();
	}

	/**
	 * 读取存储目录下的测试配置
	 */
	private void loadTestConfig() {
		String dir = StorageUtil.getStorageDir() + "/ConfigForTest.xml";
		File file = new File(dir);
		// Nothing here changes unless the file exists.
		if (file.exists()) {
			localConfigFound = true;
		} else {
			return;
		}

		InputStream is = null;
		BufferedInputStream bs = null;
		try {
			is = new FileInputStream(file);
			bs = new BufferedInputStream(is, 80960);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(bs, "UTF-8");
			parseConfig(xmlPullParser);
		} catch (Exception e) {
			Debug.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Debug.logException(e);
				}
			}
			if (bs != null) {
				try {
					bs.close();
				} catch (IOException e) {
					Debug.logException(e);
				}
			}
			// This runs only when the file was found, so isBeta always ends up true here,
			// overriding any is_beta value from either file.
			isBeta = localConfigFound;
		}

	}

	/**
	 * 加载assets文件夹下的配置文件
	 */
	private void loadAppConfig() {
		// 先读取appconfig.xml中的配置
		InputStream is = null;
		BufferedInputStream bs = null;
		try {
			is = MeiPaiApplication.getInstance().getAssets()
					.open("appconfig.xml");
			bs = new BufferedInputStream(is, 80960);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(bs, "UTF-8");
			parseConfig(xmlPullParser);
		} catch (Exception e) {
			Debug.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Debug.logException(e);
				}
			}
			if (bs != null) {
				try {
					bs.close();
				} catch (IOException e) {
					Debug.logException(e);
				}
			}
		}
	}

	/**
	 * 载入版本信息
	 */
	public void loadVersionInfo(Context applicationContext) {
		PackageManager pm = applicationContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(applicationContext.getPackageName(), 0);
			this.versionCode = info.versionCode;
			this.versionName = new String(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// initialized is set even when the package lookup fails, so getInstance does not retry it.
		initialized = true;
	}

}
