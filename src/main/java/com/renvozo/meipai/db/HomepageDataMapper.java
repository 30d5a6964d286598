/*
 * Converts HomepageData objects to and from rows with the columns user_id, timeline_photoids,
 * city, city_name, city_front_photo_ids, city_photos_count and city_page_photo_ids.
 * toContentValues builds the values for a write and leaves out each optional field that is null,
 * empty or negative, so the stored column keeps its earlier or default value. cursorToList walks a
 * query result, turns each row into a HomepageData through cursorToHomepageData, keeps only rows
 * whose city is positive, and closes the cursor in every case.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.renvozo.meipai.ui.fragment.user.HomepageData;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class HomepageDataMapper {
    /**
     * user_id is always put; every other column is added only when its value passes the check
     * above it.
     */
    public static ContentValues toContentValues(HomepageData homepageData) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", homepageData.getUid());

        if (homepageData.getTimeline_photoids() != null) {
            contentValues.put("timeline_photoids", homepageData.getTimeline_photoids());
        }

        // A city of 0 passes this check and is stored, but cursorToList later drops rows whose
        // city is 0 or less.
        if (homepageData.getCity() >= 0) {
            contentValues.put("city", homepageData.getCity());
        }
        // TextUtils.isEmpty is true for both null and "", so neither value overwrites a stored
        // city_name.
        if (!TextUtils.isEmpty(homepageData.getCityName())) {
            contentValues.put("city_name", homepageData.getCityName());
        }
        if (homepageData.getCity_front_photo_ids() != null) {
            contentValues.put("city_front_photo_ids", homepageData.getCity_front_photo_ids());
        }
        if (homepageData.getCity_photos_count() >= 0) {
            contentValues.put("city_photos_count", homepageData.getCity_photos_count());
        }
        if (homepageData.getCity_page_photo_ids() != null) {
            contentValues.put("city_page_photo_ids", homepageData.getCity_page_photo_ids());
        }

        return contentValues;
    }

    /**
     * Returns null, not an empty list, when the cursor is null, has no rows or an exception is
     * thrown. When there are rows it returns a list, which is empty if every row has a city of 0
     * or less. The cursor is consumed: it is closed here, so callers must not use it afterwards.
     */
    public static ArrayList<HomepageData> cursorToList(Cursor cursor) {

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ArrayList<HomepageData> homepageTimeline = new ArrayList<HomepageData>();
                    do {
                        HomepageData homepageData = cursorToHomepageData(cursor);
                        // city 小于等于 0 的数据不加入列表
                        if (homepageData != null && homepageData.getCity() > 0) {
                            homepageTimeline.add(homepageData);
                        }
                    } while (cursor.moveToNext());
                    return homepageTimeline;
                } else {
                    Debug.warn("meipai_db_user_homepage", "changeCursor2HomepageData - cursor can't moveToFirst");
                }
            } else {
                Debug.warn("meipai_db_user_homepage", "change2HomepageData - cursor is null");
            }
        } catch (Exception e) {
            Debug.logException(e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * getColumnIndex gives -1 for a column that is not in the query's projection. A query that
     * selects only some columns therefore leaves the other fields at their HomepageData defaults.
     * This method never returns null.
     */
    private static HomepageData cursorToHomepageData(Cursor cursor) {

        HomepageData homepageData = new HomepageData();

        // user_id
        int colUid = cursor.getColumnIndex("user_id");
        if (colUid != -1) {
            long uid = cursor.getLong(colUid);
            homepageData.setUid(uid);
        }

        // timeline_photoids
        int colPhotoIds = cursor.getColumnIndex("timeline_photoids");
        if (colPhotoIds != -1) {
            String photoids = cursor.getString(colPhotoIds);
            homepageData.setTimeline_photoids(photoids);
        }

        int colcity = cursor.getColumnIndex("city");
        if (colcity != -1) {
            int city = cursor.getInt(colcity);
            homepageData.setCity(city);
        }
        int colcity_name = cursor.getColumnIndex("city_name");
        if (colcity_name != -1) {
            String cityName = cursor.getString(colcity_name);
            homepageData.setCityName(cityName);
        }
        int colcity_front_photo_ids = cursor.getColumnIndex("city_front_photo_ids");
        if (colcity_front_photo_ids != -1) {
            String frontIds = cursor.getString(colcity_front_photo_ids);
            homepageData.setCity_front_photo_ids(frontIds);
        }
        int colcity_photos_count = cursor.getColumnIndex("city_photos_count");
        if (colcity_photos_count != -1) {
            int cityPhotoCount = cursor.getInt(colcity_photos_count);
            homepageData.setCity_photos_count(cityPhotoCount);
        }
        int colcity_photo_ids = cursor.getColumnIndex("city_page_photo_ids");
        if (colcity_photo_ids != -1) {
            String cityPhotoIds = cursor.getString(colcity_photo_ids);
            homepageData.setCity_page_photo_ids(cityPhotoIds);
        }

        return homepageData;
    }

}
