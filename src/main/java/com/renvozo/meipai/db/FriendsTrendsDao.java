/*
 * Reads and writes the friends_trends cache through one shared, eagerly created instance. Each
 * method fetches the writable or readable database from MeiPaiDatabaseHelper on first use and
 * keeps it in a field for later calls. Rows are built and parsed by FriendsTrendsConverter.
 * insert, insertAll and deleteRemoteTrends are synchronized on the instance; deleteByPhotoId and
 * queryAll are not.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 好友动态
 */
public class FriendsTrendsDao {
	/** 日志标记 */
	private static final String T = "meipai_db_friends_trends";

	/**
	 * Instance
	 */
	private static FriendsTrendsDao sInstance = new FriendsTrendsDao();

	/** 可写数据库 */
	private SQLiteDatabase writableDb = null;
	/** mSQLiteDatabase 可读数据库 */
	private SQLiteDatabase readableDb = null;

	/** 获取对象 */
	public synchronized static FriendsTrendsDao getInstance() {
		return sInstance;
	}

	private FriendsTrendsDao() {
	}

	/**
	 * 初始化数据表, 目前不做任何处理
	 * 
	 * @param db
	 */
	private void initTable(SQLiteDatabase db) {
	}

	/**
	 * 根据photo_Id删除一条数据
	 * 
	 * @param photo_id
	 * @return 是否删除成功
	 */
	public boolean deleteByPhotoId(long photo_id) {
		boolean result = true;
		if (null == writableDb) {
			writableDb = MeiPaiDatabaseHelper.getInstance()
					.getWritableDatabase();
		}
		if (null != writableDb) {
			String[] arr = new String[1];
			arr[0] = String.valueOf(photo_id);
			// delete returns the number of rows removed, so a photo id with no matching row still
			// yields true.
			long ret = writableDb.delete(
					"friends_trends",
					"photo_id=?", arr);
			if (-1 == ret) {
				result = false;
			}
		} else {
			Debug.warn(T, "" + T + "deleteByPhotoId--> mWritableDb is null");
			result = false;
		}
		return result;
	}

	/**
	 * 存储一条摄影师动态消息
	 * 
	 * @param bean
	 * @return 是否储存成功
	 */
	public synchronized boolean insert(PhotoBean bean) {
		boolean result = false;
		if (null != bean) {
			if (null == writableDb) {
				writableDb = MeiPaiDatabaseHelper.getInstance()
						.getWritableDatabase();
			}
			if (null != writableDb) {
				initTable(writableDb);
				// photo_id is the table's primary key, so replace overwrites an existing row for
				// the same photo instead of failing, for example updating its is_local flag; it
				// returns the row id, or -1 on failure.
				long ret = writableDb.replace("friends_trends", null,
						FriendsTrendsConverter.toContentValues(bean));
				Debug.debug(T, "" + T + "-insert replace result is " + ret);
				if (ret > 0) {
					result = true;
				}
			} else {
				Debug.warn(T, "" + T + "-insert mWritableDb is null");
			}
		} else {
			Debug.warn(T, "" + T + "-insert the param photoBean is null");
		}
		return result;
	}

	/**
	 * 存储多条摄影师动态消息
	 * 
	 * @param messageBeans
	 * @return 是否储存成功
	 */
	public synchronized boolean insertAll(ArrayList<PhotoBean> messageBeans) {
		long ret = 0;
		if (null != messageBeans && messageBeans.size() > 0) {
			if (null == writableDb) {
				writableDb = MeiPaiDatabaseHelper.getInstance()
						.getWritableDatabase();
			}
			if (null != writableDb) {
				// All replaces share one transaction: an exception skips setTransactionSuccessful,
				// so endTransaction rolls every row back and ret is reset to 0.
				writableDb.beginTransaction();
				ret = 1;
				try {
					ContentValues values;
					for (PhotoBean messageBean : messageBeans) { // 遍历
						values = FriendsTrendsConverter
								.toContentValues(messageBean);
						// ret is overwritten on each pass, so the result reflects only the last
						// replace; a null or empty list leaves ret at 0 and returns false.
						ret = writableDb.replace("friends_trends", null,
								values);
					}
					writableDb.setTransactionSuccessful();
				} catch (Exception e) {
					ret = 0;
					Debug.logException(e);
				} finally {
					writableDb.endTransaction();
				}
			} else {
				Debug.warn(T, "" + T
						+ "-insertTrendsMessages mWritableDb is null");
			}
		} else {
			Debug.warn(T, "" + T
					+ "-insertTrendsMessages the param messageBeans is null");
		}
		if (ret > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除表里非本地的数据
	 * 
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteRemoteTrends() {
		boolean ret = true;
		if (null == writableDb) {
			writableDb = MeiPaiDatabaseHelper.getInstance()
					.getWritableDatabase();
		}
		Debug.warn(T, "" + T + writableDb.isDbLockedByCurrentThread());
		if (null != writableDb) {
			long result = writableDb
					.delete("friends_trends", "is_local !=?", new String[]{"1"});
			if (result == -1) {// 等于-1表示失败
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * 把数据库中的所有摄影师动态PhotoBean取出来, 存在ArrayList<PhotoBean>中, 一次性返回
	 * 
	 * @return photoBeans
	 */
	public ArrayList<PhotoBean> queryAll() {
		ArrayList<PhotoBean> photoIds = null;
		
		if (null == readableDb) {
			readableDb = MeiPaiDatabaseHelper.getInstance()
					.getReadableDatabase();
		}
		if (null != readableDb && readableDb.isOpen()) {
			// Local rows (is_local 1) come first, then the rest; within each group higher photo
			// ids come first, e.g. local 5, then remote 9, then remote 7.
			String sql_where_stmt = "select * from friends_trends order by is_local DESC, photo_id DESC";
			Cursor cursor = readableDb.rawQuery(sql_where_stmt, null);
			// toPhotoList closes the cursor, and its null result for a failed read is passed
			// straight to the caller.
			photoIds = FriendsTrendsConverter.toPhotoList(cursor);
		} else {
			Debug.warn(T, "queryFriendsTrendsPhotos db is close or db is null!");
		}
		
		return photoIds;
	}
}
