/*
 * Writes, clears and reads notice rows in the message_notices table through one shared instance
 * created when the class loads. The readable and writable handles are taken from the helper on
 * first use and then cached. NoticeMapper does the bean-to-row and cursor-to-list conversions.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class NoticeDao {

	private static NoticeDao instance = new NoticeDao();

	private SQLiteDatabase readableDb = null;
	private SQLiteDatabase writableDb = null;

	private NoticeDao() {
	}

	public static NoticeDao getInstance() {
		return instance;
	}

	/**
	 * 向数据库插入通知（采用replace）
	 *
	 * @param noticeBeans
	 * @return boolean 操作成功与否
	 */
	public boolean insertNotices(ArrayList<NoticeBean> noticeBeans) {
		boolean result = false;
		if (noticeBeans == null || noticeBeans.size() <= 0) {
			Debug.warn("meipai_db_message_notices",
					"meipai_db_message_notices-insertNoticesMessages the param noticeBeans is null");
			return result;
		}
		long id = 1;
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		if (writableDb == null) {
			Debug.warn("meipai_db_message_notices",
					"meipai_db_message_notices-insertNoticesMessages mWritableDb is null");
			return result;
		}
		writableDb.beginTransaction();
		try {
			for (NoticeBean bean : noticeBeans) {
				ContentValues values = NoticeMapper.toContentValues(bean);
				// All replaces share one transaction. An exception rolls every row back and sets
				// id to -1. Otherwise the row id from the last replace alone decides whether true
				// is returned.
				id = writableDb.replace("message_notices", null, values);
			}
			writableDb.setTransactionSuccessful();
		} catch (Exception e) {
			Debug.logException(e);
			id = -1;
		} finally {
			writableDb.endTransaction();
		}
		return (id > 0) ? true : false;
	}

	/**
	 * 删除所有消息通知
	 * 
	 */
	public void deleteAllNotices() {
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		String condition = " 1=1";
		// The appended condition " 1=1" matches every row, so all notices are removed.
		writableDb.execSQL("delete from message_notices where" + condition);
	}

	/**
	 * 查询所有消息通知
	 * 
	 * @return ArrayList<NoticeBean>消息通知列表
	 */
	public ArrayList<NoticeBean> queryNotices() {
		if (readableDb == null) {
			readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
		}
		String sql = "select * from message_notices order by create_at desc";
		// Rows come back newest first by create_at, and toNoticeList closes the cursor.
		Cursor cursor = readableDb.rawQuery(sql, null);
		return NoticeMapper.toNoticeList(cursor);
	}
}
