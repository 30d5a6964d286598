/*
 * API callback for one people page that turns each outcome into a handler message. A list arrives
 * as message 3 with the list in its data, an empty answer as 1 or 4 depending on the pull
 * direction, and an error or exception as a toast plus message 2. A page fetched by a pull from
 * the start also replaces the database cache, which LocalDataLoadThread reads back on the next
 * start.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.db.NearbyPeopleDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

class NearbyPeopleCallback extends ApiCallback<NearbyPeopleBean> {
		final NearbyPeopleFragment fragment;
		
		NearbyPeopleCallback(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onProgress(int result, NearbyPeopleBean bean) {
        }

        @Override
        public void onSuccessList(int result, ArrayList<NearbyPeopleBean> list) {

            if (list != null && list.size() > 0) {

            	// 刷新中插入进数据库
            	if (fragment.refreshListView.getCurrentMode() == Mode.PULL_FROM_START && fragment.getCacheActivity() != null && fragment.isAdded() && !fragment.isDetached() && fragment.isVisible()) {
            		NearbyPeopleDao.getInstance().deleteAllRecords();
            		NearbyPeopleDao.getInstance().insertNearbyPeoples(list);
            	}

                Bundle data = new Bundle();
                // The key must match the one NearbyPeopleHandler reads in case 3.
                data.putSerializable("KEY_BUNDLE_PEOPLE_LSIT", list);

                Message msg = new Message();
                msg.what = 3;
                msg.setData(data);
                fragment.handler.sendMessage(msg);
            } else {
                // 刷新中没有数据则清空列表;  翻页中没有更多数据则显示底部提示
                if (fragment.refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
                    fragment.handler.sendEmptyMessage(1);
                } else {
                    fragment.handler.sendEmptyMessage(4);
                }
            }
        }

        @Override
        public void onError(ErrorBean error) {
        	fragment.showToastSafely(error.getError());
            fragment.handler.sendEmptyMessage(2);
        }

        @Override
        public void onException(APIException exception) {
        	fragment.showToastSafely(exception.getErrorType());
            fragment.handler.sendEmptyMessage(2);
        }
    }
