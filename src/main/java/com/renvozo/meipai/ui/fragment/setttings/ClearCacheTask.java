package com.renvozo.meipai.ui.fragment.setttings;

import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.file.FileUtils;

import java.io.File;

/**
 * Runs on a worker thread. Message 1 is sent after both deletes, whatever FileUtils.delete
 * returns.
 */
class ClearCacheTask implements Runnable {

	final SettingsFragment settingsFragment;

	ClearCacheTask(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void run() {
		File cache = new File(StorageUtil.getCacheDir());
		FileUtils.delete(cache);
		// StorageUtil keeps the path and its callers write straight into it: the directory stays.
		cache.mkdirs();
		// 删除微信零时文件夹。
		FileUtils.delete(new File(StorageUtil.getWeixinTempDir()));
		// The button is re-enabled through the handler instead of from this thread.
		settingsFragment.handler.sendEmptyMessage(1);
	}
}
