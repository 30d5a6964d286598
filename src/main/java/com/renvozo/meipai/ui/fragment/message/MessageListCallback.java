/*
 * Turns the answer to a message-list API request into work for MessageTrendsFragment. A non-empty
 * pull-from-start result first stores the first entry's creation time through PushHelper. If the
 * fragment is visible, it also replaces the local message cache and asks the parent
 * MessageFragment to show its message dialog. Every non-empty result is then posted to the
 * fragment's handler as HANDLER_MSG_HTTP_ON_SUCCEED. Empty results and failures map to the
 * handler's complete, no-more or error codes, so the shared messages list itself is only changed
 * inside the handler.
 */
package com.renvozo.meipai.ui.fragment.message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.db.MessageDao;
import com.renvozo.meipai.push.PushType;
import com.renvozo.meipai.push.PushHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class MessageListCallback extends ApiCallback<MessageBean> {

    final MessageTrendsFragment fragment;

    MessageListCallback(MessageTrendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Per-item progress is ignored; results are only used as a whole list.
     */
    @Override
    public void onProgress(int index, MessageBean t) {
    }

    @Override
    public void onSuccessList(int code, ArrayList<MessageBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // 记下第一条的创建时间
            if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
                // Long.valueOf throws NumberFormatException if created_at is not a plain integer
                // string.
                if (dataList.get(0) != null && dataList.get(0).getCreated_at() != null) {
                    PushHelper.saveLastMessageTime(MeiPaiApplication.getInstance()
                            .getApplicationContext(), Long.valueOf(dataList.get(0).getCreated_at()));
                }
                // The cache is rewritten only while the fragment is visible: every stored message
                // is deleted first and then this page is inserted, so afterwards the cache holds
                // exactly this first page.
                if (fragment.isVisible()) {
                    Debug.warn(MessageTrendsFragment.TAG, "isVisible to write db");
                    MessageDao.getInstance().deleteAllMessages();
                    MessageDao.getInstance().insertMessages(dataList);
                    // The cast throws ClassCastException if the parent is some other fragment
                    // type; a null parent just skips the dialog.
                    MessageFragment parent = (MessageFragment) fragment
                            .getParentFragment();
                    if (parent != null) {
                        parent.showDialogOnUi(PushType.MESSAGE
                                .getValue());
                    }
                }

            }
            fragment.sendMessages(dataList, MessageTrendsHandler.HANDLER_MSG_HTTP_ON_SUCCEED);
        } else {
            // A null or empty first page means there is nothing to show, and the handler clears
            // the list and cache. An empty later page only means there is no more data.
            if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
                // 请求了第一页并且发现没有数据
                fragment.handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_REFRESH_LIST_COMPLETE);
            } else {
                fragment.handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE);
            }
        }
    }

    @Override
    public void onException(APIException e) {
        // Posting REFRESH_LIST_ERROR makes the handler decrement page, so the page that failed is
        // requested again on the next pull.
        fragment.showToastSafely(e.getErrorType());
        fragment.handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_REFRESH_LIST_ERROR);
    }

    @Override
    public void onError(ErrorBean error) {
        // Same recovery as onException, with the server's error text as the toast.
        fragment.showToastSafely(error.getError());
        fragment.handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_REFRESH_LIST_ERROR);
    }

}
