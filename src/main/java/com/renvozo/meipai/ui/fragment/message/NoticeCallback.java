/*
 * Turns the result of a notice-page request into fragment handler messages. A non-empty page goes
 * out as message 3. An empty page becomes message 1 on a refresh or message 4 on a load-more, and
 * any failure becomes message 2 after a toast. When a refresh brings data, it also saves the first
 * notice's time and, while the fragment is visible, replaces the stored notices with this page.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.db.NoticeDao;
import com.renvozo.meipai.push.PushType;
import com.renvozo.meipai.push.PushHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class NoticeCallback extends ApiCallback<NoticeBean> {

	final NoticeFragment fragment;

	NoticeCallback(NoticeFragment noticeFragment) {
		fragment = noticeFragment;
	}

	@Override
	public void onProgress(int index, NoticeBean progress) {}

	@Override
	public void onException(APIException e) {
		fragment.showToastSafely(e.getErrorType());
		// Message 2 also decrements the fragment's page, which undoes the increment made before a
		// load-more request.
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(ErrorBean error) {
		fragment.showToastSafely(error.getError());
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccessList(int index, ArrayList<NoticeBean> result) {
		if (result != null && result.size() > 0) {
			if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
				// 保存mark
				if (result.get(0) != null
						&& result.get(0).getCreated_at() != null) {
					PushHelper.saveNoticeTime(MeiPaiApplication.getInstance()
							.getApplicationContext(), Long
							.valueOf(result.get(0).getCreated_at()));
				}

				// 写入数据库
				if (fragment.isVisible()) {
					Debug.warn(NoticeFragment.TAG, "isVisible to write db");
					// Deleting before inserting leaves the table holding only this latest first
					// page, which the local load thread shows the next time.
					NoticeDao.getInstance().deleteAllNotices();
					NoticeDao.getInstance().insertNotices(result);
					MessageFragment mesFragment = (MessageFragment) fragment
							.getParentFragment();
					if (mesFragment != null) {
						mesFragment.showDialogOnUi(PushType.NOTICE
								.getValue());
					}
				}
			}
			fragment.sendNotices(result, 3);
		} else {
			if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
				fragment.handler.sendEmptyMessage(1);
			} else {
				fragment.handler.sendEmptyMessage(4);
			}
		}
	}

}
