/*
 * Reads the cached messages from MessageDao on a background thread and posts a non-empty result to
 * the fragment's handler as if the server had sent it. It then always posts
 * HANDLER_MSG_REFRESH_LIST, so a network refresh follows the cached display.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.db.MessageDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 消息动态本地数据加载线程。
 */
class MessageLoadThread extends Thread {

    final MessageTrendsFragment fragment;

    MessageLoadThread(MessageTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because this thread was built without a Runnable.
        super.run();
        ArrayList<MessageBean> messages = MessageDao.getInstance().queryMessages();
        if (messages != null && messages.size() > 0) {
            fragment.sendMessages(messages, MessageTrendsHandler.HANDLER_MSG_HTTP_ON_SUCCEED);
        } else {
            Debug.warn(MessageTrendsFragment.FULL_NAME, "local data is null");
        }
        fragment.handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_REFRESH_LIST);
    }
}
