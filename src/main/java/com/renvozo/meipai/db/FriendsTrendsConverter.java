/*
 * Maps friend-trend entries between PhotoBean and rows of the friends_trends table, which hold
 * only a photo id and a local flag. toContentValues feeds FriendsTrendsDao's writes, and
 * toPhotoList turns its query cursor into beans by calling toPhotoBean once per row.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 好友动态 的本地缓存
 * 
 */
public class FriendsTrendsConverter extends BaseConverter {

	/**
	 * 把Photo的id和是否本地数据放到contentValues里, 作为好友动态的本地缓存
	 * 
	 * @param photo
	 * @return ContentValues
	 */
	public static ContentValues toContentValues(PhotoBean photo) {
		ContentValues values = new ContentValues(2);
		values.put("photo_id", photo.getId());
		// Booleans are stored as 1 or 0; toPhotoBean maps only 1 back to true, and
		// deleteRemoteTrends keeps only rows whose is_local is 1.
		values.put("is_local", (photo.isLocalData())?1:0);
		return values;
	}	
	
	
	/**
	 * 把cursor里的值转换成PhotoBean列表, 读取完后关闭游标
	 * 
	 * @param cursor
	 *            带添加的游标
	 * @return ArrayList<PhotoBean> photoIds, 游标为空或出错时返回null
	 */
	public static ArrayList<PhotoBean> toPhotoList(final Cursor cursor) {
		if (null != cursor) {
			try {
				ArrayList<PhotoBean> photoIds = new ArrayList<PhotoBean>();
				// An empty cursor gives an empty list, not null; null is returned only for a null
				// cursor or when reading throws, and the finally block closes the cursor in every
				// case.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PhotoBean photo = toPhotoBean(cursor);
                    if (null != photo) {
                        photoIds.add(photo);
                    }
					cursor.moveToNext();
				}
				return photoIds;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		Debug.warn(T, "getFriendsTrendsIds - cursor is null");
		return null;
	}
	


	/** 日志标记 */
	private static final String T = "meipai_db_friends_trends";
	

	/**
	 * 把cursor里的值拷贝到photo的部分字段
	 * 
	 * @param cursor
	 *            游标
	 * @return PhotoBean
	 */
	private static PhotoBean toPhotoBean(Cursor cursor) {
		PhotoBean photo = new PhotoBean();
        // Only the two stored columns are filled; other PhotoBean fields keep their defaults, and
        // a missing column leaves its field unset.
        int photoIdColumn = cursor.getColumnIndex("photo_id");
        if (photoIdColumn != -1) {
            photo.setId(cursor.getLong(photoIdColumn));
        }
        int isLocalColumn = cursor.getColumnIndex("is_local");
        if (isLocalColumn != -1) {
        	if (1 == cursor.getInt(isLocalColumn)) {
        		photo.setLocalData(true);
        	} else {
        		photo.setLocalData(false);
        	}
        }
		return photo;
	}
}
