/*
 * Caches a user's homepage in the homepage_data table, one row per user and city. Photo details
 * are stored separately in the photos table, and the row refers to them through comma-separated id
 * strings. The save methods run a transaction: each photo is written through
 * PhotoDao.updateOrInsert on the shared writable handle, the ids are joined, and the homepage row
 * is then created or updated through updateOrInsert; the timeline is the row with city 0. The
 * query methods read an id string back and pass it to queryPhotosByIds, which resolves it against
 * the photos table.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.fragment.user.HomepageData;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户主页缓存数据库操作<br>
 * <br>
 */
public class UserHomepageDbHelper {
    /**
     * Values of the type argument of savePhotos: cityPageType writes city_page_photo_ids and
     * timelineType writes timeline_photoids.
     */
    private final int cityPageType = 2;
    private SQLiteDatabase readableDb = null;
    private final int timelineType = 1;
    private SQLiteDatabase writableDb = null;
    private static UserHomepageDbHelper instance = new UserHomepageDbHelper();
    
    private UserHomepageDbHelper(){}
    
    public static UserHomepageDbHelper getInstance(){
        return instance;
    }
    
    /**
     * Requires readableDb to be set; every caller in this class fills it first. Returns photos in
     * the order of the id string, skipping ids with no stored photo, and returns null when ids is
     * null or no photo matches. For ids 7,3,9 with photo 3 absent, the IN query returns 7 and 9,
     * and the walk over the split ids yields [7, 9].
     */
    private ArrayList<PhotoBean> queryPhotosByIds(String ids){
        ArrayList<PhotoBean> tQueryPhotosBeans = null;
        if (ids != null) {  
            // ids is inserted verbatim, so it must already be a comma-separated list of numeric
            // ids, as the save methods build it.
            final String tSql = "select * from photos where id in (" + ids + ")";
            DEBUG("queryPhotoTimeline sql2=" + tSql);
            
            final HashMap<String, PhotoBean> tPhotoBeans = PhotoBeanMapper.toPhotoMap(readableDb.rawQuery(tSql, null));
            if (tPhotoBeans != null && !tPhotoBeans.isEmpty()) {
                tQueryPhotosBeans = new ArrayList<PhotoBean>();
                String[] tIdArray = ids.split(",");
                for (String tId : tIdArray) {
                    // The map from PhotoBeanMapper.toPhotoMap is keyed by String, so each split
                    // token is looked up exactly as written.
                    final PhotoBean tPhotoBean = tPhotoBeans.get(tId);
                    if (tPhotoBean != null) {
                        tQueryPhotosBeans.add(tPhotoBean);
                    }
                }
            } 
        }
        return tQueryPhotosBeans;
    }
    
    
    /**
     * 根据homepageData是否存在，决定增加或者修改
     * 
     * @param homepageData 首页用户数据
     * @param values 用于修改到数据库的数据
     * @param whereClause 条件子句
     * @param whereArgs 替换条件子句中的变量
     * @return 更新的行数或插入的行id，失败返回-1
     */
    public synchronized int updateOrInsert(HomepageData homepageData, ContentValues values,  String whereClause, String[] whereArgs ){
        int tResult = -1;
        if ( homepageData != null) {
            if ( writableDb == null ) {
                writableDb= MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb!=null) {
                // Whether the row exists is decided by the user id and city of homepageData, not
                // by whereClause; whereClause and whereArgs only steer the update branch.
                Cursor cursor = writableDb.rawQuery("select * from homepage_data where user_id = "
                        + homepageData.getUid() + " and city = " + homepageData.getCity(), null);
                if (cursor == null || !cursor.moveToFirst()) {
                    // The insert writes every column mapped from homepageData and ignores the
                    // values argument. A new row therefore gets the full bean, while an existing
                    // row gets only the columns in values.
                    ContentValues contentValues = HomepageDataMapper.toContentValues(homepageData);
                    long tInsertedId = writableDb.insert("homepage_data", null, contentValues);
                    DEBUG("meipai_db_user_homepage-updateOrInsert insert result is " + tInsertedId);
                    tResult = (int) tInsertedId;
                } else {
                    //database has homepagedata
                    cursor.close();
                    String table = "homepage_data";
                    DEBUG("table=" + table + " contentValues=" + values + " where " + whereClause + " args=" + whereArgs);
                    // When called from savePhotos or insertCities, this runs inside their open
                    // transaction on the same handle, and the same thread re-enters the
                    // synchronized lock.
                    tResult = writableDb.update(table, values, whereClause, whereArgs);
                    DEBUG("meipai_db_user_homepage-updateOrInsert update result is " + tResult);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                Debug.warn("meipai_db_user_homepage", "UserHomepageDbHelper-updateOrInsert mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_user_homepage", "UserHomepageDbHelper-updateOrInsert the param homepageData is null");
        }
        return tResult;
    }

    /**
     * 查询用户时间轴的照片
     */
    public ArrayList<PhotoBean> queryPhotoTimeline(long userId){
       
        if ( readableDb == null) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }
        if (readableDb != null) {
            // The timeline lives in the row whose city is 0, as written by saveTimelinePhotos.
            String tSql = "select timeline_photoids from homepage_data where user_id = " + userId
                    + " and city = 0";
            DEBUG("queryPhotoTimeline sql=" + tSql);
            Cursor cursor = null;
            String photoIds = null;
            try {
                cursor = readableDb.rawQuery(tSql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("timeline_photoids");
                    if (idIndex != -1) {
                        photoIds = cursor.getString(idIndex);
                    }
                }
            } catch (Exception e) {
                logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after the cursor is closed. A missing row or column leaves photoIds null, which
            // makes queryPhotosByIds return null.
            return queryPhotosByIds(photoIds);
        }
        // Null also when no readable database could be obtained.
        return null;
    }

    /**
     * 查询用户某个城市的照片，没有时返回空列表
     */
    public ArrayList<PhotoBean> queryPhotosOfCity(long userId, int city) {
        
        if ( readableDb == null ) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }
        if (readableDb != null) {
            // Unlike queryPhotoTimeline, this selects the whole row and reads city_page_photo_ids
            // from it.
            String tSql = "select * from homepage_data where user_id = " + userId + " and city = " + city;
            DEBUG("queryPhotoesOfCity sql=" + tSql);
            Cursor cursor = readableDb.rawQuery(tSql, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("city_page_photo_ids");
                    if (idIndex != -1) {
                        String photoIds = cursor.getString(idIndex);
                        // Every exit returns a new list rather than null, so callers can iterate
                        // the result directly. A row with no ids, no matching photos, no row at
                        // all, or an exception each give an empty list.
                        if (TextUtils.isEmpty(photoIds)) {
                            return new ArrayList<PhotoBean>();
                        } else {
                            ArrayList<PhotoBean> photoBeans = queryPhotosByIds(photoIds);
                            return photoBeans == null ? (new ArrayList<PhotoBean>()) : photoBeans;
                        }
                    }
                }
                
            } catch (Exception e) {
                logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return new ArrayList<PhotoBean>();
    }
    
    
    /**
     * 存储城市图片需要先把它们的详细信息存储到照片表
     * 再把图片的id保存到对应的用户、城市数据中
     * 
     * @param userId 用户id
     * @param city 城市id
     * @param photos 照片
     * @param type 城市图片类型,存储图片id的时候，城市宽屏流图片还是城市时间轴图片
     * @return true-存储成功false-存储失败
     */
    public synchronized boolean savePhotos(long userId, int city,
            ArrayList<PhotoBean> photos, int type) {
        // A null or empty photo list saves nothing and returns false without opening a
        // transaction.
        if ( photos != null && photos.size() > 0 ) {
            boolean insertResult =  false;
            if (writableDb==null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            try {
                if (writableDb!=null) {
                    // 通过事务启动批量插入
                    writableDb.beginTransaction();

                    // 存储photoBean,并收集id
                    StringBuilder tStringBuilder=new StringBuilder();
                    for (PhotoBean tPhotoBean : photos) {
                        
                        // Each photo is written through the shared writable handle, so it joins
                        // this transaction. Its own result is only logged, and the photo's id is
                        // appended whatever that result was.
                        boolean tResult = PhotoDao.getInstance().updateOrInsert(writableDb, tPhotoBean);
                        DEBUG("photos-insert replace result is " + tResult);
                        tStringBuilder.append(tPhotoBean.getId()).append(",");
                    }
                    final HomepageData tHomepageData = new HomepageData();
                    if (tStringBuilder != null && tStringBuilder.length() > 0) {
                        // Drops the trailing comma: photos with ids 5 and 8 build 5,8, and this
                        // turns it into 5,8.
                        tStringBuilder.deleteCharAt(tStringBuilder.length() - 1);
                        tHomepageData.setUid(userId);
                        tHomepageData.setCity(city);
                        final ContentValues tContentValues = new ContentValues();
                        // For a type other than timelineType or cityPageType, the photos are still
                        // saved and committed but no homepage row is written, and the method
                        // returns false.
                        if (type == timelineType) {
                            tHomepageData.setTimeline_photoids(tStringBuilder.toString());
                            tContentValues.put("timeline_photoids", tHomepageData.getTimeline_photoids());
                            // updateOrInsert returns the new row id or the count of updated rows,
                            // so either a created or an updated row makes the result true.
                            insertResult = (updateOrInsert(tHomepageData, 
                                    tContentValues, "user_id=" + tHomepageData.getUid() 
                                    + " and city=" + tHomepageData.getCity(), null) > 0);
                        } else if (type == cityPageType) {
                            tHomepageData.setCity_page_photo_ids(tStringBuilder.toString());
                            tContentValues.put("city_page_photo_ids", tHomepageData.getCity_page_photo_ids());
                            insertResult = (updateOrInsert(tHomepageData, 
                                    tContentValues, "user_id=" + tHomepageData.getUid() 
                                    + " and city=" + tHomepageData.getCity(), null) > 0);
                        }
                    }

                    // Reached only if nothing above threw. endTransaction in the finally block
                    // then commits; an exception skips this call and rolls back the photos and the
                    // homepage row together.
                    writableDb.setTransactionSuccessful();
                }
            } catch (Exception e) {
                logException(e);
                insertResult = false;
            } finally {
                try {
                    writableDb.endTransaction();
                } catch (Exception e) {
                    logException(e);
                }
            }
            return insertResult;
        }
        return false;
    }

    /**
     * 插入城市信息<br/>
     * 城市列表为空时删除该用户的数据，为null时清空首页数据
     */
    public synchronized boolean insertCities(long userId, ArrayList<CityBean> tCityBeans) {
        // Each non-null city becomes one homepage row keyed by user and city, written with all
        // mapped columns. The photos it lists are saved first, in the same transaction.
        if (tCityBeans != null && tCityBeans.size() > 0) {
            if ( writableDb == null) {
                writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writableDb!=null) {
                try {
                    writableDb.beginTransaction();
                    // Starts at 1, so a list holding only null entries commits nothing and still
                    // returns true; otherwise the last city's updateOrInsert result decides.
                    long tLastInsertedId = 1;
                    for (CityBean tCityBean : tCityBeans) {
                        if (tCityBean != null) {
                            HomepageData tHomepageData = new HomepageData();
                            tHomepageData.setUid(userId);
                            tHomepageData.setCity(tCityBean.getCity());
                            tHomepageData.setCityName(tCityBean.getCity_name());
                            tHomepageData.setCity_photos_count(tCityBean.getPhotos_count());
                            StringBuilder tIds = new StringBuilder();
                            // A city the server lists without photos has no photos list; it is saved with no ids.
                            if (tCityBean.getPhotos() != null) {
                                for (PhotoBean tPhotoBean : tCityBean.getPhotos()) {
                                    boolean tResult = PhotoDao.getInstance().updateOrInsert(writableDb, tPhotoBean);
                                    DEBUG("photos-insert replace result is " + tResult);
                                    // Ids join in list order: for photos 4 and 6, the bean's front
                                    // photo ids become 4,6 once the trailing comma is removed.
                                    tIds.append(tPhotoBean.getId());
                                    tIds.append(",");
                                }
                            }
                            if (tIds != null
                                    && tIds.length() > 0) {
                                tIds.deleteCharAt(tIds.length() - 1);
                            }
                            tHomepageData.setCity_front_photo_ids(tIds.toString());
                            ContentValues tContentValues = HomepageDataMapper.toContentValues(tHomepageData);
                            tLastInsertedId = updateOrInsert(tHomepageData, tContentValues, "user_id="
                                    + tHomepageData.getUid() + " and city=" + tHomepageData.getCity(), null);
                        }
                    }
                    writableDb.setTransactionSuccessful();
                    // Returning here still runs the finally block, whose endTransaction commits
                    // because setTransactionSuccessful was just called.
                    return tLastInsertedId > 0;
                } catch (Exception e) {
                    // After an exception the transaction rolls back in finally, and control falls
                    // through to the warning and a false result.
                    logException(e);
                } finally {
                    try {
                        writableDb.endTransaction();
                    } catch (Exception e) {
                        logException(e);
                    }
                    
                }
            }
            Debug.warn("meipai_db_user_homepage", "UserHomepageDbHelper-insertCites mWritableDb is null");
        } else {
            if ( tCityBeans != null) {
                return deleteByUserId(userId);
            }
            Debug.warn("meipai_db_user_homepage", "UserHomepageDbHelper-insertCites the param userBean is null");
            // clearHomepages empties homepage_data for every user, not only userId, and its result
            // is discarded.
            clearHomepages();
        }
        return false;
    }
    
    /**
     * 读取城市与其缩略图的映射<br>
     * 1.先读取缓存中所有的城市<br>
     * 2.用城市去查询照片ids字段<br>
     * 
     * @return 城市与其缩略图的映射
     */
    public ArrayList<CityBean> queryCities(long userId) {
        ArrayList<CityBean> tQueryCitiesBeans = null;
        if ( readableDb == null) {
            readableDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }
        if (readableDb != null) {
            // Any row of the user with a city value matches, which includes the city 0 row that
            // holds the timeline.
            String tSql = "select * from homepage_data where user_id = " + userId + " and city is not null";
            DEBUG("queryPhotoTimeline sql=" + tSql);
            Cursor cursor = readableDb.rawQuery(tSql, null);
            ArrayList<HomepageData> homepageDatas = HomepageDataMapper.cursorToList(cursor);
            if (homepageDatas !=null && homepageDatas.size() > 0) {
                tQueryCitiesBeans = new ArrayList<CityBean>();
            }else{
                // No rows gives null rather than an empty list.
                return tQueryCitiesBeans;
            }
            for (HomepageData homepageData : homepageDatas) {
                if ( homepageData != null ) {
                    CityBean tCityBean = new CityBean();
                    tCityBean.setCity(homepageData.getCity());
                    tCityBean.setCity_name( homepageData.getCityName());
                    tCityBean.setPhotos_count( homepageData.getCity_photos_count());
                    String photoIds = homepageData.getCity_page_photo_ids();
                    // Thumbnails prefer the ids saved by saveCityPhotos and fall back to the ids
                    // saved by insertCities; with neither, the city keeps no photo list.
                    if (TextUtils.isEmpty(photoIds)) {
                        photoIds = homepageData.getCity_front_photo_ids();
                    }
                    if ( !TextUtils.isEmpty(photoIds) ) {
                        tCityBean.setPhotos(queryPhotosByIds(photoIds));
                    }
                    tQueryCitiesBeans.add(tCityBean);
                }
            }
        }
        return tQueryCitiesBeans;
    }
    
    public synchronized boolean clearHomepages(){
        boolean result = false;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if (writableDb != null) {
            // delete returns the number of removed rows, so an already empty table still counts as
            // success.
            if ( writableDb.delete("homepage_data", null, null) >=0 ) {
                result = true;
            }
        }
        return result;
    }
    
    public synchronized boolean deleteCity(long userId, int cityID) {
        boolean result = false;
        if (writableDb == null) {
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if (writableDb != null) {
            // Removes only the row for this user and city; removing nothing is still reported as
            // true.
            if ( writableDb.delete("homepage_data", "user_id=" + userId + " and city=" + cityID, null) >=0 ) {
                result = true;
            }
        }
        return result;
    }

    public boolean saveTimelinePhotos(long userId, ArrayList<PhotoBean> photoBeans) {
        // City 0 marks the timeline row that queryPhotoTimeline reads back.
        return savePhotos(userId, 0, photoBeans, timelineType);
    }

    public boolean saveCityPhotos(long userId, int cityID, ArrayList<PhotoBean> photoBeans) {
        // Stores the ids in city_page_photo_ids, which queryPhotosOfCity reads and which
        // queryCities prefers over the front ids.
        return savePhotos(userId, cityID, photoBeans, cityPageType);
    }
    
    /**
     * 清空首页userID下的数据表homepage_data
     * 
     * @param userId
     * @return true-清空成功false-清空失败
     */
    public synchronized boolean deleteByUserId(long userId){
        boolean result = true;
        if( writableDb == null){
            writableDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
        }
        if(writableDb!=null){
            String[] params = {String.valueOf(userId)};
            // The user id is bound as an argument; any non-negative count, including zero, returns
            // true.
            long tResult = writableDb.delete("homepage_data", "user_id=?", params);
            if(tResult >= 0){
                result = true;
            }else{
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }
    

    /**
     * Debug messages go out under the meipai_db_user_homepage tag.
     */
    private void DEBUG(final String msg) {
        Debug.debug("meipai_db_user_homepage", msg);
    }
    
    private void logException(final Exception e) {
        Debug.logException(e);
    }
}
