/*
 * Maps NearbyPeopleBean objects to and from nearby_peoples rows, flattening the nested user into
 * user_ columns next to a distance column. toNearbyPeopleList iterates the cursor, builds one bean
 * per row through cursorToNearbyPeople and closes the cursor in a finally block. Every bean it
 * returns carries a user object.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class NearbyPeopleMapper extends BaseConverter {
	
	public static ContentValues toContentValues(NearbyPeopleBean bean) {
		ContentValues values = new ContentValues(6);
		
		// The user is dereferenced without a check, so each bean passed in must carry a non-null
		// user.
		UserBean user = bean.getUser();
		values.put("user_id", user.getId());
		values.put("user_avatar", user.getAvatar());
		values.put("user_gender", user.getGender());
		// Both booleans are stored as 1 or 0, and on read only the value 1 becomes true.
		if (user.isVerified()) {
			values.put("user_isverified", 1);
		} else {
			values.put("user_isverified", 0);
		}
		if (user.isDaren()) {
			values.put("user_is_daren", 1);
		} else {
			values.put("user_is_daren", 0);
		}
		values.put("user_screen_name", user.getScreen_name());
		
		values.put("distance", bean.getDistance());
		
		return values;
	}

	/**
	 * 将数据库游标转化为一个NearbyPeopleBean的ArrayList
	 * @param cursor 游标
	 * @return 返回一个NearbyPeopleBean的ArrayList
	 */
	public static ArrayList<NearbyPeopleBean> toNearbyPeopleList(Cursor cursor) {
		// A null cursor, or an exception while reading, yields null. Zero rows yield an empty
		// list.
		if (cursor == null) {
			Debug.warn("meipai_db_nearby_peoples", "getNearbyPeopleBeanList - cursor is null");
			return null;
		}
		ArrayList<NearbyPeopleBean> nearbyPeopleBeans = null;
		try {
			nearbyPeopleBeans = new ArrayList<NearbyPeopleBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NearbyPeopleBean nearbyPeopleBean = cursorToNearbyPeople(cursor);
				if (nearbyPeopleBean != null) {
					nearbyPeopleBeans.add(nearbyPeopleBean);
				}
				cursor.moveToNext();
			}
			Debug.debug("meipai_db_nearby_peoples", "getNearbyPeopleBeanList - read cursor nearbyPeopleBeans.size=" 
					+ nearbyPeopleBeans.size() + " cursor.getCount()=" + cursor.getCount());
		} catch (Exception e) {
			Debug.logException(e);
			nearbyPeopleBeans = null;
		} finally {
			// Closing in finally releases the cursor even when a row fails to convert.
			cursor.close();
		}
		if (nearbyPeopleBeans == null) {
			Debug.warn("meipai_db_nearby_peoples", "getNearbyPeopleBeanList - cursor is null");
		}
		return nearbyPeopleBeans;
	}

	/*
	 * 将cursor中对应游标的数据取出来处理成一个附近的人对象（若没有读取到对应数据，便返回一个空对象） @param cursor @return
	 * 一个附近的人对象
	 */
	private static NearbyPeopleBean cursorToNearbyPeople(Cursor cursor) {
		NearbyPeopleBean nearbyPeopleBean = null;
		if (cursor == null) {
			Debug.warn("meipai_db_nearby_peoples", "change2NearbyPeopleBean--> cursor is null!");
			return nearbyPeopleBean;
		}
		nearbyPeopleBean = new NearbyPeopleBean();
		int columnIndex;
		//user
		UserBean user = new UserBean();
		// A column missing from the cursor (index -1) is skipped, which leaves that user field at
		// its default.
		columnIndex = cursor.getColumnIndex("user_id");
		if (columnIndex != -1) {
			user.setId(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("user_avatar");
		if (columnIndex != -1) {
			user.setAvatar(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("user_gender");
		if (columnIndex != -1) {
			user.setGender(cursor.getString(columnIndex));
		}
		
		columnIndex = cursor.getColumnIndex("user_isverified");
		if (columnIndex != -1) {
			int isVerified = cursor.getInt(columnIndex);
			if (isVerified == 1) {
				user.setVerified(true);
			} else {
				user.setVerified(false);
			}
		}
		columnIndex = cursor.getColumnIndex("user_is_daren");
		if (columnIndex != -1) {
			int isDaren = cursor.getInt(columnIndex);
			if (isDaren == 1) {
				user.setDaren(true);
			} else {
				user.setDaren(false);
			}
		}
		columnIndex = cursor.getColumnIndex("user_screen_name");
		if (columnIndex != -1) {
			user.setScreen_name(cursor.getString(columnIndex));
		}

		// The user is attached even when no user column was present.
		nearbyPeopleBean.setUser(user);
		
		//distance
		columnIndex = cursor.getColumnIndex("distance");
		if (columnIndex != -1) {
			// getFloat converts the stored value, e.g. the text "2.5" becomes 2.5f, which is the
			// value queryNearbyPeopleList sorts on.
			nearbyPeopleBean.setDistance(cursor.getFloat(columnIndex));
		}
		return nearbyPeopleBean;
	}
}
