/*
 * Background thread that rebuilds the nearby list from the local database and hands it to the
 * fragment's handler. It reads the cached nearby entries, loads each entry's photos by its stored
 * id string, and attaches each photo's comments and the entry's distance. Entries that end up with
 * no photos are dropped. The remaining list is posted as message 3, and message 6 follows when the
 * setting prompt is requested.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalNearbyPhotosLoader extends Thread {

	final NearbyPhotoFragment	fragment;
	final boolean				showSetting;

	/**
	 * @param fragment fragment
	 * @param showSetting whether the setting prompt is shown afterwards
	 */
	LocalNearbyPhotosLoader(NearbyPhotoFragment fragment, boolean showSetting) {
		this.fragment = fragment;
		this.showSetting = showSetting;
	}

	@Override
	public void run() {
		//要求数据全部从数据库中读取被封装到NearbyPhotosCombinedBean中

		//第一步获取封装的nearby_photos信息
		Debug.log(NearbyPhotoFragment.TAG, NearbyPhotoFragment.TAG + "-getLocalNearbyPhotos");
		ArrayList<NearbyPhotosCombinedBean> message_comment = NearbyPhotosDao.getInstance().queryNearbyPhotoList();
		// A null or empty cache only logs a warning and posts no list message, but the setting
		// message below is still sent.
		if (null != message_comment && message_comment.size() > 0) {
			// 获取nearby_photos ids,并且根据该id获取PhotoBean信息
			NearbyPhotosCombinedBean nearbyPhotosCombinedBean = null;
			// 记录有person_nearby_photo_ids但是在数据库中没取到photo数据的message_comment的index
			ArrayList<Integer> needloadIndex = new ArrayList<Integer>();
			for (int i = 0; i < message_comment.size(); i++) {
				nearbyPhotosCombinedBean = message_comment.get(i);
				float db_query_distance = nearbyPhotosCombinedBean.getDb_query_distance();
				String db_query_nearby_photos_ids = nearbyPhotosCombinedBean.getDb_query_nearby_photos_ids();
				ArrayList<PhotoBean> photo = PhotoDao.getInstance().queryPhotoList(db_query_nearby_photos_ids);
				if (null != photo && photo.size() > 0) {
					// 封装nearby_photos信息
					ArrayList<NearbyPhotosBean> nearbyPhotosBeans = new ArrayList<NearbyPhotosBean>();
					ArrayList<PhotoBean> photos = photo;
					for (PhotoBean photoBean : photos) {
						if (null != photoBean && !photoBean.equals("")) {
							ArrayList<CommentBean> photoComments = CommentDbHelper.getInstance().queryCommentsByPhotoId(
									photoBean.getId());
							photoBean.setComments(photoComments);
							NearbyPhotosBean nearbyPhotos = new NearbyPhotosBean();
							nearbyPhotos.setDistance(db_query_distance);
							nearbyPhotos.setPhoto(photoBean);
							nearbyPhotosBeans.add(nearbyPhotos);
						}
					}

					// When no wrapper was built, the entry keeps whatever nearby_photos the
					// database query already gave it, and it is marked for removal only if that is
					// also null or empty.
					if (null != nearbyPhotosBeans && nearbyPhotosBeans.size() > 0)
						nearbyPhotosCombinedBean.setNearby_photos(nearbyPhotosBeans);

					if (null == nearbyPhotosCombinedBean.getNearby_photos()
							|| nearbyPhotosCombinedBean.getNearby_photos().size() <= 0) {
						needloadIndex.add(i);
					}
				} else {
					// No photo could be found for this entry, so when the id string is a single
					// number the stale nearby row is deleted so it is not read again.
					if (StringUtils.isNumeric(db_query_nearby_photos_ids)) {
						NearbyPhotosDao.getInstance().deleteByPhotoId(Long.valueOf(db_query_nearby_photos_ids));
					}
					// 有ID却没取到Photo，需要从列表中移除
					needloadIndex.add(i);
				}
			}
			if (needloadIndex.size() > 0) {
				// 从后往前移除，保证前面的index不变
				for (int i = needloadIndex.size(); i > 0; i--) {
					message_comment.remove(needloadIndex.get(i - 1).intValue());
				}
			}
			// message_comment 可能在remove后已经变了
			Bundle data = new Bundle();
			// The handler reads the list under this key for message 3, which NearbyPhotosCallback
			// also uses when appending a page.
			data.putSerializable("KEY_BUNDLE_PHOTO_LIST", message_comment);
			Message msg = new Message();
			msg.what = 3;
			msg.setData(data);
			fragment.handler.sendMessage(msg);

		} else {
			Debug.warn(NearbyPhotoFragment.CLASS_NAME, "get location message_comment is null!");
		}

		// Sent whether or not any cached data was found.
		if (showSetting) {
			Message msg = new Message();
			msg.what = 6;
			Bundle data = new Bundle();
			data.putBoolean("KEY_BUNDLE_IS_SHOW_SETTING", true);
			msg.setData(data);
			fragment.handler.sendMessage(msg);
		}
	}
}
