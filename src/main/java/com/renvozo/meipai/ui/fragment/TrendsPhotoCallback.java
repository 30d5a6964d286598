/*
 * Receives a page of friends' photos from the API and stores it before the fragment's handler
 * updates the list. A top refresh (pull from start) records the first photo's created_at through
 * PushHelper and replaces the stored remote trends. Every non-empty page is saved to the photo and
 * comment tables. The list update is posted as message 3 carrying the photos; an empty page sends
 * message 1 on a top refresh or 4 otherwise, and errors show a toast and send message 2.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.FriendsTrendsDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.push.PushHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class TrendsPhotoCallback extends ApiCallback<PhotoBean> {
    final FriendsTrendsFragment fragment;

    TrendsPhotoCallback(FriendsTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int position, PhotoBean item) {

    }

    @Override
    public void onSuccessList(int position, ArrayList<PhotoBean> items) {

        // Message 7 is sent before any other handling, on success, exception and error alike.
        fragment.handler.sendEmptyMessage(7);

        if (items != null && items.size() > 0) {


            if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                // 存储第一条记录的created_at
                if (items.get(0) != null && items.get(0).getCreated_at() != null) {
                    PushHelper.updateLastCreatedAt(MeiPaiApplication.getInstance().getApplicationContext(), Long.valueOf(items
                            .get(0).getCreated_at()).longValue());
                }

                FriendsTrendsDao.getInstance().deleteRemoteTrends();
                FriendsTrendsDao.getInstance().insertAll(items);
            }
            // 保存到photo表中
            PhotoDao.getInstance().insertList(items);

            for (PhotoBean pb : items) {
                CommentDbHelper.getInstance().insertComments(pb.getComments());
            }

            // 下拉刷新时，要在播放结束之前等待，再刷新列表
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The bundle carries the photo list and a flag marking it as loaded online.
            bundle.putSerializable("KEY_BUNDLE_PHOTOLIST", items);
            bundle.putBoolean("KEY_BUNDLE_IS_LOAD_ONLINE", true);

            msg.what = 3;
            msg.setData(bundle);

            if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                // Polls once a second and blocks the calling thread for as long as audio plays.
                while (fragment.adapter.isPlaying()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            fragment.handler.sendMessage(msg);

        } else {
            if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                // Stored remote trends are cleared on an empty top refresh only while the fragment
                // is visible.
                if (fragment.isVisible()) {
                    FriendsTrendsDao.getInstance().deleteRemoteTrends();
                }

                while (fragment.adapter.isPlaying()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                fragment.handler.sendEmptyMessage(1);

            } else {
                // An empty page when loading further down sends message 4 without waiting for
                // playback.
                fragment.handler.sendEmptyMessage(4);
            }

        }
    }

    @Override
    public void onException(final APIException e) {

        fragment.handler.sendEmptyMessage(7);

        fragment.showToastSafely(e.getErrorType());
        fragment.handler.sendEmptyMessage(2);

    }

    @Override
    public void onError(final ErrorBean errorBean) {

        fragment.handler.sendEmptyMessage(7);

        fragment.showToastSafely(errorBean.getError());
        fragment.handler.sendEmptyMessage(2);
    }
}
