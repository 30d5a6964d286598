/*
 * Applies results for MessageCommentFragment's to-me comments list on its looper thread. Lists
 * come in through the fragment's sendCommentsMessage and are merged into commentList, with the
 * pull mode switched between PULL_FROM_START and BOTH by page size. It also shows or hides the
 * empty view and footer, and steps the page counter back on errors. REFRESH_LIST starts a network
 * refresh through a new ToMeCommentRefreshListener.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.db.MessageCommentDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

/**
 * Same what codes as MessageTrendsHandler, applied to fragment.commentList. Here the list is cleared
 * only on pull-from-start, not on page 1.
 */
class ToMeCommentHandler extends Handler {

    static final int HANDLER_MSG_REFRESH_LIST_COMPLETE = 1;
    static final int HANDLER_MSG_REFRESH_LIST_ERROR = 2;
    static final int HANDLER_MSG_HTTP_ON_SUCCEED = 3;
    static final int HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE = 4;
    static final int HANDLER_MSG_REFRESH_LIST = 5;
    static final int HANDLER_MSG_HTTP_ON_ERROR = 6;

    /**
     * Bundle key under which the comment list arrives with HANDLER_MSG_HTTP_ON_SUCCEED.
     */
    static final String KEY_BUNDLE_TO_ME_COMMENT_LIST = "KEY_BUNDLE_TO_ME_COMMENT_LIST";
    final MessageCommentFragment fragment;

    ToMeCommentHandler(MessageCommentFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_REFRESH_LIST:
                if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
                        .getApplicationContext())) {
                    // With no network only a toast is shown and no refresh starts.
                    fragment.showToastResSafely(R.string.error_no_net);
                } else {
                    PullToRefreshBase.Mode keptMode = fragment.listView.getMode();
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    fragment.listView.setMode(keptMode);
                    // setRefreshing shows the loading header, and the listener then picks reload
                    // or next page from the list's current mode.
                    fragment.listView.setRefreshing();
                    new ToMeCommentRefreshListener(fragment).onRefresh(fragment.listView);
                }
                break;
            case HANDLER_MSG_HTTP_ON_SUCCEED:
                ArrayList<ToMeCommentBean> toMeComments = (ArrayList<ToMeCommentBean>) msg.getData().get(
                        KEY_BUNDLE_TO_ME_COMMENT_LIST);
                // 下拉刷新时先清空列表
                if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
                    // Scrolls to the top before the old comments are dropped, so the replaced list
                    // starts at its first row.
                    fragment.listView.getRefreshableView().setSelection(0);
                    fragment.commentList.clear();
                }

                // addAll would throw on null; ToMeCommentLoadThread only posts non-empty lists
                // with this code.
                fragment.commentList.addAll(toMeComments);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();

                fragment.listView.onRefreshComplete();
                // 20 is taken as a full page. For example, 7 comments turn off pull-from-end,
                // while 20 keep both directions.
                if (toMeComments != null && toMeComments.size() < 20) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // 如果footer已经被加入
                fragment.hideFooter();
                break;
            case HANDLER_MSG_HTTP_ON_SUCCEED_NO_MORE:
                // 添加提示没有更多照片的footer
                fragment.showFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case HANDLER_MSG_REFRESH_LIST_COMPLETE:
                // An empty first page: the empty view is shown and both the in-memory list and
                // every stored comment are cleared.
                fragment.emptyView.setVisibility(View.VISIBLE);

                if (fragment.commentList != null) {
                    fragment.commentList.clear();
                    fragment.adapter.notifyDataSetChanged();
                    MessageCommentDao.getInstance().deleteAll();
                }

                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case HANDLER_MSG_REFRESH_LIST_ERROR:
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Undoes the page step so a retry asks for the same page; for example, a failure
                // on page 4 leaves page at 3.
                fragment.page--;
                break;
            case HANDLER_MSG_HTTP_ON_ERROR:
                // No request was made, so page is untouched and only the spinner is stopped.
                fragment.showToastResSafely(R.string.error_no_net);
                fragment.listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
