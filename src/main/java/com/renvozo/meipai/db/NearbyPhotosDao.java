/*
 * Stores and reads nearby-photo rows in the nearby_photos table through one shared instance. Each
 * method fetches its readable or writable database handle from MeiPaiDatabaseHelper on first use
 * and keeps it in a field, so later calls reuse it and no method has to run before another.
 * NearbyPhotosMapper turns beans into ContentValues and cursors back into bean lists. Writes use
 * replace, so a row that conflicts with an existing unique key is overwritten. The delete methods
 * split rows by is_local: deleteAll keeps local rows, and deleteLocalPhotos removes only them.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class NearbyPhotosDao {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static NearbyPhotosDao instance = new NearbyPhotosDao();

    /**
     * Set lazily by the first method that needs it, then kept for the life of the singleton.
     */
    private SQLiteDatabase readableDb = null;
    private SQLiteDatabase writableDb = null;

    private NearbyPhotosDao() {
    }

    public static NearbyPhotosDao getInstance() {
        return instance;
    }

    private void checkDatabase(SQLiteDatabase database) {

    }


    /**
     * Matches the photo_ids column against the id as text. It returns false only when there is no
     * writable handle or delete reports -1, so deleting zero rows still counts as success.
     */
    public boolean deleteByPhotoId(long photoId) {
        boolean result = true;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if (writableDb != null) {
            String whereClause = "photo_ids=?";
            String[] whereArgs = {String.valueOf(photoId)};
            int rowsAffected = writableDb.delete("nearby_photos", whereClause, whereArgs);
            if (rowsAffected == -1) {
                result = false;
            }
        } else {
            Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photosdeleteByPhotoId--> mWritableDb is null");
            result = false;
        }
        return result;
    }

    /**
     * A true result means replace returned a positive row id; a null bean, a missing handle or a
     * failed replace give false.
     */
    public boolean insert(NearbyPhotosCombinedBean nearbyPhotosCombinedBean) {
        if (nearbyPhotosCombinedBean != null) {
            if (writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb != null) {
                checkDatabase(writableDb);
                ContentValues values = NearbyPhotosMapper.toContentValues(nearbyPhotosCombinedBean);
                long result = writableDb.replace("nearby_photos", null, values);
                Debug.debug("meipai_db_nearby_photos", "meipai_db_nearby_photos-insert replace result is " + result);
                return result > 0;
            } else {
                Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photos-insert mWritableDb is null");
            }
        }
        Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photos-insert the param nearbyPhotosCombinedBean is null");

        return false;
    }

    public boolean insertList(ArrayList<NearbyPhotosCombinedBean> nearbyPhotosBeans) {

        if (nearbyPhotosBeans != null && nearbyPhotosBeans.size() > 0) {
            if (writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb != null) {
                // Every replace runs in one transaction. If an exception escapes the loop,
                // setTransactionSuccessful is skipped, so endTransaction rolls back all rows of
                // the batch.
                writableDb.beginTransaction();
                // Starts at 1 so that Math.min keeps the worst replace result. For replace results
                // 5, 9 and -1 it ends at -1 and the method returns false, yet no exception was
                // thrown, so the two successful rows still commit.
                long result = 1;
                try {
                    for (NearbyPhotosCombinedBean nearbyPhotosCombinedBean : nearbyPhotosBeans) {
                        ContentValues values = NearbyPhotosMapper.toContentValues(nearbyPhotosCombinedBean);
                        result = Math.min(result, writableDb.replace("nearby_photos", null, values));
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
                Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photos-insertNearbyPhotos mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photos-insertNearbyPhotos the param nearbyPhotosBeans is null");
        }
        return false;
    }


    public boolean deleteAll() {
        boolean result = false;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if (writableDb != null) {
            // Removes every row whose is_local is not 1. In SQL a comparison with NULL is not
            // true, so rows whose is_local is NULL are kept as well.
            String whereClause = "is_local<> 1";
            int rowsAffected = writableDb.delete("nearby_photos", whereClause, null);
            result = rowsAffected != -1;
        } else {
            Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photosdeleteAllRecord--> mWritableDb is null");
        }
        return result;
    }

    public ArrayList<NearbyPhotosCombinedBean> queryNearbyPhotoList() {
        ArrayList<NearbyPhotosCombinedBean> nearbyPhotosBeanList = null;

        if (readableDb == null) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }

        if (readableDb != null) {
            // 增加最新照片的排序
            String sql = "select * from nearby_photos order by distance_2_int asc, create_at desc";
            Cursor cursor = readableDb.rawQuery(sql, null);
            // The mapper consumes the cursor; the list is returned as the mapper builds it.
            nearbyPhotosBeanList = NearbyPhotosMapper.toNearbyPhotosList(cursor);

        } else {
            Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photosqueryNearbyPhotoList--> mReadableDb is null");
        }

        // Stays null when no readable handle could be obtained.
        return nearbyPhotosBeanList;
    }

    public int deleteLocalPhotos() {
        int result = -1;

        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if (writableDb != null) {
            String whereClause = "is_local =?";
            String[] whereArgs = {"1"};

            // Returns the number of local rows removed; the -1 start value is returned only when
            // there is no writable handle.
            result = writableDb.delete("nearby_photos", whereClause, whereArgs);

        } else {
            Debug.warn("meipai_db_nearby_photos", "meipai_db_nearby_photosmWritableDb is null!");
        }

        return result;
    }
}
