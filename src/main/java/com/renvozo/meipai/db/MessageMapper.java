/*
 * Converts between MessageBean objects and message_trends rows. toContentValues flattens the bean
 * and its nested photo and user into prefixed columns for writing. toMessageList walks a cursor
 * row by row, builds each bean through cursorToMessage and closes the cursor when done. Reading
 * always rebuilds a photo and a user object, whatever the stored row holds.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class MessageMapper extends BaseConverter {
	
	public static ContentValues toContentValues(MessageBean bean) {
		ContentValues values = new ContentValues(10);
		values.put("id", bean.getId());
		values.put("type", bean.getType());
		values.put("create_at", bean.getCreated_at());
		
		//photo
		if (bean.getPhoto() != null) {
			values.put("photo_id", bean.getPhoto().getId());
			values.put("photo_thumbnail_pic", bean.getPhoto().getThumbnail_pic());
		} 
		
		//user
		UserBean user = bean.getUser();
		if (user != null) {
			values.put("user_avatar", user.getAvatar());
			values.put("user_id", user.getId());
			values.put("user_screen_name", user.getScreen_name());
			// The flag is stored as 1 or 0, and reading maps only 1 back to true.
			if (user.isDaren()) {
				values.put("user_is_daren", 1);
			} else {
				values.put("user_is_daren", 0);
			}
		}
		values.put("uid", bean.getUid());
		values.put("message_uid", bean.getMessage_uid());
		return values;
	}

	/**
	 * 将数据库游标转化为一个MessageBean的ArrayList
	 * @param cursor 游标
	 * @return 返回一个MessageBean的ArrayList
	 */
	public static ArrayList<MessageBean> toMessageList(Cursor cursor) {
		// Returns null for a null cursor or for any exception during the walk. An empty cursor
		// gives an empty list, since moveToFirst on zero rows leaves isAfterLast true and the loop
		// never runs.
		if (cursor == null) {
			Debug.warn("meipai_db_message_trends", "getMsgTrendsList - cursor is null");
			return null;
		}
		ArrayList<MessageBean> messageBeans = null;
		try {
			messageBeans = new ArrayList<MessageBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MessageBean messageBean = cursorToMessage(cursor);
				if (messageBean != null) {
					messageBeans.add(messageBean);
				}
				cursor.moveToNext();
			}
			Debug.debug("meipai_db_message_trends", "getMsgTrendsList - read cursor messageBeans.size=" 
					+ messageBeans.size() + " cursor.getCount()=" + cursor.getCount());
		} catch (Exception e) {
			Debug.logException(e);
			messageBeans = null;
		} finally {
			// The cursor is closed here on every path, so callers must not reuse it after this
			// call.
			cursor.close();
		}
		if (messageBeans == null) {
			Debug.warn("meipai_db_message_trends", "getMsgTrendsList - cursor is null");
		}
		return messageBeans;
	}

	/*
	 * 将cursor中对应游标的数据取出来处理成一个消息对象（若没有读取到对应数据，便返回一个空对象） @param cursor @return
	 * 一个消息对象
	 */
	private static MessageBean cursorToMessage(Cursor cursor) {
		MessageBean messageBean = null;
		if (cursor == null) {
			Debug.warn("meipai_db_message_trends", "change2MessageBean - cursor is null");
			return messageBean;
		}
		messageBean = new MessageBean();
		int columnIndex;
		//message
		columnIndex = cursor.getColumnIndex("create_at");
		// Each column is looked up by name and skipped when absent (index -1), which leaves that
		// field at the bean's default.
		if (columnIndex != -1) {
			messageBean.setCreated_at(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("id");
		if (columnIndex != -1) {
			messageBean.setId(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("type");
		if (columnIndex != -1) {
			messageBean.setType(cursor.getString(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("uid");
		if (columnIndex != -1) {
			messageBean.setUid(cursor.getLong(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("message_uid");
		if (columnIndex != -1) {
			messageBean.setMessage_uid(cursor.getLong(columnIndex));
		}
		
		//photo
		PhotoBean photo = new PhotoBean();
		columnIndex = cursor.getColumnIndex("photo_id");
		if (columnIndex != -1) {
			photo.setId(cursor.getLong(columnIndex));
			// photo_id is copied both into the nested photo and onto the message itself.
			messageBean.setPhoto_id(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("photo_thumbnail_pic");
		if (columnIndex != -1) {
			photo.setThumbnail_pic(cursor.getString(columnIndex));
		}
		//user
		UserBean user = new UserBean();
		columnIndex = cursor.getColumnIndex("user_avatar");
		if (columnIndex != -1) {
			user.setAvatar(cursor.getString(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("user_id");
		if (columnIndex != -1) {
			user.setId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("user_screen_name");
		if (columnIndex != -1) {
			user.setScreen_name(cursor.getString(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("user_is_daren");
		if (columnIndex != -1) {
			int isDarenInt = cursor.getInt(columnIndex);
			if (isDarenInt == 1) {
				user.setDaren(true);
			} else {
				user.setDaren(false);
			}
		}

		// Photo and user are set even when none of their columns were found, so callers get empty
		// objects rather than null.
		messageBean.setPhoto(photo);
		messageBean.setUser(user);
		return messageBean;
	}
}
