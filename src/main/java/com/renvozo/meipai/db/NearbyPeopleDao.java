/*
 * Persists and reads nearby-people rows in the nearby_peoples table through a single instance
 * built when the class loads. Database handles come from the helper on first use and are kept in
 * fields. NearbyPeopleMapper converts beans to row values for replace and turns the query cursor
 * back into beans, which are then sorted by distance in memory before being returned.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NearbyPeopleDao {
	private static NearbyPeopleDao instance = new NearbyPeopleDao();

	private SQLiteDatabase readableDb = null;
	private SQLiteDatabase writableDb = null;

	private NearbyPeopleDao() {
	}
	
	public static NearbyPeopleDao getInstance() {
		return instance;
	}
	
	/**
	 * 向数据库插入附近的人（采用replace）
	 *
	 * @param nearbyPeopleBeans
	 * @return boolean 操作成功与否
	 */
	public boolean insertNearbyPeoples(ArrayList<NearbyPeopleBean> nearbyPeopleBeans) {
		boolean result = false;
		if (nearbyPeopleBeans == null || nearbyPeopleBeans.size() <= 0) {
			Debug.warn("meipai_db_nearby_peoples",
					"meipai_db_nearby_peoples-insertNearbyPeoples the param nearbyPeopleBeans is null");
			return result;
		}
		long id = 1;
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		if (writableDb == null) {
			Debug.warn("meipai_db_nearby_peoples",
					"meipai_db_nearby_peoples-insertNearbyPeoples mWritableDb is null");
			return result;
		}
		writableDb.beginTransaction();
		try {
			for (NearbyPeopleBean bean : nearbyPeopleBeans) {
				ContentValues values = NearbyPeopleMapper.toContentValues(bean);
				// Every replace runs inside one transaction. An exception skips
				// setTransactionSuccessful, so endTransaction rolls back the whole batch and id
				// becomes -1. Otherwise only the id from the last replace decides the result.
				id = writableDb.replace("nearby_peoples", null, values);
			}
			writableDb.setTransactionSuccessful();
		} catch (Exception e) {
			id = -1;
			Debug.logException(e);
		} finally {
			writableDb.endTransaction();
		}
		return (id > 0) ? true : false;
	}
	
	/**
	 * 删除所有记录
	 *
	 * @return boolean 操作成功与否
	 */
	public boolean deleteAllRecords() {
    	boolean result = false;
    	if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
    	
    	if (writableDb == null) {
			Debug.warn("meipai_db_nearby_peoples",
					"meipai_db_nearby_peoplesdeleteAllRecord--> mWritableDb is null");
			return result;
		}
    	
		// A null where clause deletes every row. delete returns the number of rows removed, so an
		// empty table gives 0 and still counts as success.
		int mRowsAffected = writableDb.delete("nearby_peoples", null, null);
		if (mRowsAffected != -1) {
			result = true;
		}
		return result;
    }
	
	/**
	 * 查询所有NearbyPeople
	 * 
	 * @return
	 */
	public ArrayList<NearbyPeopleBean> queryNearbyPeopleList() {
		ArrayList<NearbyPeopleBean> nearbyPeopleBeans = null;
		if (readableDb == null) {
			// A failure opening the database is logged and leaves readableDb null, so the else
			// branch warns and null is returned.
			try {
				readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
			} catch (Exception e) {
				Debug.logException(e);
			}
		}
		if (readableDb != null) {
			String sql = "select * from nearby_peoples order by distance";
			Cursor cursor = readableDb.rawQuery(sql, null);
			nearbyPeopleBeans = NearbyPeopleMapper.toNearbyPeopleList(cursor);
			// distance is a TEXT column, where "12.0" sorts before "2.5", so the list is put in
			// numeric order here.
			if (nearbyPeopleBeans != null) {
				Collections.sort(nearbyPeopleBeans, new Comparator<NearbyPeopleBean>() {
					@Override
					public int compare(NearbyPeopleBean a, NearbyPeopleBean b) {
						// Float.compare sorts in ascending numeric order, e.g. 2.5 before 12.0.
						// Collections.sort is stable, so people at equal distances keep the order
						// the query produced.
						return Float.compare(a.getDistance(), b.getDistance());
					}
				});
			}
		} else {
			Debug.warn("meipai_db_nearby_peoples",
					"meipai_db_nearby_peoplesqueryNearbyPeopleList--> mReadableDb is null");
		}
		return nearbyPeopleBeans;
	}
}
