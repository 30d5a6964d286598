/*
 * Receives the result of a comment-list API request and routes it to the fragment's handler. A
 * non-empty pull-from-start result is a refresh: the first comment's time is saved through
 * PushHelper, and, while the fragment is visible, the local comment table is replaced and the
 * parent MessageFragment cancels the comment notification and updates badges. Every non-empty
 * result is then passed to sendCommentsMessage. Empty results and failures are reported only as
 * handler message codes.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.db.MessageCommentDao;
import com.renvozo.meipai.push.PushType;
import com.renvozo.meipai.push.PushHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class CommentListCallback extends ApiCallback<ToMeCommentBean> {

	final MessageCommentFragment fragment;
	
	public CommentListCallback(MessageCommentFragment frag) {
		fragment = frag;
	}

	@Override
	public void onProgress(int progress, ToMeCommentBean result) {
	}

	@Override
	public void onSuccessList(int toWhat, ArrayList<ToMeCommentBean> result) {

		if (result != null && result.size() > 0) {
			// The pull mode separates a refresh from the top from a load-more at the end; only a
			// refresh may overwrite the cached table and the saved time.
			if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				// save latest timestamp
				if (result.get(0) != null && result.get(0).getComment() != null && result.get(0).getComment().getCreated_at() != null)
					PushHelper.saveLastCommentTime(MeiPaiApplication
						.getInstance().getApplicationContext(),
							Long.valueOf(result.get(0).getComment().getCreated_at()));
				
				if (fragment.isVisible()) {
					// write db
					MessageCommentDao.getInstance().deleteAll();
					MessageCommentDao.getInstance().insertToMeComments(result);
					
					MessageFragment msgFragment = (MessageFragment) fragment.getParentFragment();
					if (msgFragment != null)
						msgFragment.showDialogOnUi(PushType.COMMENT.getValue());
				}
			}
			fragment.sendCommentsMessage(result, ToMeCommentHandler.HANDLER_MSG_HTTP_ON_SUCCEED);
		} else {
			// An empty refresh only ends the refresh state, while an empty load-more tells the
			// list there is nothing further to fetch.
			if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				//空数据没有新数据
				fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_REFRESH_LIST_COMPLETE);
			} else {
				//空数据没有更多数据
				fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE);
			}
		}
	}

	@Override
	public void onException(APIException e) {
		fragment.showToastSafely(e.getErrorType());
		// Both failure paths show a toast and then send the same error code, leaving recovery to
		// ToMeCommentHandler.
		fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_REFRESH_LIST_ERROR);
	}

	@Override
	public void onError(ErrorBean err) {
		fragment.showToastSafely(err.getError());
		fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_REFRESH_LIST_ERROR);
	}
}
