/*
 * Translates NoticeBean objects into message_notices row values and back. Writing copies the
 * notice's own fields, adds avatar, phone, thumbnail and url only when they are set, and flattens
 * the user and weibo_user objects into prefixed columns when present. Reading goes through
 * toNoticeList, which loops over the cursor, calls cursorToNotice for each row and closes the
 * cursor. Each rebuilt notice always carries a user and a weibo user object.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class NoticeMapper extends BaseConverter {

	public static ContentValues toContentValues(NoticeBean bean) {
		ContentValues values = new ContentValues(13);
		values.put("id", bean.getId());
		values.put("type", bean.getType());
		values.put("create_at", bean.getCreated_at());
		values.put("caption", bean.getCaption());


		// Null optional fields are left out of the values rather than stored as null. When a
		// replace removes an existing row on a conflict, a left-out column does not keep that
		// row's earlier value.
		if (bean.getAvatar() != null) {
			values.put("avatar", bean.getAvatar());
		}
		if (bean.getPhone() != null) {
			values.put("phone", bean.getPhone());
		}
		if (bean.getThumbnail_pic() != null) {
			values.put("thumbnail_pic", bean.getThumbnail_pic());
		}
		if (bean.getUrl() != null) {
			values.put("url", bean.getUrl());
		}

		//user
		UserBean user = bean.getUser();
		if (user != null) {
			values.put("user_avatar", bean.getUser().getAvatar());
			values.put("user_id", bean.getUser().getId());
			values.put("user_screen_name", bean.getUser().getScreen_name());
			// The flag is saved as 1 or 0, and cursorToNotice maps only 1 back to true.
			if(bean.getUser().isDaren()){
				values.put("user_is_daren", 1);
			} else{
				values.put("user_is_daren", 0);
			}
		}

		//weibo_user
		if (bean.getWeibo_user() != null) {
			values.put("weibo_user_id", bean.getWeibo_user().getId());
			values.put("weibo_user_screen_name", bean.getWeibo_user().getScreen_name());
		}
		return values;
	}

	/**
	 * 将数据库游标转化为一个NoticeBean的ArrayList
	 * @param cursor 游标
	 * @return 返回一个NoticeBean的ArrayList
	 */
	public static ArrayList<NoticeBean> toNoticeList(Cursor cursor) {
		// An already closed cursor is rejected as well as a null one, and both give null. An
		// exception during the loop also gives null, while zero rows give an empty list.
		if (cursor == null || cursor.isClosed()) {
			Debug.warn("meipai_db_message_notices", "getMsgNoticesList - cursor is null");
			return null;
		}
		ArrayList<NoticeBean> messageBeans = null;
		try {
			messageBeans = new ArrayList<NoticeBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NoticeBean messageBean = cursorToNotice(cursor);
				if (messageBean != null) {
					messageBeans.add(messageBean);
				}
				cursor.moveToNext();
			}
			Debug.debug("meipai_db_message_notices", "getMsgNoticesList - read cursor messageBeans.size=" 
					+ messageBeans.size() + " cursor.getCount()=" + cursor.getCount());
		} catch (Exception e) {
			Debug.logException(e);
			messageBeans = null;
		} finally {
			// The cursor is closed here on every path after the null check.
			cursor.close();
		}
		if (messageBeans == null) {
			Debug.warn("meipai_db_message_notices", "getMsgNoticesList - cursor is null");
		}
		return messageBeans;
	}

	/*
	 * 将cursor中对应游标的数据取出来处理成一个消息通知对象（若没有读取到对应数据，便返回一个空对象） @param cursor @return
	 * 一个消息对象
	 */
	private static NoticeBean cursorToNotice(Cursor cursor) {
		NoticeBean noticeBean = null;
		if (cursor == null) {
			Debug.warn("meipai_db_message_notices", "change2NoticeBean - cursor is null");
			return noticeBean;
		}
		noticeBean = new NoticeBean();
		int columnIndex;
		
		//notice
		columnIndex = cursor.getColumnIndex("create_at");
		// getColumnIndex returns -1 for a column absent from the cursor, in which case the field
		// keeps its default.
		if (columnIndex != -1) {
			noticeBean.setCreated_at(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("id");
		if (columnIndex != -1) {
			noticeBean.setId(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("type");
		if (columnIndex != -1) {
			noticeBean.setType(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("caption");
		if (columnIndex != -1) {
			noticeBean.setCaption(cursor.getString(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("phone");
		if (columnIndex != -1) {
			noticeBean.setPhone(cursor.getString(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("url");
		if (columnIndex != -1) {
			noticeBean.setUrl(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("avatar");
		if (columnIndex != -1) {
			noticeBean.setAvatar(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("thumbnail_pic");
		if (columnIndex != -1) {
			noticeBean.setThumbnail_pic(cursor.getString(columnIndex));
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
			int isDaren = cursor.getInt(columnIndex);
			if(isDaren == 1){
				user.setDaren(true);
			}else{
				user.setDaren(false);
			}
		}

		//weibo_user
		ExternalPlatformUser weiboUser = new ExternalPlatformUser();
		columnIndex = cursor.getColumnIndex("weibo_user_id");
		if (columnIndex != -1) {
			// The weibo user id is read as a string, whereas the user id above is read as a long.
			weiboUser.setId(cursor.getString(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("weibo_user_screen_name");
		if (columnIndex != -1) {
			weiboUser.setScreen_name(cursor.getString(columnIndex));
		}

		// Both nested objects are set even when their columns held nothing, so callers see empty
		// objects rather than null.
		noticeBean.setUser(user);
		noticeBean.setWeibo_user(weiboUser);
		return noticeBean;
	}
}
