/*
 * Background thread that loads cached trends from the local database and posts them to the
 * fragment's handler. It reads every stored trend and lets the fragment pick a query from them. It
 * then loads that photo list with its comments and local flags and sends it as message 3, marked
 * as not loaded online. If refresh is set, it then sends message 5 to start a network refresh.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.FriendsTrendsDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LoadTrendsThread extends Thread {
	final boolean refresh;
	final FriendsTrendsFragment fragment;
	LoadTrendsThread(FriendsTrendsFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}
	@Override
	public void run() {
		super.run();
		ArrayList<PhotoBean> location_gallery = FriendsTrendsDao.getInstance().queryAll();
		FriendsTrendsData bestTrends = fragment.buildTrendsQuery(location_gallery);
		ArrayList<PhotoBean> trends_gallery = null;
		if (bestTrends != null && bestTrends.name != null) {
			trends_gallery = PhotoDao.getInstance().queryPhotoList(bestTrends.name);
		}
		// A missing or empty result only logs a warning, so the list keeps what it already shows.
		if (trends_gallery != null && trends_gallery.size() > 0) {
			for (PhotoBean photo : trends_gallery) {
				photo.setComments(CommentDbHelper.getInstance().queryCommentsByPhotoId(photo.getId()));
				photo.setLocalData(bestTrends.selectedIds.get(photo.getId()));
			}
			Message msg = new Message();
			msg.what = 3;
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_BUNDLE_PHOTOLIST",
					trends_gallery);
			bundle.putBoolean(
					"KEY_BUNDLE_IS_LOAD_ONLINE", false);
			msg.setData(bundle);
			fragment.handler.sendMessage(msg);
		} else {
			Debug.warn(FriendsTrendsFragment.TAG,
					"get location message_comment is null!");
		}
		// Message 5 is queued after message 3, so cached photos are applied before the automatic
		// refresh starts.
		if(refresh)
		fragment.handler.sendEmptyMessage(5);
	}

}
