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
		for (Object dao : new Object[] { UserDbHelper.getInstance(), UserHomepageDbHelper.getInstance() }) {
			for (Field f : dao.getClass().getDeclaredFields()) {
				if (f.getType() == SQLiteDatabase.class && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(dao, null);
				}
			}
		}
	}
}
