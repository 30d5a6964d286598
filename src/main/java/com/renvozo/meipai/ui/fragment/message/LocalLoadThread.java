/*
 * Loads cached notices from the local database on a background thread and passes any it finds to
 * the fragment as message 3. It then queues message 5, so the cached list is shown first and a
 * network refresh follows.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.db.NoticeDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalLoadThread extends Thread {

	final NoticeFragment fragment;

	LocalLoadThread(NoticeFragment noticeFragment) {
		fragment = noticeFragment;
	}

	@Override
	public void run() {
		super.run();
		ArrayList<NoticeBean> list = NoticeDao.getInstance().queryNotices();
		if (list != null && list.size() > 0) {
			fragment.sendNotices(list, 3);
		} else {
			Debug.warn(NoticeFragment.TAG, "local data is null");
		}
		fragment.handler.sendEmptyMessage(5);
	}

}
