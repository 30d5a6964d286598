/*
 * Reads every stored to-me comment from MessageCommentDao on a background thread and posts a
 * non-empty result to the fragment's handler as a successful load. It then always posts
 * HANDLER_MSG_REFRESH_LIST, so a network refresh follows the cached display.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.db.MessageCommentDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 提及我的评论本地数据加载线程。
 */
class ToMeCommentLoadThread extends Thread {

    final MessageCommentFragment fragment;

    ToMeCommentLoadThread(MessageCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because this thread was built without a Runnable.
        super.run();
        ArrayList<ToMeCommentBean> dataList = MessageCommentDao.getInstance().queryAll();
        if (dataList != null && dataList.size() > 0) {
            fragment.sendCommentsMessage(dataList, ToMeCommentHandler.HANDLER_MSG_HTTP_ON_SUCCEED);
        } else {
            Debug.warn(MessageCommentFragment.TAG, "MessageComment local data is null");
        }
        // Sent even when the cache was empty, so the list is always refreshed from the server
        // afterwards.
        fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_REFRESH_LIST);
    }

}
