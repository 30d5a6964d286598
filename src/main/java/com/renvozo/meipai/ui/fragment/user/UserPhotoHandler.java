package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

/**
 * Runs on the looper of the thread that creates it. Message codes are shared with
 * PullRefreshListener, LocalPhotoLoadThread and PhotoListCallback.
 */
class UserPhotoHandler extends Handler {

    final ViewpagerPhotoFragment fragment;

    UserPhotoHandler(ViewpagerPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Cases 1 and 2 both install network groups and set loadedFromNetwork. Case 1 leaves
            // pulling from the end on; case 2 turns it off.
            case 1:
                fragment.onNetworkDataLoaded();
                fragment.loadedFromNetwork = true;
                fragment.dayGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.notifyListChanged();
                fragment.pullToRefreshListView.onRefreshComplete();
                fragment.pullToRefreshListView.setMode(Mode.BOTH); // 设置上下事件
                break;
            case 2:
                fragment.onNetworkDataLoaded();
                fragment.loadedFromNetwork = true;
                fragment.dayGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.notifyListChanged();
                fragment.pullToRefreshListView.onRefreshComplete();
                fragment.pullToRefreshListView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            // Case 3 shows the last groups plus the no-more-data state; case 4 shows only the
            // state and keeps the current groups.
            case 3:
                fragment.dayGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                fragment.notifyListChanged();
                fragment.onNoMoreData();
                fragment.pullToRefreshListView.onRefreshComplete();
                fragment.pullToRefreshListView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            case 4:
                fragment.onNoMoreData();
                fragment.pullToRefreshListView.onRefreshComplete();
                fragment.pullToRefreshListView.setMode(Mode.PULL_FROM_START); // 重置上拉事件
                break;
            case 5:
                fragment.updateFooterView();
                break;
            case 6:
                // String concatenation accepts any obj type, and a null obj shows as "null".
                Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT)
                        .show();
                fragment.pullToRefreshListView.onRefreshComplete();
                break;
            case 7:
                // 设置adapter里
                if ((msg.arg1 >= 1 && !fragment.loadedFromNetwork) || (msg.arg1 < 1)) {
                    fragment.dayGroups = (ArrayList<DayPhotoGroup>) msg.obj;
                    fragment.notifyListChanged();
                }
                break;
            case 8:
                // Reached after every local read. A network load starts only if no photos are held
                // and the network is available.
                if ((fragment.allPhotos == null || fragment.allPhotos.size() == 0) && NetworkUtils.isNetworkAvailable(fragment.getHostActivity())) {
                    // 网络可用且数据为空时重新执行loadPhotos
                    fragment.loadPhotos(fragment.uid, null, null);

                }
                break;
        }
    }
}
