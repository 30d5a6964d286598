/*
 * Singleton access to a users table in the database from MeiPaiDatabaseHelper, together with
 * per-user lists of fan and following ids kept in PreferenceUtil. The readable and writable
 * database handles are opened on first use and then cached in fields that all methods share. To
 * save a fan or following list, each user row is replaced inside one transaction and the
 * comma-joined ids are stored under a prefix plus the owner uid. To read a list, those ids are
 * loaded, cut to a limit, fetched with an IN query and filtered by relation flags. Other methods
 * insert, update or delete single rows using ContentValues built by UserConverter. Most of the
 * writers are synchronized on the instance.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDbHelper {
    /**
     * log tag
     */
    private final static String tag = "meipai_db_user";
    /**
     * 实例
     */
    private static UserDbHelper mInstance = new UserDbHelper();
    /**
     * 数据库句柄
     */
    private SQLiteDatabase mReadableDb = null;
    /**
     * Both handles start null. The first call that needs a handle opens it and stores it here, and
     * later calls reuse it. Nothing in this class closes or clears either handle.
     */
    private SQLiteDatabase mWritableDb = null;

    private String mQueryByUidSql = "select * from users where user_id=?;";
    /**
     * Left open on purpose. Callers append "(" + ids + ");", so the ids string goes into the SQL
     * text unchanged and must be a comma-separated list of numeric user ids.
     */
    private String mQueryInSql = "select * from users where user_id IN ";

    /**
     * The preference key is this prefix followed by the owner uid. For example, uid 42 gives
     * "FANS_IDS_STRING42".
     */
    private final String FANS_IDS_STRING = "FANS_IDS_STRING";
    /**
     * The key text is "FOLLOWERS_IDS_STRING" and not the constant's name. Saved following lists
     * are found under that text plus the uid, so changing the text would lose them.
     */
    private final String FOLLOWING_IDS_STRING = "FOLLOWERS_IDS_STRING";

    private UserDbHelper() {
    }

    /**
     * @Description: 获取单例
     */
    public static UserDbHelper getInstance() {
        return mInstance;
    }

    /**
     * @Description: 截取ids
     */
    private String truncateIds(int limit, String ids) {
        // Keeps only the first limit ids. Example: with limit 2, "5,8,13" splits into 3 parts; 3 >
        // 2, so the builder holds "5,8," and deleting the last comma gives "5,8". A null or empty
        // string, or a list with at most limit ids, comes back unchanged. With limit 0 nothing is
        // appended, so the whole string is returned. A negative limit makes new String[limit]
        // throw.
        if (!TextUtils.isEmpty(ids)) {
            String[] fanids = ids.split(",");
            if (fanids.length > limit) {
                String[] truncated = new String[limit];
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < limit; i++) {
                    stringBuilder.append(fanids[i]).append(",");
                    truncated[i] = fanids[i];
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    ids = stringBuilder.toString();
                }
            }
        }
        return ids;
    }

    /**
     * @Description: 根据uids查询粉丝类型users
     */
    private ArrayList<FanTypeUser> queryFanTypeUsers(String uids, int type) {
        // Returns null when the database is unavailable or no row matches. Results follow the
        // order of the ids in uids, not the database order, because each split id is looked up in
        // the map that fansFromCursor keys by user id. Type 1 keeps users with the followed_by
        // flag set and type 2 keeps those with the following flag set. Any other type gives an
        // empty list. Ids with no row are skipped, and an id listed twice adds the same user
        // twice.
        ArrayList<FanTypeUser> fanTypeUsers = null;
        if (mReadableDb == null) {
            MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
            mReadableDb = dbHelper.getReadableDatabase();
        }
        if (mReadableDb != null) {
            String sql = mQueryInSql + "(" + uids + ");";
            Debug.debug(tag, "UserDbHelper-queryFanTypeUsersByUids execute sql: " + sql);
            Cursor cursor = mReadableDb.rawQuery(sql, null);
            HashMap<Long, FanTypeUser> results = UserConverter.fansFromCursor(cursor);
            FanTypeUser fanTypeUser;
            if (results != null && results.size() > 0) {
                String[] fids = uids.split(",");
                // Sized for every requested id, which is the most the loop can add.
                fanTypeUsers = new ArrayList<FanTypeUser>(fids.length);
                for (String id : fids) {
                    // Each entry must parse as a long. An entry with spaces, such as " 8", makes
                    // parseLong throw, and this method does not catch it.
                    fanTypeUser = results.get(Long.parseLong(id));
                    if (fanTypeUser != null) {
                        if (type == 1 && fanTypeUser.isFollowed_by()) {
                            fanTypeUsers.add(fanTypeUser);
                        } else if (type == 2 && fanTypeUser.isFollowing()) {
                            fanTypeUsers.add(fanTypeUser);
                        }
                    }
                }
            }
            Debug.debug(tag, "UserDbHelper-queryFanTypeUsersByUids userBean: " + fanTypeUsers);
        } else {
            Debug.warn(tag, "UserDbHelper-queryFanTypeUsersByUids mReadableDb is null");
        }
        return fanTypeUsers;
    }

    /**
     * @Description: 根据 user id 获取 user bean
     */
    public UserBean queryByUid(long uid) {
        // The uid is passed as a bound argument, not pasted into the SQL. Returns null when the
        // readable database is unavailable; otherwise it returns whatever userFromCursor builds
        // from the result.
        UserBean result = null;
        if (mReadableDb == null) {
            MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
            mReadableDb = dbHelper.getReadableDatabase();
        }
        if (mReadableDb != null) {
            String[] selections = new String[]{Long.toString(uid)};
            Cursor cursor = mReadableDb.rawQuery(mQueryByUidSql, selections);
            result = UserConverter.userFromCursor(cursor);
            Debug.debug(tag, "UserDbHelper-queryByUid userBean: " + result);
        } else {
            Debug.warn(tag, "UserDbHelper-queryByUid mReadableDb is null");
        }
        return result;
    }

    /**
     * @Description: 获取放丝 bean 列表
     */
    public ArrayList<FanTypeUser> getFans(long uid, int limit) {
        // Reads only data saved locally by saveFans. Returns null when no list is stored for uid
        // or when queryFanTypeUsers finds nothing. The result is cut to limit entries before the
        // query, so at most limit fans come back.
        final String key = FANS_IDS_STRING + uid;
        String result = PreferenceUtil.getInstance().getString(key, null);
        result = truncateIds(limit, result);
        ArrayList<FanTypeUser> fans = null;
        if (!TextUtils.isEmpty(result)) {
            fans = queryFanTypeUsers(result, 1);
        }
        return fans;
    }

    /**
     * @Description: 根据 user ids 查询 user 对象
     */
    public ArrayList<UserBean> queryUsersByUids(String uids) {
        // Returns every matching row as converted by usersFromCursor, in the order that converter
        // produces, with no relation filtering. uids has the same format rule as in
        // queryFanTypeUsers.
        ArrayList<UserBean> userBeans = null;
        if (mReadableDb == null) {
            MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
            mReadableDb = dbHelper.getReadableDatabase();
        }
        if (mReadableDb != null) {
            String sql = mQueryInSql + "(" + uids + ");";
            Cursor cursor = mReadableDb.rawQuery(sql, null);
            userBeans = UserConverter.usersFromCursor(cursor);
        } else {
            Debug.warn(tag, "meipai_db_user-queryUsersByUids mReadableDb is null");
        }
        return userBeans;
    }

    /**
     * @Description: 保存放丝列表
     */
    public boolean saveFans(long uid, ArrayList<FanTypeUser> fans) {
        return saveFanTypeUsers(uid, fans, FANS_IDS_STRING);
    }

    /**
     * @Description: 保存用户列表
     */
    public synchronized boolean saveFanTypeUsers(long uid, ArrayList<FanTypeUser> fans, String key) {
        // All replaces run in one transaction. A replace drops a row that conflicts with the new
        // one and then inserts the new one. Because success is overwritten on each pass, the
        // returned flag reflects only the last replace. Returns false for a null or empty list, a
        // missing database or any exception.
        boolean result = false;
        if (fans != null && fans.size() > 0) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    mWritableDb.beginTransaction();
                    long success = 1;
                    ContentValues values;
                    UserBean bean;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Ids are appended in the order of the fans list, and this is the order that
                    // getFans and getFollowers later return.
                    for (UserBean aFans : fans) {
                        bean = aFans;
                        stringBuilder.append(bean.getId()).append(",");
                        values = UserConverter.fanToValues(bean);
                        success = mWritableDb.replace("users", null, values);
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        String uids = stringBuilder.toString();
                        Debug.debug(tag, "UserDbHelper-insertFanTypeUsers uids: " + uids);
                        // The id string is saved with a synchronous commit inside the database
                        // transaction, and a rollback of the rows does not undo it.
                        PreferenceUtil.getInstance().edit().putString(key + uid, uids).commit();
                    }
                    mWritableDb.setTransactionSuccessful();
                    // Returning from inside try still runs the finally block. Because
                    // setTransactionSuccessful was called, endTransaction commits.
                    return success > 0;
                } catch (Exception e) {
                    // If an exception is thrown, endTransaction runs without the success mark and
                    // rolls back every replace. Control then falls through to the warning below
                    // and returns false.
                    Debug.logException(e);
                } finally {
                    mWritableDb.endTransaction();
                }
            }
            // Also reached after a caught exception, not only when the handle is null.
            Debug.warn(tag, "UserDbHelper-insertFanTypeUsers mWritableDb is null");
        } else {
            Debug.warn(tag, "UserDbHelper-insertFanTypeUsers the param userBean is null");
        }
        return result;
    }

    /**
     * @Description: 插入单个用户
     */
    public boolean insertUser(UserBean userBean) {
        // Uses replace, so a row that conflicts with the new values is removed before the insert
        // rather than merged with it. Unlike most writers here, this method is not synchronized.
        boolean result = false;
        if (userBean != null) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    long success = mWritableDb.replace("users", null, UserConverter.toContentValues(userBean));
                    Debug.debug(tag, "UserDbHelper-insert replace result is " + success);
                    return success > 0;
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }
            Debug.warn(tag, "UserDbHelper-insert mWritableDb is null");
        } else {
            Debug.warn(tag, "UserDbHelper-insert the param userBean is null");
        }
        return result;
    }

    /**
     * 批量更新或者插入用户
     */
    public synchronized boolean updateOrInsertUsers(ArrayList<UserBean> users) {
        // result becomes true once the database is ready and is ANDed with each user's outcome. A
        // single failed write therefore returns false, yet the transaction still commits the
        // writes that succeeded. Null elements are skipped. The nested synchronized calls lock the
        // same instance again, which Java monitors allow.
        boolean result = false;
        if (users != null && users.size() > 0) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    result = true;
                    mWritableDb.beginTransaction();
                    for (UserBean user : users) {
                        if (user != null) {
                            result &= updateOrInsertUser(user);
                        }
                    }
                    mWritableDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Debug.logException(e);
                } finally {
                    mWritableDb.endTransaction();
                }
            } else {
                Debug.warn(tag, "meipai_db_usermWritableDb is null");
            }
        } else {
            Debug.warn(tag, "meipai_db_user-updateOrInsertUsers users is null");
        }
        return result;
    }

    /**
     * @Description：获取关注目录
     */
    public ArrayList<FanTypeUser> getFollowers(long uid, int limit) {
        final String key = FOLLOWING_IDS_STRING + uid;
        String result = PreferenceUtil.getInstance().getString(key, null);
        result = truncateIds(limit, result);
        ArrayList<FanTypeUser> following = null;
        if (!TextUtils.isEmpty(result)) {
            following = queryFanTypeUsers(result, 2);
        }
        return following;
    }

    /**
     * 清除所有 users
     */
    public synchronized boolean clearUsers() {
        // A delete with a null where clause removes every row and returns the number removed, so
        // any result other than -1 counts as success, including 0 when the table was already
        // empty.
        boolean result = false;
        if (mWritableDb == null) {
            MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
            mWritableDb = dbHelper.getWritableDatabase();
        }
        if (mWritableDb != null && mWritableDb.delete("users", null, null) != -1) {
            result = true;
        }
        return result;
    }

    /**
     * 清除除去当前用户之外所有 users
     */
    public synchronized boolean deleteUsersExcept(long id) {
        // Keeps only the row whose user_id equals id. Returns false only when the database cannot
        // be opened or delete returns -1.
        boolean result = true;
        if (mWritableDb == null) {
            MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
            mWritableDb = dbHelper.getWritableDatabase();
        }
        if (mWritableDb != null) {
            String[] args = {String.valueOf(id)};
            if (mWritableDb.delete("users", "user_id <> ?", args) == -1) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @Description: 保存关注列表
     */
    public boolean saveFollowers(long uid, ArrayList<FanTypeUser> follows) {
        return saveFanTypeUsers(uid, follows, FOLLOWING_IDS_STRING);
    }

    /**
     * 更新或者插入用户
     */
    public synchronized boolean updateOrInsertUser(UserBean user) {
        boolean result = false;
        if (user != null) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    // This existence check runs on the writable handle so it sees rows written
                    // earlier in an open transaction, such as the one in updateOrInsertUsers.
                    String sql = "select * from users where user_id = " + user.getId();
                    Cursor cursor = mWritableDb.rawQuery(sql, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        // 查询到说明已经存在，需要更新
                        cursor.close(); // 手动关闭cursor，否则引起句柄未关闭
                        int success;
                        // An existing row is changed with toUpdateValues, while a new row below is
                        // written with toContentValues.
                        ContentValues values = UserConverter.toUpdateValues(user);
                        String _where = "user_id=?";
                        String[] _whereArgs = {String.valueOf(user.getId())};
                        success = mWritableDb.update("users", values, _where, _whereArgs);
                        Debug.debug(tag, "meipai_db_user-updateOrInsert update result is " + success);
                        // True only if at least one row was updated.
                        return success > 0;
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // insert returns the new row id, or -1 on failure, so success > 0 means a
                        // row was added.
                        long success = mWritableDb.insert("users", null, UserConverter.toContentValues(user));
                        Debug.debug(tag, "meipai_db_user-updateOrInsert insert result is " + success);
                        return success > 0;
                    }
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }
            Debug.warn(tag, "meipai_db_user-updateOrInsert mWritableDb is null");
        } else {
            Debug.warn(tag, "meipai_db_user-updateOrInsert the param photoBean is null");
        }
        return result;
    }

    /**
     * @Description: 更新用户的头像字段,更新成功返回true
     */
    public synchronized boolean updateAvatars(long uid, ArrayList<AvatarBean> avatars) {
        // success >= 0 is true even when no row has this uid. For example, an update that matches
        // 0 rows still returns true, so true does not prove a stored user was changed.
        boolean result = false;
        if (avatars != null && avatars.size() > 0) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    long success;
                    String _where = "user_id=?";
                    String[] _whereArgs = {Long.toString(uid)};
                    ContentValues values = UserConverter.avatarsToValues(avatars);
                    success = mWritableDb.update("users", values, _where, _whereArgs);
                    Debug.debug(tag, "UserDbHelper-updateAvatars update result is " + success);
                    return success >= 0;
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }
            Debug.warn(tag, "UserDbHelper-updateAvatars mWritableDb is null");
        } else {
            Debug.warn(tag, "UserDbHelper-updateAvatars the param ArrayList<AvatarBean> list is null");
        }
        return result;
    }

    /**
     * 更新绑定信息
     */
    public synchronized boolean updateBindInfo(UserBean userBean) {
        // Writes only the columns that platformsToValues returns for this user's id. As in
        // updateAvatars, a return of true includes the case where no row matched.
        boolean result = false;
        if (userBean != null) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    long success;
                    String _where = "user_id=?";
                    String[] _whereArgs = {Long.toString(userBean.getId())};
                    ContentValues values = UserConverter.platformsToValues(userBean);
                    success = mWritableDb.update("users", values, _where, _whereArgs);
                    Debug.debug(tag, "UserDbHelper-updateBindInfo update result is " + success);
                    return success >= 0;
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }
            Debug.warn(tag, "UserDbHelper-updateBindInfo mWritableDb is null");
        } else {
            Debug.warn(tag, "UserDbHelper-updateBindInfo the param userBean is null");
        }
        return result;
    }

    /**
     * 更新其他信息
     */
    public boolean updateOtherInfo(UserBean userBean) {
        // Writes only the columns that followToValues returns, keyed by the user's id, and returns
        // true even when 0 rows match. This method is not synchronized, unlike updateBindInfo.
        boolean result = false;
        if (userBean != null) {
            if (mWritableDb == null) {
                MeiPaiDatabaseHelper dbHelper = MeiPaiDatabaseHelper.getInstance();
                mWritableDb = dbHelper.getWritableDatabase();
            }
            if (mWritableDb != null) {
                try {
                    long success;
                    String _where = "user_id=?";
                    String[] _whereArgs = {Long.toString(userBean.getId())};
                    ContentValues values = UserConverter.followToValues(userBean);
                    success = mWritableDb.update("users", values, _where, _whereArgs);
                    Debug.debug(tag, "UserDbHelper-updateBindInfo update result is " + success);
                    return success >= 0;
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }
            Debug.warn(tag, "UserDbHelper-updateBindInfo mWritableDb is null");
        } else {
            Debug.warn(tag, "UserDbHelper-updateBindInfo the param userBean is null");
        }
        return result;
    }
}
