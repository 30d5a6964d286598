package com.renvozo.meipai.db;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The DAO singletons live as long as the test JVM, but Robolectric closes every database after each
 * test, so a later test would write through a closed connection. Tests that run the DAOs call this
 * first; the singletons then open the new test's database, as the app does on first use.
 */
public final class DbTestSupport {

	public static void forgetConnections() throws Exception {
		Field helper = MeiPaiDatabaseHelper.class.getDeclaredField("sInstance");
		helper.setAccessible(true);
		helper.set(null, null);
		for (Object dao : new Object[] { UserDbHelper.getInstance(), UserHomepageDbHelper.getInstance(),
				CommentDbHelper.getInstance(), ContactsDbHelper.getInstance(), FriendsTrendsDao.getInstance(),
				MessageCommentDao.getInstance(), MessageDao.getInstance(), NearbyPeopleDao.getInstance(),
				NearbyPhotosDao.getInstance(), NoticeDao.getInstance(), PhotoDao.getInstance(),
				RemmendPhoneUserDao.getInstance(), RemmendWeiboUserDao.getInstance(), UnreadFriendsTrendsDao.getInstance() }) {
			// CacheListDao's subclasses keep their connections in the base class.
			for (Class<?> c = dao.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == SQLiteDatabase.class && !Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						f.set(dao, null);
					}
				}
			}
		}
	}
}
