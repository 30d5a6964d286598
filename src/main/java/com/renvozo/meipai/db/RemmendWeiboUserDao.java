/*
 * Stores recommended users with their Weibo accounts through CacheListDao's shared list writing
 * and reading, while this class supplies the row mapping. Each row combines the common user_*
 * columns from RemmendUserMapper with external_platform_user_* columns for the Weibo account, and
 * fromCursor reads back the same columns that toContentValues writes.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;

import java.util.ArrayList;

/**
 * 推荐的微博好友: each row holds the Weibo account and the app user behind it.
 */
public class RemmendWeiboUserDao extends CacheListDao<RemmendWeiboUser> {

	/**
	 * The single instance, created when the class loads; the private constructor keeps it the only
	 * one.
	 */
	private static RemmendWeiboUserDao sInstance = new RemmendWeiboUserDao();

	private RemmendWeiboUserDao() {
		super("remmend_weibo_users");
	}

	public static RemmendWeiboUserDao getInstance() {
		return sInstance;
	}

	/**
	 * 存储推荐的微博好友, rows with the same user id are replaced
	 * 
	 * @return 是否储存成功
	 */
	public boolean insertRemmendWeiboUsers(ArrayList<RemmendWeiboUser> users) {
		// A null or empty list returns false without touching the table.
		return insertAll(users);
	}

	@Override
	ContentValues toContentValues(RemmendWeiboUser bean) {
		// 16 is just a capacity hint: nine user columns plus seven Weibo columns.
		ContentValues values = new ContentValues(16);
		RemmendUserMapper.putUser(values, bean.getUser());
		ExternalPlatformUser weibo = bean.getWeibo_user();
		// Without a Weibo account, the external columns are left out of values and only the user
		// columns are written.
		if (weibo != null) {
			values.put("external_platform_user_id", weibo.getId());
			values.put("external_platform_user_screen_name", weibo.getScreen_name());
			values.put("external_platform_user_avatar", weibo.getAvatar());
			values.put("external_platform_user_verified", weibo.isVerified() ? 1 : 0);
			values.put("external_platform_user_verified_reason", weibo.getVerified_reason());
			values.put("external_platform_user_expires_at", weibo.getExpires_at());
			values.put("external_platform_user_token", weibo.getToken());
		}
		return values;
	}

	@Override
	RemmendWeiboUser fromCursor(Cursor cursor) {
		RemmendWeiboUser bean = new RemmendWeiboUser();
		bean.setUser(RemmendUserMapper.readUser(cursor));
		// A Weibo user is attached on every read, even for a row stored without one, so callers
		// never get null here; its verified flag counts only the value 1 as true.
		ExternalPlatformUser weibo = new ExternalPlatformUser();
		weibo.setId(cursor.getString(cursor.getColumnIndex("external_platform_user_id")));
		weibo.setScreen_name(cursor.getString(cursor.getColumnIndex("external_platform_user_screen_name")));
		weibo.setAvatar(cursor.getString(cursor.getColumnIndex("external_platform_user_avatar")));
		weibo.setVerified(cursor.getInt(cursor.getColumnIndex("external_platform_user_verified")) == 1);
		weibo.setVerified_reason(cursor.getString(cursor.getColumnIndex("external_platform_user_verified_reason")));
		weibo.setExpires_at(cursor.getLong(cursor.getColumnIndex("external_platform_user_expires_at")));
		weibo.setToken(cursor.getString(cursor.getColumnIndex("external_platform_user_token")));
		bean.setWeibo_user(weibo);
		return bean;
	}
}
