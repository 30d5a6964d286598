/*
 * Keeps unread friend photos as two-column rows, id and thumbnail_pic, through the CacheListDao it
 * extends. toContentValues turns a PhotoBean into a row, and fromCursor turns a row back into a
 * PhotoBean with only those two fields set.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.photobean.PhotoBean;

import java.util.ArrayList;

/**
 * 未读好友动态: the id and thumbnail of each unread photo, shown before the friends list loads.
 */
public class UnreadFriendsTrendsDao extends CacheListDao<PhotoBean> {

	private static UnreadFriendsTrendsDao sInstance = new UnreadFriendsTrendsDao();

	private UnreadFriendsTrendsDao() {
		super("unread_friends_trends");
	}

	public static UnreadFriendsTrendsDao getInstance() {
		return sInstance;
	}

	/**
	 * 存储未读好友动态
	 * 
	 * @return 是否储存成功
	 */
	public boolean insertUnreadFriendsTrends(ArrayList<PhotoBean> photos) {
		return insertAll(photos);
	}

	@Override
	ContentValues toContentValues(PhotoBean photo) {
		ContentValues values = new ContentValues(2);
		// The id is written as text and read back with getLong, so the column names here and in
		// fromCursor must stay the same.
		values.put("id", String.valueOf(photo.getId()));
		values.put("thumbnail_pic", photo.getThumbnail_pic());
		return values;
	}

	@Override
	PhotoBean fromCursor(Cursor cursor) {
		PhotoBean photo = new PhotoBean();
		photo.setId(cursor.getLong(cursor.getColumnIndex("id")));
		photo.setThumbnail_pic(cursor.getString(cursor.getColumnIndex("thumbnail_pic")));
		return photo;
	}
}
