/*
 * Maps the pull-to-refresh gesture on the to-me comments list to a request. Pulling from the start
 * calls reloadComments and pulling from the end calls loadNextPage. If the network is down, either
 * direction posts HANDLER_MSG_HTTP_ON_ERROR instead. ToMeCommentHandler also calls it directly
 * when it starts a refresh.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class ToMeCommentRefreshListener implements OnRefreshListener<ListView> {

    final MessageCommentFragment fragment;

    ToMeCommentRefreshListener(MessageCommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 下拉时重新加载第一页，上拉时加载下一页。
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Mode label = refreshView.getCurrentMode();

        switch (label) {
            case PULL_FROM_START:
                // fragment.hasMore is read here as a first-pull flag: while true, the label is
                // blanked and the flag cleared. Every later pull shows its own time as yyyy-MM-dd
                // HH:mm.
                if (fragment.hasMore) {
                    fragment.hasMore = false;
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                } else {
                    String refreshTime = DateUtil.formatNow("yyyy-MM-dd HH:mm");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                }
                // 尚未连网的话，显示错误并退出
                if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                    fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_HTTP_ON_ERROR);
                    // Returning skips reloadComments, so the handler only stops the spinner.
                    return;
                }
                fragment.reloadComments();
                break;
            case PULL_FROM_END:
                // 尚未连网的话，显示错误并退出
                if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                    fragment.handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_HTTP_ON_ERROR);
                    // loadNextPage is not reached, so no request is made for this pull.
                    return;
                }
                fragment.loadNextPage();
                break;
            default:
                break;
        }
    }

}
