/*
 * Applies the fans list results on the handler's thread. It swaps in the list that FansCallback
 * delivers, toggles the empty view and footer, and ends the pull-to-refresh. Codes 7 and 8 come
 * from FansAdapter's follow results.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvozo.meipai.bean.user.FanTypeUser;

import java.util.ArrayList;

class FansHandler extends Handler {

    final UserFansFragment fragment;

    FansHandler(UserFansFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {// 加载更多

                // Only this case hides the empty view. It leaves the mode unchanged, so loading
                // from the end can continue.
                fragment.fans = (ArrayList<FanTypeUser>) msg.obj;
                fragment.emptyView.setVisibility(View.GONE);
                fragment.refreshAdapter();
                fragment.listView.onRefreshComplete();
            }
            break;
            case 2: {// 只有一页，加载完毕
                fragment.fans = (ArrayList<FanTypeUser>) msg.obj;
                fragment.refreshAdapter();
                fragment.listView.onRefreshComplete();
                // Each end-of-data case, 2 through 5, switches to PULL_FROM_START, which leaves
                // pull down to refresh as the only action.
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            break;
            case 3: {// 已经是最后一页。没有更多了
                fragment.fans = (ArrayList<FanTypeUser>) msg.obj;
                fragment.refreshAdapter();
                // Both end-of-list cases, 3 and 4, also add the no-more footer.
                fragment.addFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            break;
            case 4: {// 已经是最后一页。没有更多了,服务器无返回时（没有更多数据）
                fragment.addFooter();
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            break;
            case 5: {// 没有数据
                fragment.fans = null;
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listView.onRefreshComplete();
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            break;
            case 6: {// 获取失败

                // The dialog appears only while the fragment is resumed, but the refresh indicator
                // is always stopped.
                if (fragment.isResumed()) {
                    fragment.showDialogOnUi("" + msg.obj);
                }
                fragment.listView.onRefreshComplete();
            }
            break;
            case 7: {// 关注成功，刷新列表
                fragment.adapter.notifyDataSetChanged();
            }
            break;
            case 8: {// 关注失败
                fragment.adapter.notifyDataSetChanged();
                String msgAfterFailed = (String) msg.obj;
                // A null message only refreshes the rows and shows no dialog.
                if (msgAfterFailed != null) {
                    fragment.showDialogOnUi(msgAfterFailed);
                }

            }
            break;
            default: {
            }
        }
    }
}
