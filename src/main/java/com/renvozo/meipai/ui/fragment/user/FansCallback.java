/*
 * Handles one page of fans or followed users. It merges the page into the current list unless this
 * is a refresh, and caches the result by the fragment's contentType. It then posts a code to the
 * fragment's handler. Code 1 means a full page (more may follow), 3 a short later page, 2 a short
 * first page, 4 an empty later page, 5 no data, and 6 an error.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

/**
 * 粉丝或者关注请求回调
 */
class FansCallback extends ApiCallback<FanTypeUser> {

    final boolean refresh;
    final int page;
    final UserFansFragment fragment;

    /**
     *
     * @param refresh 是否刷新，即将旧数据丢弃
     * @param page 当前页码
     */
    FansCallback(UserFansFragment fragment, boolean refresh, int page) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void onProgress(int progress, FanTypeUser tag) {
    }

    @Override
    public void onSuccessList(int method, ArrayList<FanTypeUser> pairs) {

        // Refresh clears the list first, so this page replaces old data instead of being appended.
        // The list is built apart and handed over; the handler swaps it in on the list's thread.
        ArrayList<FanTypeUser> fans = fragment.fans;
        if (refresh) {// 刷新数据，将之前的丢掉
            fans = null;
        }
        if (pairs != null && pairs.size() > 0) {

            if (fans != null && fans.size() != 0) {

                // The copy leaves fragment.fans untouched until the handler applies the merged
                // list.
                fans = new ArrayList<FanTypeUser>(fans);
                fans.addAll(pairs);
            } else {

                fans = pairs;
            }
            if (fragment.contentType == 1) {// 缓存粉丝数据
                UserDbHelper.getInstance().saveFans(fragment.uid, fans);
            } else { // 缓存关注数据
                UserDbHelper.getInstance().saveFollowers(fragment.uid, fans);
            }
            Message msg = new Message();

            // Example with pageSize 20: page 1 returning 20 posts 1; page 3 returning 12 posts 3;
            // page 1 returning 12 posts 2.
            if (pairs.size() >= fragment.pageSize) {
                msg.obj = fans;
                msg.what = 1;// 拉取更多
                fragment.handler.sendMessage(msg);
            } else {
                if (page > 1) {
                    msg.obj = fans;
                    msg.what = 3;// 显示没有更多
                    fragment.handler.sendMessage(msg);
                } else {// 只有一页
                    msg.obj = fans;
                    msg.what = 2;// 拉取完毕
                    fragment.handler.sendMessage(msg);
                }
            }
        } else {
            // An empty reply gives code 4 only on a later page with data kept. After a refresh,
            // fans is null, so even a later page gives code 5.
            if (page > 1 && fans != null) {
                fragment.handler.sendEmptyMessage(4);
            } else {
                fragment.handler.sendEmptyMessage(5);
            }
        }
    }

    @Override
    public void onException(APIException exception) {

        // Both failure paths send message 6 with text as the object, which the handler shows in a
        // dialog.
        Message msg = new Message();
        msg.obj = exception.getErrorType();
        msg.what = 6;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        Message msg = new Message();
        msg.obj = errorBean.getError();
        msg.what = 6;
        fragment.handler.sendMessage(msg);
    }
}
