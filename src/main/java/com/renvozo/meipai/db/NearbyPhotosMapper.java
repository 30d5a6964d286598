/*
 * Converts NearbyPhotosCombinedBean objects to row values, and cursors back into lists of those
 * beans. Writing stores five columns, while reading fills only the photo id string, the distance
 * and the local flag of each new bean. toNearbyPhotosList drives the row loop and closes the
 * cursor.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class NearbyPhotosMapper extends BaseConverter {
	
	public static ContentValues toContentValues(NearbyPhotosCombinedBean bean) {
		ContentValues values = new ContentValues(4);
		values.put("distance", bean.getNearbyPhotosDistance());
		values.put("distance_2_int", bean.getNearbyPhotosDistance2Int());
		values.put("photo_ids", bean.getNearbyPhotosIDs());
		values.put("create_at", bean.getNearbyPhotosCreateAt());
		// The local flag is stored as 1 or 0, and reading treats any nonzero value as true.
		values.put("is_local", bean.isLocal() ? 1 : 0);
		return values;
	}

	/**
	 * 将数据库游标转化为一个NearbyPhotosCombinedBean的ArrayList
	 * @param cursor 游标
	 * @return 返回一个NearbyPhotosCombinedBean的ArrayList
	 */
	public static ArrayList<NearbyPhotosCombinedBean> toNearbyPhotosList(Cursor cursor) {
		// A null cursor returns null, as does any exception in the loop. With no rows the list
		// comes back empty.
		if (cursor == null) {
			Debug.warn("meipai_db_nearby_photos", "getNearbyPhotosBeanList - cursor is null");
			return null;
		}
		ArrayList<NearbyPhotosCombinedBean> nearbyPhotosCombinedBeans = null;
		try {
			nearbyPhotosCombinedBeans = new ArrayList<NearbyPhotosCombinedBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NearbyPhotosCombinedBean nearbyPhotosBean = cursorToNearbyPhotos(cursor);
				if (nearbyPhotosBean != null) {
					nearbyPhotosCombinedBeans.add(nearbyPhotosBean);
				}
				cursor.moveToNext();
			}
			Debug.debug("meipai_db_nearby_photos", "getNearbyPhotosBeanList - read cursor nearbyPhotosCombinedBeans.size=" 
					+ nearbyPhotosCombinedBeans.size() + " cursor.getCount()=" + cursor.getCount());
		} catch (Exception e) {
			Debug.logException(e);
			nearbyPhotosCombinedBeans = null;
		} finally {
			// The cursor is always closed here, whether the loop finished or threw.
			cursor.close();
		}
		if (nearbyPhotosCombinedBeans == null) {
			Debug.warn("meipai_db_nearby_photos", "getNearbyPhotosBeanList - cursor is null");
		}
		return nearbyPhotosCombinedBeans;
	}

	/*
	 * 将cursor中对应游标的数据取出来处理成一个附近照片对象（若没有读取到对应数据，便返回一个空对象） @param cursor @return
	 * 一个附近照片对象
	 */
	private static NearbyPhotosCombinedBean cursorToNearbyPhotos(Cursor cursor) {
		NearbyPhotosCombinedBean nearbyPhotosBean = null;
		if (cursor == null) {
			Debug.warn("meipai_db_nearby_photos", "change2NearbyPhotosBean--> cursor is null!");
			return nearbyPhotosBean;
		}
		nearbyPhotosBean = new NearbyPhotosCombinedBean();
		int columnIndex;
		
		columnIndex = cursor.getColumnIndex("photo_ids");
		if (columnIndex != -1) {
			nearbyPhotosBean.setDb_query_nearby_photos_ids(cursor.getString(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("distance");
		if (columnIndex != -1) {
			// Values read back go through the db_query_ setters. When a column is missing, the
			// field keeps its default.
			nearbyPhotosBean.setDb_query_distance(cursor.getFloat(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("is_local");
		// isLocal starts at 0, so a cursor without an is_local column yields a bean with local set
		// to false.
		int isLocal = 0;
		if (columnIndex != -1) {
			isLocal = cursor.getInt(columnIndex);		
		}
		if (isLocal == 0) {
			nearbyPhotosBean.setLocal(false);
		} else {
			nearbyPhotosBean.setLocal(true);
		}
		return nearbyPhotosBean;
	}
}
