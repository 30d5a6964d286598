/*
 * Stores and reads to-me comments in message_comments through one eagerly created instance, using
 * MessageCommentConverter in both directions. The writable and readable databases are fetched from
 * MeiPaiDatabaseHelper on first use and cached in fields; no method here is synchronized.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 存放“移动到我”的评论
 */
public class MessageCommentDao {
	private static MessageCommentDao sInstance = new MessageCommentDao();

	/** 可写数据库 */
	private SQLiteDatabase writableDb = null;
	/** mSQLiteDatabase 可读数据库 */
	private SQLiteDatabase readableDb = null;

	public static MessageCommentDao getInstance() {
		return sInstance;
	}

	private MessageCommentDao() {
	}

	/**
	 * 把移动到我的评论Bean List存到本地数据库, 已存在的会覆盖掉
	 * 
	 * @param toMeCommentBeans
	 *            ToMeCommentBean 集合
	 * @return 是否插入本地数据库成功
	 */
	public boolean insertToMeComments(ArrayList<ToMeCommentBean> toMeCommentBeans) {
		boolean result = false;
		long ret = 0;
		if (toMeCommentBeans != null && toMeCommentBeans.size() > 0) {
			if (null == writableDb) {
				writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
			}
			if (null != writableDb) {
				// All rows go in one transaction; an exception leaves it unmarked, so
				// endTransaction rolls back and ret becomes 0, giving false.
				writableDb.beginTransaction();
				ret = 1;
				try {
					ContentValues values;
					for (ToMeCommentBean commentBean : toMeCommentBeans) { // 遍历
						values = MessageCommentConverter.toContentValues(commentBean);
						// comment_id is the primary key, so a comment already stored is
						// overwritten; ret keeps only the last replace's row id, or -1 if that row
						// failed.
						ret = writableDb.replace("message_comments", null, values);
					}
					writableDb.setTransactionSuccessful();
				} catch (Exception e) {
					ret = 0;
					Debug.logException(e);
				} finally {
					writableDb.endTransaction();
				}
			} else {
				Debug.warn(T, "MsgCommentDbHelper-insertToMeComments mWritableDb is null");
			}
		} else {
			Debug.warn(T, "MsgCommentDbHelper-insertToMeComments the param toMeCommentbeans is null");
		}
		if (ret > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * @Title: deleteAll
	 * @Description: 删除所有的评论
	 */
	public void deleteAll() {
		if (null == writableDb) {
			writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
		}
		// The always-true condition removes every row while keeping the table.
		writableDb.execSQL("delete from message_comments where 1=1");
	}

	/** 日志标记 */
	private static final String T = "meipai_db_message_comments";

	/**
	 * 获取所有移动到我的评论, 按评论时间降序
	 * 
	 * @return ArrayList<ToMeCommentBean> 返回移动到我的评论的集合,若出错,返回null
	 */
	public ArrayList<ToMeCommentBean> queryAll() {
		ArrayList<ToMeCommentBean> toMeCommentBeans = null;
		if (null == readableDb) {
			readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
		}
		// 查询语句
		String sql_where_stmt = "select * from message_comments order by comment_create_at desc";
		Cursor cursor = readableDb.rawQuery(sql_where_stmt, null);
		// The converter closes the cursor and returns null if reading fails.
		toMeCommentBeans = MessageCommentConverter.toCommentBeanList(cursor);
		return toMeCommentBeans;
	}
}
