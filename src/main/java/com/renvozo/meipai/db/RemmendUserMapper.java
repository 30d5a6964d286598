/*
 * Copies a UserBean to and from the user_* columns, so both recommendation DAOs store and restore
 * the user part of a row the same way. putUser and readUser must name the same nine columns to
 * keep rows round-tripping.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.user.UserBean;

/**
 * The user_* columns that remmend_weibo_users and remmend_phone_users share. Flags are stored as
 * 1 or 0.
 */
class RemmendUserMapper extends BaseConverter {

	/**
	 * Writes nine columns into values, which the caller creates and fills further; user is read
	 * without a null check, so it must not be null.
	 */
	static void putUser(ContentValues values, UserBean user) {
		values.put("user_id", user.getId());
		values.put("user_screen_name", user.getScreen_name());
		values.put("user_avatar", user.getAvatar());
		values.put("user_gender", user.getGender());
		values.put("user_verified", user.isVerified() ? 1 : 0);
		values.put("user_following", user.isFollowing() ? 1 : 0);
		values.put("user_followed_by", user.isFollowed_by() ? 1 : 0);
		values.put("user_blocking", user.isBlocking() ? 1 : 0);
		values.put("user_blocked_by", user.isBlocked_by() ? 1 : 0);
	}

	/**
	 * Builds a new UserBean from the cursor's current row; a flag is true only when its column
	 * holds exactly 1, so any other number reads as false.
	 */
	static UserBean readUser(Cursor cursor) {
		UserBean user = new UserBean();
		user.setId(cursor.getLong(cursor.getColumnIndex("user_id")));
		user.setScreen_name(cursor.getString(cursor.getColumnIndex("user_screen_name")));
		user.setAvatar(cursor.getString(cursor.getColumnIndex("user_avatar")));
		user.setGender(cursor.getString(cursor.getColumnIndex("user_gender")));
		user.setVerified(cursor.getInt(cursor.getColumnIndex("user_verified")) == 1);
		user.setFollowing(cursor.getInt(cursor.getColumnIndex("user_following")) == 1);
		user.setFollowed_by(cursor.getInt(cursor.getColumnIndex("user_followed_by")) == 1);
		user.setBlocking(cursor.getInt(cursor.getColumnIndex("user_blocking")) == 1);
		user.setBlocked_by(cursor.getInt(cursor.getColumnIndex("user_blocked_by")) == 1);
		return user;
	}
}
