package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * A cache table that is written as a list and read back whole: the part shared by the unread
 * trends and the recommended users DAOs. Handles are opened on first use and then kept.
 */
abstract class CacheListDao<T> {
	/** 表名, 也用作日志标记 */
	private final String table;

	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	CacheListDao(String table) {
		this.table = table;
	}

	abstract ContentValues toContentValues(T bean);

	/** Reads the row the cursor stands on. */
	abstract T fromCursor(Cursor cursor);

	/**
	 * 删除所有记录
	 * 
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteAll() {
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		return writableDb.delete(table, null, null) != -1;
	}

	/**
	 * Replaces every bean in one transaction: all rows are stored or none.
	 * 
	 * @return false for a null or empty list, or when a row fails
	 */
	synchronized boolean insertAll(ArrayList<T> beans) {
		if (beans == null || beans.isEmpty()) {
			Debug.warn(table, table + "-insertAll the param list is null");
			return false;
		}
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		boolean result = false;
		writableDb.beginTransaction();
		try {
			for (T bean : beans) {
				writableDb.replaceOrThrow(table, null, toContentValues(bean));
			}
			writableDb.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			Debug.logException(e);
		} finally {
			writableDb.endTransaction();
		}
		return result;
	}

	/**
	 * 取出表中所有记录
	 * 
	 * @return the rows in table order; null when reading fails
	 */
	public ArrayList<T> getAll() {
		try {
			if (readableDb == null) {
				readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
			}
			Cursor cursor = readableDb.query(table, null, null, null, null, null, null);
			try {
				ArrayList<T> list = new ArrayList<T>(cursor.getCount());
				while (cursor.moveToNext()) {
					list.add(fromCursor(cursor));
				}
				return list;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			Debug.logException(e);
		}
		return null;
	}
}
