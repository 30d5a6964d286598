/*
 * Converts between PhotoBean objects and rows of the photos table. toContentValues flattens a
 * bean, with its nested GeoBean and UserBean, into column values for insert, replace or update,
 * and readPhotoBean rebuilds a bean from the cursor's current row. The three public readers walk a
 * cursor into a list, a map keyed by id, or a single bean, and each closes a non-null cursor it is
 * given. Both directions use the same set of column names, so a new field has to be added to both.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoBeanMapper extends BaseConverter {
    /**
     * The bean must not be null. Only known values are put: null strings and negative numbers are
     * left out, so an update keeps the stored column and an insert leaves the column's default.
     * For example comments_count -1 is skipped while 0 is written.
     */
    public static ContentValues toContentValues(PhotoBean photoBean) {
        ContentValues values = new ContentValues();
        if (photoBean.getAudio() != null) {
            values.put("audio", photoBean.getAudio());
        }

        if (photoBean.getAudio_time() >= 0) {
            values.put("audio_time", photoBean.getAudio_time());
        }
        if (photoBean.getCaption() != null) {
            values.put("caption", photoBean.getCaption());
        }
        if (photoBean.getComments_count() >= 0) {
            values.put("comments_count", photoBean.getComments_count());
        }
        if (photoBean.getCreated_at() != null) {
            values.put("created_at", photoBean.getCreated_at());
        }
        GeoBean geoBean = photoBean.getGeo();
        if (geoBean != null) {
            // Latitude and longitude are written together and only when isLegal passes; otherwise
            // an update keeps the stored coordinates, while geo_location is still written whenever
            // it is non-null.
            if (geoBean.isLegal()) {
                values.put("geo_latitude", geoBean.getLatitude());
                values.put("geo_longitude", geoBean.getLongitude());
            }

            if (geoBean.getLocation() != null) {
                values.put("geo_location", geoBean.getLocation());
            }
        }

        if (photoBean.getHeight() >= 0) {
            values.put("height", photoBean.getHeight());
        }
        if (photoBean.getId() >= 0) {
            values.put("id", photoBean.getId());
        }
        if (photoBean.getLikes_count() >= 0) {
            values.put("likes_count", photoBean.getLikes_count());
        }
        // Boolean flags are always written as 1 or 0, so saving false overwrites a stored true.
        values.put("is_liked", photoBean.isIs_liked() ? 1 : 0);
        if (photoBean.getMiddle_pic() != null) {
            values.put("middle_pic", photoBean.getMiddle_pic());
        }
        if (photoBean.getOriginal_pic() != null) {
            values.put("original_pic", photoBean.getOriginal_pic());
        }

        if (photoBean.getSource() != null) {
            values.put("source", photoBean.getSource());
        }
        if (photoBean.getThumbnail_pic() != null) {
            values.put("thumbnail_pic", photoBean.getThumbnail_pic());
        }
        UserBean userBean = photoBean.getUser();
        // User columns are written only when a user is attached; in that case the verified, daren
        // and weibo-binding flags are always written, while id, avatar, gender and screen name
        // follow the null and negative rules.
        if (userBean != null) {
            if (userBean.getId() >= 0) {
                values.put("user_id", photoBean.getUser().getId());
            }
            if (userBean.getAvatar() != null) {
                values.put("user_avatar", userBean.getAvatar());
            }
            if (userBean.getGender() != null) {
                values.put("user_gender", userBean.getGender());
            }
            values.put("user_verified", userBean.isVerified() ? 1 : 0);
            if (userBean.getScreen_name() != null) {
                values.put("user_screen_name", userBean.getScreen_name());
            }
            values.put("user_is_daren", userBean.isDaren() ? 1 : 0);
            values.put("user_is_weibo_binded", userBean.is_weibo_binded() ? 1 : 0);
        }
        if (photoBean.getWidth() >= 0) {
            values.put("width", photoBean.getWidth());
        }
        if (photoBean.getWithUserIDs() != null) {
            values.put("with_users", photoBean.getWithUserIDs());
        }
        if (photoBean.getCampaign() != null) {
            values.put("campaign", photoBean.getCampaign());
        }

        // Written unconditionally, unlike the other ints, so every saved row carries the bean's
        // current state for state-based deletes.
        values.put("create_state", photoBean.getCreate_state());

        if (photoBean.getWeibo_share_caption() != null) {
            values.put("weibo_share_caption", photoBean.getWeibo_share_caption());
        }
        if (photoBean.getQzone_share_caption() != null) {
            values.put("qzone_share_caption", photoBean.getQzone_share_caption());
        }

        return values;
    }

    /**
     * Reads from the first row to the end and skips any null bean. An empty cursor yields an empty
     * list, not null. The cursor is closed in finally whether reading succeeds or throws. After an
     * exception it logs and returns null, the same result as for a null cursor.
     */
    public static ArrayList<PhotoBean> toPhotoList(Cursor cursor) {
        if (cursor != null) {
            try {
                ArrayList<PhotoBean> photoBeans = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PhotoBean photoBean = readPhotoBean(cursor);
                    if (photoBean != null) {
                        photoBeans.add(photoBean);
                    }

                    cursor.moveToNext();
                }
                Debug.debug("meipai_db_photos", "getPhotosList - read cursor photoBeans.size=" + photoBeans.size() + " cursor.getCount()=" + cursor.getCount());
                return photoBeans;
            } catch (Exception e) {
                Debug.logException(e);
            } finally {
                cursor.close();
            }
        }

        Debug.warn("meipai_db_photos", "getPhotosList - cursor is null");
        return null;
    }

    /**
     * Keys are the photo id as decimal text, so rows that share an id leave only the last one read
     * in the map. Empty, null and failing cursors follow the same rules as toPhotoList.
     */
    public static HashMap<String, PhotoBean> toPhotoMap(Cursor cursor) {
        if (cursor != null) {
            try {
                HashMap<String, PhotoBean> photoBeanHashMap = new HashMap<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PhotoBean photoBean = readPhotoBean(cursor);
                    if (photoBean != null) {
                        photoBeanHashMap.put(String.valueOf(photoBean.getId()), photoBean);
                    }

                    cursor.moveToNext();
                }
                Debug.debug("meipai_db_photos", "getPhotosList - read cursor photoBeanHashMap.size=" + photoBeanHashMap.size() + " cursor.getCount()=" + cursor.getCount());
                return photoBeanHashMap;
            } catch (Exception e) {
                Debug.logException(e);
            } finally {
                cursor.close();
            }
        }

        Debug.warn("meipai_db_photos", "getPhotosList - cursor is null");
        return null;
    }

    /**
     * Reads only the first row. A null cursor or one without rows gives null, and both the empty
     * and the read branch close the cursor.
     */
    public static PhotoBean toPhotoBean(Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    return readPhotoBean(cursor);
                } catch (Exception e) {
                    Debug.logException(e);
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }

        Debug.warn("meipai_db_photos", "getPhotoBean - cursor is null");
        return null;
    }

    /**
     * Each column is read only when getColumnIndex finds it (anything but -1), so a query that
     * selects fewer columns still works and the missing fields stay as a new PhotoBean has them. A
     * null cursor gives null.
     */
    private static PhotoBean readPhotoBean(Cursor cursor) {
        PhotoBean photoBean = null;
        if (cursor != null) {
            photoBean = new PhotoBean();


            int audioIndex = cursor.getColumnIndex("audio");
            if (audioIndex != -1) {
                photoBean.setAudio(cursor.getString(audioIndex));
            }

            int audioTimeIndex = cursor.getColumnIndex("audio_time");
            if (audioTimeIndex != -1) {
                photoBean.setAudio_time(cursor.getInt(audioTimeIndex));
            }

            int captionIndex = cursor.getColumnIndex("caption");
            if (captionIndex != -1) {
                photoBean.setCaption(cursor.getString(captionIndex));
            }

            int commentsCount = cursor.getColumnIndex("comments_count");
            if (commentsCount != -1) {
                photoBean.setComments_count(cursor.getInt(commentsCount));
            }

            int createdAtIndex = cursor.getColumnIndex("created_at");
            if (createdAtIndex != -1) {
                photoBean.setCreated_at(cursor.getString(createdAtIndex));
            }

            // A GeoBean is always built and attached, even when the cursor has no geo columns.
            GeoBean geoBean = new GeoBean();

            int latIndex = cursor.getColumnIndex("geo_latitude");
            if (latIndex != -1) {
                geoBean.setLatitude(cursor.getDouble(latIndex));
            }

            int locationIndex = cursor.getColumnIndex("geo_location");
            if (locationIndex != -1) {
                geoBean.setLocation(cursor.getString(locationIndex));
            }

            int longIndex = cursor.getColumnIndex("geo_longitude");
            if (longIndex != -1) {
                geoBean.setLongitude(cursor.getDouble(longIndex));
            }

            photoBean.setGeo(geoBean);

            int heightIndex = cursor.getColumnIndex("height");
            if (heightIndex != -1) {
                photoBean.setHeight(cursor.getInt(heightIndex));
            }

            int idIndex = cursor.getColumnIndex("id");
            if (idIndex != -1) {
                photoBean.setId(cursor.getLong(idIndex));
            }

            int likesCountIndex = cursor.getColumnIndex("likes_count");
            if (likesCountIndex != -1) {
                photoBean.setLikes_count(cursor.getInt(likesCountIndex));
            }

            int isLikeIndex = cursor.getColumnIndex("is_liked");
            if (isLikeIndex != -1) {
                // Only the exact value 1 becomes true; any other value, such as 0 or 2, becomes
                // false. The same rule applies to the user flags below.
                int isliked = cursor.getInt(isLikeIndex);
                if (isliked == 1) {
                    photoBean.setIs_liked(true);
                } else {
                    photoBean.setIs_liked(false);
                }
            }

            int middlePicIndex = cursor.getColumnIndex("middle_pic");
            if (middlePicIndex != -1) {
                photoBean.setMiddle_pic(cursor.getString(middlePicIndex));
            }

            int originalPicIndex = cursor.getColumnIndex("original_pic");
            if (originalPicIndex != -1) {
                photoBean.setOriginal_pic(cursor.getString(originalPicIndex));
            }

            int sourceIndex = cursor.getColumnIndex("source");
            if (sourceIndex != -1) {
                photoBean.setSource(cursor.getString(sourceIndex));
            }

            int thumnailPicIndex = cursor.getColumnIndex("thumbnail_pic");
            if (thumnailPicIndex != -1) {
                photoBean.setThumbnail_pic(cursor.getString(thumnailPicIndex));
            }

            // As with the GeoBean, a UserBean is always attached, filled only from the user
            // columns present.
            UserBean userBean = new UserBean();

            int userIDIndex = cursor.getColumnIndex("user_id");
            if (userIDIndex != -1) {
                userBean.setId(cursor.getLong(userIDIndex));
            }

            int userAvatarIndex = cursor.getColumnIndex("user_avatar");
            if (userAvatarIndex != -1) {
                userBean.setAvatar(cursor.getString(userAvatarIndex));
            }

            int userGenderIndex = cursor.getColumnIndex("user_gender");
            if (userGenderIndex != -1) {
                userBean.setGender(cursor.getString(userGenderIndex));
            }

            int userVerifiedIndex = cursor.getColumnIndex("user_verified");
            if (userVerifiedIndex != -1) {
                int verified = cursor.getInt(userVerifiedIndex);
                if (verified == 1) {
                    userBean.setVerified(true);
                } else {
                    userBean.setVerified(false);
                }
            }

            int userIsDarenIndex = cursor.getColumnIndex("user_is_daren");
            if (userIsDarenIndex != -1) {
                int isDaren = cursor.getInt(userIsDarenIndex);
                if (isDaren == 1) {
                    userBean.setDaren(true);
                } else {
                    userBean.setDaren(false);
                }
            }

            int userIsWeiBoBinded = cursor.getColumnIndex("user_is_weibo_binded");
            if (userIsWeiBoBinded != -1) {
                int isBinded = cursor.getInt(userIsWeiBoBinded);
                if (isBinded == 1) {
                    userBean.set_is_weibo_binded(true);
                } else {
                    userBean.set_is_weibo_binded(false);
                }
            }

            int userScreenNameIndex = cursor.getColumnIndex("user_screen_name");
            if (userScreenNameIndex != -1) {
                userBean.setScreen_name(cursor.getString(userScreenNameIndex));
            }

            photoBean.setUser(userBean);

            int widthIndex = cursor.getColumnIndex("width");
            if (widthIndex != -1) {
                photoBean.setWidth(cursor.getInt(widthIndex));
            }

            int withUsersIndex = cursor.getColumnIndex("with_users");
            if (withUsersIndex != -1) {
                photoBean.setWithUserIds(cursor.getString(withUsersIndex));
            }

            int createStateIndex = cursor.getColumnIndex("create_state");
            if (createStateIndex != -1) {
                photoBean.setCreate_state(cursor.getInt(createStateIndex));
            }

            int campaignIndex = cursor.getColumnIndex("campaign");
            if (campaignIndex != -1) {
                photoBean.setCampaign(cursor.getString(campaignIndex));
            }

            int weiboCaptionIndex = cursor.getColumnIndex("weibo_share_caption");
            if (weiboCaptionIndex != -1) {
                photoBean.setWeibo_share_caption(cursor.getString(weiboCaptionIndex));
            }

            int qzoneCaptionIndex = cursor.getColumnIndex("qzone_share_caption");
            if (qzoneCaptionIndex != -1) {
                photoBean.setQzone_share_caption(cursor.getString(qzoneCaptionIndex));
            }
        } else {
            Debug.warn("meipai_db_photos", "change2PhotoBean - cursor is null");
        }
        return photoBean;
    }
}
