/*
 * Turns a pull on the fragment's list into a server load, chosen by the edge that was pulled.
 * Nothing is awaited here; the messages handled by UserPhotoHandler later end the refresh
 * animation and reset the pull mode.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;
import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class PullRefreshListener implements OnRefreshListener<ListView> {

    final PhotoListFragment fragment;

    PullRefreshListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        Mode currentMode = refreshView.getCurrentMode();
        switch (currentMode) {
            case PULL_FROM_END:
                // Pulling from the end passes the current lastCreatedAt and photoGroups on to the load.
                fragment.loadPhotosFromServer(fragment.uid, fragment.lastCreatedAt, fragment.photoGroups);
                break;
            case PULL_FROM_START:
                int networkButton = NetworkUtils.getNetworkState(MeiPaiApplication.getInstance());
                // Only network states 1 and -5 count as online here. Any other value skips the
                // load and posts error_no_net, and the handler also calls onRefreshComplete for
                // it.
                if (networkButton == 1 || networkButton == -5) {
                    // This undoes the PULL_FROM_START-only mode that UserPhotoHandler sets when no
                    // more photos remain, so pulling from the end works again.
                    fragment.listView.setMode(Mode.BOTH); // 重置上拉事件
                    fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
                    // The label uses the time of the pull, not of the finished load.
                    String label = DateUtil.formatNow("yyyy-MM-dd HH:mm");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    fragment.loadPhotosFromServer(fragment.uid, null, null);
                } else {
                    Message msg = new Message();
                    msg.obj = fragment.getString(R.string.error_no_net);
                    msg.what = PhotoListFragment.MSG_SHOW_ERROR;
                    fragment.handler.sendMessage(msg);
                }
                break;
        }
    }
}
