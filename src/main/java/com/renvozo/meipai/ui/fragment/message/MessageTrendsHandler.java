/*
 * Makes every change to MessageTrendsFragment's list on its looper thread, driven by what codes
 * posted from the load thread, the API callback, the refresh listener and the fragment. It merges
 * delivered pages into the messages list, switching the pull mode between PULL_FROM_START and BOTH
 * by page size. It also shows or hides the empty view and the no-more footer, and steps the page
 * counter back after a failed request.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.db.MessageDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class MessageTrendsHandler extends Handler {

    static final int HANDLER_MSG_REFRESH_LIST_COMPLETE = 1;
    static final int HANDLER_MSG_REFRESH_LIST_ERROR = 2;
    static final int HANDLER_MSG_HTTP_ON_SUCCEED = 3;
    static final int HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE = 4;
    static final int HANDLER_MSG_REFRESH_LIST = 5;
    static final int HANDLER_MSG_HTTP_ON_ERROR = 6;

    /**
     * Bundle key under which sendMessages stores the list for HANDLER_MSG_HTTP_ON_SUCCEED.
     */
    static final String KEY_BUNDLE_MESSAGE_LIST = "KEY_BUNDLE_MESSAGE_LIST";
    final MessageTrendsFragment fragment;

    MessageTrendsHandler(MessageTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_REFRESH_LIST:
                // With no network only a toast is shown and no refresh starts.
                if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
                        .getApplicationContext())) {
                    fragment.showToastResSafely(R.string.error_no_net);
                } else {
                    PullToRefreshBase.Mode keptMode = fragment.listView.getMode();
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    fragment.listView.setMode(keptMode);
                    // setRefreshing shows the loading header; the listener is then called directly
                    // and chooses first or next page from the list's current mode.
                    fragment.listView.setRefreshing();
                    new MessageRefreshListener(fragment).onRefresh(fragment.listView);
                }
                break;
            case HANDLER_MSG_HTTP_ON_SUCCEED:
                ArrayList<MessageBean> messages = (ArrayList<MessageBean>) msg.getData().get(
                        KEY_BUNDLE_MESSAGE_LIST);
                // 下拉刷新或第一页时先清空列表
                if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START || fragment.page == 1) {
                    fragment.listView.getRefreshableView().setSelection(0);
                    fragment.messages.clear();
                }

                // addAll would throw on null, but every poster shown sends only non-empty lists
                // with this code.
                fragment.messages.addAll(messages);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();

                fragment.listView.onRefreshComplete();
                // 20 is taken as a full page: a shorter page turns off pull-from-end. For example,
                // 12 items leave only pull-down, while exactly 20 allow loading more.
                if (messages != null && messages.size() < 20) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // 如果footer已经被加入
                fragment.removeFooter();
                break;
            case HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE:
                // 添加提示没有更多照片的footer
                fragment.addFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case HANDLER_MSG_REFRESH_LIST_COMPLETE:
                // An empty first page: the empty view is shown and both the in-memory list and the
                // local cache are cleared.
                fragment.emptyView.setVisibility(View.VISIBLE);

                if (fragment.messages != null) {
                    fragment.messages.clear();
                    fragment.adapter.notifyDataSetChanged();
                    MessageDao.getInstance().deleteAllMessages();
                }

                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case HANDLER_MSG_REFRESH_LIST_ERROR:
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Undoes loadNextPage's increment so a retry asks for the same page. For example,
                // failing on page 3 leaves page at 2, and a failed first page moves it from 1 to
                // 0.
                fragment.page--;
                break;
            case HANDLER_MSG_HTTP_ON_ERROR:
                // Posted when there was no network at pull time: no request was made and page did
                // not change, so only the spinner is stopped.
                fragment.showToastResSafely(R.string.error_no_net);
                fragment.listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
