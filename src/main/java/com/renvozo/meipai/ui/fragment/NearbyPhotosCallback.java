/*
 * API callback for the nearby photos request. Every outcome first clears the fragment's loading
 * flag and sends message 8, and errors also show a toast and send message 2. On success, all
 * returned photos and their comments are saved to the database. A pull-down refresh then replaces
 * the cached nearby rows and reloads them, while paging posts the new page as message 3. An empty
 * result sends 1 for a refresh or 4 for a page.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.db.PhotoDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class NearbyPhotosCallback extends ApiCallback<NearbyPhotosCombinedBean> {

	/**
	 * @param fragment fragment
	 */
	NearbyPhotosCallback(NearbyPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onException(APIException e) {
		fragment.loading = false;
		fragment.handler.sendEmptyMessage(8);
		Debug.error(NearbyPhotoFragment.TAG, NearbyPhotoFragment.TAG + e.getErrorType());
		fragment.showToastSafely(e.getErrorType());
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(ErrorBean error) {
		fragment.loading = false;
		fragment.handler.sendEmptyMessage(8);
		Debug.error(NearbyPhotoFragment.TAG, NearbyPhotoFragment.TAG + error.getError());
		fragment.showToastSafely(error.getError());
		fragment.handler.sendEmptyMessage(2);
	}

	@Override
	public void onProgress(int progress, NearbyPhotosCombinedBean data) {}

	@Override
	public void onSuccessList(int id, ArrayList<NearbyPhotosCombinedBean> list) {

		fragment.loading = false;
		fragment.handler.sendEmptyMessage(8);

		if (list != null && list.size() > 0) {
			// If the fragment is detached, the results are neither saved nor posted.
			if (fragment.getBaseActivity() != null && fragment.isAdded()) {

				ArrayList<PhotoBean> pushList = new ArrayList<PhotoBean>();
				ArrayList<CommentBean> pushs = new ArrayList<CommentBean>();
				// 将照片和评论保存到数据库
				for (NearbyPhotosCombinedBean nearbyPhotosCombinedBean : list) {
					ArrayList<NearbyPhotosBean> nearbyPhotos = nearbyPhotosCombinedBean.getNearby_photos();
					for (NearbyPhotosBean nearbyPhotosBean : nearbyPhotos) {
						PhotoBean photo = nearbyPhotosBean.getPhoto();
						pushList.add(photo);
						// Assumes each returned photo carries a non-null comment list.
						pushs.addAll(photo.getComments());
					}
				}
				// Photos and comments are stored before the nearby rows, so a later read through
				// LocalNearbyPhotosLoader can resolve each row's photo ids instead of dropping the
				// row.
				CommentDbHelper.getInstance().insertComments(pushs);
				PhotoDao.getInstance().insertList(pushList);

				// 区分是下拉刷新 还是上拉翻页
				if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
					// 下拉刷新 数据库中删掉
					NearbyPhotosDao.getInstance().deleteAll();
					NearbyPhotosDao.getInstance().insertList(list);
					fragment.refreshData(false);
				} else {
					Message msg = new Message();
					msg.what = 3;
					Bundle data = new Bundle();
					data.putSerializable("KEY_BUNDLE_PHOTO_LIST", list);
					msg.setData(data);
					fragment.handler.sendMessage(msg);
				}
			}
		} else {
			if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
				fragment.handler.sendEmptyMessage(1);
			} else {
				fragment.handler.sendEmptyMessage(4);
			}
		}
	}

	final NearbyPhotoFragment	fragment;
}
