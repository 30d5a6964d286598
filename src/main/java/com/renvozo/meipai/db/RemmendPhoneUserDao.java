package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.user.RemmendPhoneUser;

import java.util.ArrayList;

/**
 * 通讯录推荐好友: the phone number, its name in the address book and the app user behind it.
 */
public class RemmendPhoneUserDao extends CacheListDao<RemmendPhoneUser> {

	private static RemmendPhoneUserDao sInstance = new RemmendPhoneUserDao();

	private RemmendPhoneUserDao() {
		super("remmend_phone_users");
	}

	public static RemmendPhoneUserDao getInstance() {
		return sInstance;
	}

	/**
	 * 存储通讯录推荐好友, rows with the same user id are replaced
	 * 
	 * @return 是否储存成功
	 */
	public boolean insertRemmendPhoneUsers(ArrayList<RemmendPhoneUser> users) {
		return insertAll(users);
	}

	@Override
	ContentValues toContentValues(RemmendPhoneUser bean) {
		ContentValues values = new ContentValues(11);
		RemmendUserMapper.putUser(values, bean.getUser());
		values.put("phone", bean.getPhone());
		values.put("contacts_name", bean.getDb_contacts_name());
		return values;
	}

	@Override
	RemmendPhoneUser fromCursor(Cursor cursor) {
		RemmendPhoneUser bean = new RemmendPhoneUser();
		bean.setUser(RemmendUserMapper.readUser(cursor));
		bean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		bean.setDb_contacts_name(cursor.getString(cursor.getColumnIndex("contacts_name")));
		return bean;
	}
}
