/*
 * Stores, clears and reads trend message rows in the message_trends table through one shared
 * instance that is created when the class loads. Each method gets its database handle from the
 * helper on first use and keeps it in a field for later calls. MessageMapper turns beans into row
 * values on the way in, and turns the query cursor back into beans on the way out.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class MessageDao {

	private static MessageDao instance = new MessageDao();

	/**
	 * Both handles are fetched lazily and then reused: the readable one serves queryMessages, and
	 * the writable one serves the insert and the delete.
	 */
	private SQLiteDatabase readableDb = null;
	private SQLiteDatabase writableDb = null;

	private MessageDao() {
	}

	public static MessageDao getInstance() {
		return instance;
	}

	/**
	 * 向数据库插入消息（采用replace）
	 *
	 * @param messageBeans
	 * @return boolean 操作成功与否
	 */
	public boolean insertMessages(ArrayList<MessageBean> messageBeans) {
		boolean result = false;
		if (messageBeans == null || messageBeans.size() <= 0) {
			Debug.warn("meipai_db_message_comments",
					"meipai_db_message_comments-insertTrendsMessages the param messageBeans is null");
			return result;
		}
		long id = 1;
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		if (writableDb == null) {
			Debug.warn("meipai_db_message_comments",
					"meipai_db_message_comments-insertTrendsMessages mWritableDb is null");
			return result;
		}
		writableDb.beginTransaction();
		try {
			for (MessageBean bean : messageBeans) {
				ContentValues values = MessageMapper.toContentValues(bean);
				// All rows share one transaction, so a thrown exception skips
				// setTransactionSuccessful and endTransaction rolls back every replace, with id
				// set to -1. Otherwise id holds only the row id from the last replace, which alone
				// decides the result.
				id = writableDb.replace("message_trends", null, values);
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
	 * 删除所有消息
	 * 
	 */
	public void deleteAllMessages() {
		if (writableDb == null) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		String condition = " 1=1";
		writableDb.execSQL("delete from message_trends where" + condition);
	}

	/**
	 * 查询所有Messages
	 * 
	 * @return ArrayList<MessageBean>消息列表
	 */
	public ArrayList<MessageBean> queryMessages() {
		if (readableDb == null) {
			readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
		}
		// Rows come back newest first by create_at, and toMessageList closes the cursor.
		String sql = "select * from message_trends order by create_at desc";
		Cursor cursor = readableDb.rawQuery(sql, null);
		return MessageMapper.toMessageList(cursor);
	}
}
