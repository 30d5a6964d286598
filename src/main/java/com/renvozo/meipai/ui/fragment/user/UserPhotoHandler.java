/*
 * Applies every photo-list result on the handler's thread, where PhotoListFragment's state and
 * views are changed. The server-result codes set photoGroups and redraw, add or remove the footer,
 * end the refresh animation and decide whether pulling from the end stays allowed. Cache results
 * yield to a server result already shown. When the local read finishes with no photos and the
 * network is up, a server load starts.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class UserPhotoHandler extends Handler {

    final PhotoListFragment fragment;

    UserPhotoHandler(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PhotoListFragment.MSG_PHOTOS_LOADED:
                fragment.removeFooter();
                // isLoading becomes true once a server result has been shown. MSG_GROUPS_UPDATED
                // checks it, so a later cache result with arg1 of 1 cannot overwrite that result.
                fragment.isLoading = true;
                fragment.photoGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.refreshView();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(Mode.BOTH); // 设置上下事件
                break;
            case PhotoListFragment.MSG_ALL_PHOTOS_LOADED:
                fragment.removeFooter();
                fragment.isLoading = true;
                fragment.photoGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.refreshView();
                fragment.listView.onRefreshComplete();
                // Differs from MSG_PHOTOS_LOADED only in leaving just PULL_FROM_START, so no
                // further page can be pulled from the end.
                fragment.listView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            case PhotoListFragment.MSG_LAST_PHOTOS_LOADED:
                fragment.photoGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.refreshView();
                // Unlike the two cases above, this case adds the footer instead of removing it and
                // leaves isLoading unchanged.
                fragment.addFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            case PhotoListFragment.MSG_NO_MORE_PHOTOS:
                fragment.addFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            case PhotoListFragment.MSG_NO_PHOTOS:
                fragment.showNoPhotos();
                break;
            case PhotoListFragment.MSG_SHOW_ERROR:
                Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT)
                        .show();
                fragment.listView.onRefreshComplete();
                break;
            case PhotoListFragment.MSG_GROUPS_UPDATED:
                // 设置adapter里
                if ((msg.arg1 >= 1 && !fragment.isLoading) || (msg.arg1 < 1)) {
                    fragment.photoGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                    fragment.refreshView();
                }
                break;
            case PhotoListFragment.MSG_LOCAL_LOAD_DONE:
                if ((fragment.photos == null || fragment.photos.size() == 0) && NetworkUtils.isNetworkAvailable(fragment.getCacheActivity())) {
                    // 网络可用且数据为空时重新执行loadPhotos
                    fragment.loadPhotosFromServer(fragment.uid, null, null);

                }
                break;
        }
    }
}
