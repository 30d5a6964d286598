/*
 * Reads the cached cities for the fragment's uid off the main thread and drops those without
 * photos. It then posts them as MSG_REFRESH followed by MSG_LOAD_ONLINE, so cached data is shown
 * before the server fetch begins.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalCityLoadThread extends Thread {
	private final CityListFragment fragment;

	LocalCityLoadThread(CityListFragment homePhotoListFragment) {
		this.fragment = homePhotoListFragment;
	}

	@Override
	public void run() {
		ArrayList<CityBean> cs = UserHomepageDbHelper.getInstance()
				.queryCities(fragment.uid);
		Debug.debug(CityListFragment.TAG,
				"ViewpagerCityFragment read local data, list=" + cs);
		if (cs != null) {
			for (int i = 0; i < cs.size(); i++) {
				CityBean cb = cs.get(i);
				ArrayList<PhotoBean> pbs = cb.getPhotos();
				// After a removal the next city shifts into index i, so i is stepped back to check
				// it; for example, removing index 2 moves the old index 3 into slot 2.
				if (pbs == null || pbs.size() <= 0) {
					cs.remove(i);
					i--;
				}
			}
		}
		Message m = new Message();
		m.obj = cs;
		// 刷新列表
		m.what = CityListFragment.MSG_REFRESH;
		fragment.handler.sendMessage(m);
		// 加载服务器数据
		fragment.handler.sendEmptyMessage(CityListFragment.MSG_LOAD_ONLINE);
	}
}
