/*
 * Reads and writes PhotoBean rows in the photos table through one shared instance, with
 * PhotoBeanMapper doing every conversion between beans and rows. Database handles come from
 * MeiPaiDatabaseHelper on first use and stay cached in two fields. insert and insertList write
 * with replace, save goes through updateOrInsert to update an existing id or insert a new one, and
 * the delete methods remove by id, by create_state or everything. Most write methods are
 * synchronized on the instance, so those calls do not interleave with each other.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class PhotoDao{

    private static PhotoDao instance = new PhotoDao();

    private SQLiteDatabase readableDb = null;
    private SQLiteDatabase writableDb = null;

    private PhotoDao() {
    }

    public static PhotoDao getInstance() {
        return instance;
    }

    private void checkDatabase(SQLiteDatabase database) {

    }

    /**
     * The id is a long, so it is written straight into the SQL text. The mapper returns the first
     * matching row as a bean, or null when no row matches.
     */
    public PhotoBean queryPhotoById(long photoId) {
        if (readableDb == null) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }

        String querySQL = "select * from photos where id =(" + photoId + ")";
        Cursor cursor = readableDb.rawQuery(querySQL, null);

        PhotoBean photoBean = PhotoBeanMapper.toPhotoBean(cursor);

        return photoBean;
    }

    /**
     * Takes a comma-separated id string and binds each id as its own parameter. For "12, 34" the
     * split and trim give {"12","34"}, the placeholders become "?,?", and the query is "select *
     * from photos where id in (?,?) order by created_at desc". Returns null when the id string is
     * null.
     */
    public ArrayList<PhotoBean> queryPhotoList(String photoIdList) {
        ArrayList<PhotoBean> photoBeansList = null;

        if (readableDb == null) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }

        if (photoIdList != null) {

            // 增加最新照片的排序
            String sql = "select * from photos where id in (%s) order by created_at desc";

            String[] photoIds = photoIdList.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < photoIds.length; i++) {
                photoIds[i] = photoIds[i].trim();
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }

            String querySQL = String.format(sql, placeholders.toString());

            Cursor cursor = readableDb.rawQuery(querySQL, photoIds);

            photoBeansList = PhotoBeanMapper.toPhotoList(cursor);
        } else {
            Debug.warn("queryFriendsTrendsList photoIds is null!");
        }

        return photoBeansList;
    }

    /**
     * 检查记录是否已存在，存在则更新，否则插入
     */
    public synchronized boolean updateOrInsert(SQLiteDatabase database, PhotoBean photoBean) {
        if (photoBean != null) {
            if (database != null) {
                boolean result = false;
                // Selects the row only to test whether it exists. The method is synchronized so
                // that two calls for the same id cannot both miss the row and both insert.
                String queryIfExistSql = "select * from photos where id = " + photoBean.getId();
                Cursor cursor = database.rawQuery(queryIfExistSql, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // The cursor is closed before the write in both branches.
                    cursor.close();

                    String whereClause = "id=?";
                    String[] whereArgs = {String.valueOf(photoBean.getId())};
                    checkDatabase(database);
                    ContentValues values = PhotoBeanMapper.toContentValues(photoBean);
                    // update touches only the columns in values, so fields the mapper left out
                    // keep their stored data.
                    int rowsAffected = database.update("photos", values, whereClause, whereArgs);
                    Debug.debug("meipai_db_photos", "meipai_db_photos-updateOrInsert update result is " + rowsAffected);
                    result = rowsAffected > 0;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    checkDatabase(database);
                    ContentValues values = PhotoBeanMapper.toContentValues(photoBean);
                    // insert returns -1 on failure, which makes the result false.
                    long insertAffected = database.insert("photos", null, values);
                    Debug.debug("meipai_db_photos", "meipai_db_photos-updateOrInsert insert result is " + insertAffected);
                    result = insertAffected > 0;
                }

                return result;
            } else {
                Debug.warn("meipai_db_photos", "meipai_db_photos-updateOrInsert mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_photos", "meipai_db_photos-updateOrInsert the param photoBean is null");
        }

        return false;
    }

    public synchronized boolean insert(PhotoBean photoBean) {
        boolean result = false;
        if (photoBean != null) {
            if (writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb != null) {
                checkDatabase(writableDb);
                ContentValues values = PhotoBeanMapper.toContentValues(photoBean);
                // replace drops a row that conflicts on a unique key and inserts a new one, so
                // unlike save, columns the mapper left out get their defaults instead of keeping
                // old values.
                long addResult = writableDb.replace("photos", null, values);
                Debug.debug("meipai_db_photos", "meipai_db_photos-insert replace result is " + addResult);
                result = addResult > 0;
            } else {
                Debug.warn("meipai_db_photos", "meipai_db_photos-insert mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_photos", "meipai_db_photos-insert the param photoBean is null");
        }

        return result;
    }

    public synchronized boolean insertList(ArrayList<PhotoBean> photoBeans) {

        if (photoBeans != null && photoBeans.size() > 0) {
            if (writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb != null) {
                writableDb.beginTransaction();
                // Holds only the last replace result, so that row alone decides the return value.
                // For results 3, -1 and 8 it returns true. An exception sets -1 and the batch is
                // rolled back because setTransactionSuccessful is skipped.
                long result = -1;
                try {
                    for (PhotoBean photoBean : photoBeans) {
                        ContentValues values = PhotoBeanMapper.toContentValues(photoBean);
                        result = writableDb.replace("photos", null, values);
                    }
                    writableDb.setTransactionSuccessful();
                } catch (Exception ex) {
                    Debug.logException(ex);
                    result = -1;
                } finally {
                    writableDb.endTransaction();
                }
                return (result > 0);
            } else {
                Debug.warn("meipai_db_photos", "meipai_db_photos-insertPhotos mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_photos", "meipai_db_photos-insertPhotos the param photoBeans is null");
        }
        return false;
    }

    public synchronized boolean deleteAll() {
        boolean result = false;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }

        if (writableDb != null) {
            // A null where clause removes every row; the result is false only when no writable
            // handle exists.
            int rowsAffected = writableDb.delete("photos", null, null);
            result = rowsAffected != -1;
        }

        return result;
    }

    public synchronized boolean deletePhotoById(long photoId) {

        boolean result = false;
        // Any exception from getting the handle or deleting is logged and the method returns
        // false.
        try {
            if (writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }

            if (writableDb != null) {
                String whereClause = "id =?";
                String[] whereArgs = {String.valueOf(photoId)};
                checkDatabase(writableDb);
                int rowsAffected = writableDb.delete("photos", whereClause, whereArgs);
                result = rowsAffected != -1;
            } else {
                result = false;
                Debug.warn("meipai_db_photos", "deletePhotoById--> db is null!");
            }
        } catch (Exception e) {
            Debug.logException(e);
        }

        return result;
    }

    public synchronized boolean save(PhotoBean photoBean) {
        // A missing handle is not checked here; updateOrInsert then logs a warning and returns
        // false.
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }

        return updateOrInsert(writableDb, photoBean);
    }

    /**
     * 删除所有的失败/正在上传的数据
     */
    public int deleteUnfinished() {
        int deleteCount = -1;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }

        if (writableDb != null) {

            // The two placeholders are bound to the FAILED and UPLOADING state values. The method
            // returns the number of rows removed, or -1 when there is no writable handle.
            String whereSendingClause = "create_state=? or create_state=?";
            String[] whereArgs = new String[]{String.valueOf(PhotoBean.CreateState.FAILED.getValue()), String.valueOf(PhotoBean.CreateState.UPLOADING.getValue())};
            deleteCount = writableDb.delete("photos", whereSendingClause, whereArgs);
        } else {
            Debug.warn("meipai_db_photos" + "meipai_db_photos-->mWritableDb is null");
        }

        return deleteCount;
    }
}
