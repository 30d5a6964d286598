/*
 * Converts user rows between Android database cursors and UserBean objects, and turns beans back
 * into ContentValues for writes. Reads go through userFromCursor, usersFromCursor or
 * fansFromCursor. These walk the cursor, hand each row to beanFromCursor or fanFromCursor, and
 * close the cursor in a finally block, so a caller must not use the cursor after passing it in.
 * Nested data (interests, avatars, external platforms, weibo user info) lives in text columns as
 * JSON, written and parsed with Gson through the package's TypeToken subclasses. The writers
 * differ in which columns they leave out when values are negative, null or empty.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.bean.user.InterestBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UserBean相关的转换
 */
public class UserConverter  extends BaseConverter {

	/**
	 * Log tag passed to every Debug warning and info call in this class.
	 */
	private static final String TAG = "meipai_db_user";

	/**
	 * Converts only the first row. The result is null when the cursor is null, when it has no
	 * rows, or when reading throws.
	 */
	public static UserBean userFromCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// The finally block still runs before this value is returned, so the cursor is
					// closed on success as well.
					return beanFromCursor(cursor);
				}
			} catch (Exception e) {
				// The exception is logged and swallowed, and control falls through to the final
				// return of null.
				Debug.printException(e);
			} finally {
				cursor.close();
			}
		} else {
			Debug.warn(TAG, "change2UserBean - cursor is null");
		}
		return null;
	}

	/**
	 * An empty cursor gives an empty list, but a null cursor or an exception mid-read gives null,
	 * so callers can tell "no users" from "read failed".
	 */
	public static ArrayList<UserBean> usersFromCursor(Cursor cursor) {
		ArrayList<UserBean> userBeans = null;
		if (cursor != null) {
			try {
				userBeans = new ArrayList<UserBean>();

				UserBean userBean;
				// On an empty cursor moveToFirst returns false, the loop is skipped, and the list
				// stays empty rather than null.
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						userBean = beanFromCursor(cursor);
						if (userBean != null) {
							userBeans.add(userBean);
						}
						// The cursor must advance after every row, including skipped ones, or the
						// loop never reaches isAfterLast.
						cursor.moveToNext();
					}
				}

				// Logging both sizes shows how many rows became beans compared with how many the
				// cursor held.
				Debug.info(TAG, "change2UserBeanList - read cursor userBeans.size=" + userBeans.size() + " cursor.getCount()=" + cursor.getCount());
			} catch (Exception e) {
				Debug.printException(e);
				// The partly filled list is dropped so a failed read is never returned as if it
				// were complete.
				userBeans = null;
			} finally {
				cursor.close();
			}
		}
		// 游标为空或读取失败时返回null
		if (userBeans == null) {
			// Reached both for a null cursor and for a read that threw, despite the wording of the
			// message.
			Debug.warn(TAG, "change2UserBeanList - cursor is null");
		}
		return userBeans;
	}

	/**
	 * Builds a map from user id to FanTypeUser, one entry per row. The same null-versus-empty
	 * rules as usersFromCursor apply, and the capacity of 20 is only an initial size.
	 */
	public static HashMap<Long, FanTypeUser> fansFromCursor(Cursor cursor) {
		HashMap<Long, FanTypeUser> usersMap = null;
		if (cursor != null) {
			try {
				usersMap = new HashMap<Long, FanTypeUser>(20);

				// The return value is ignored. On an empty cursor the position ends after the last
				// row, so isAfterLast is true at once and an empty map is returned.
				cursor.moveToFirst();
				FanTypeUser userBean;
				while (!cursor.isAfterLast()) {
					// The cast holds because fanFromCursor always creates a FanTypeUser.
					userBean = (FanTypeUser) fanFromCursor(cursor);
					if (userBean != null) {
						// Rows with the same user id overwrite one another, so the last such row
						// in cursor order wins.
						usersMap.put(userBean.getId(), userBean);
					}
					cursor.moveToNext();
				}

				Debug.info(TAG, "getFansUserList - read cursor usersMap.size=" + usersMap.size() + " cursor.getCount()=" + cursor.getCount());
			} catch (Exception e) {
				Debug.printException(e);
				usersMap = null;
			} finally {
				cursor.close();
			}
		}
		// 游标为空或读取失败时返回null
		if (usersMap == null) {
			Debug.warn(TAG, "change2HomepageData - cursor is null");
		}
		return usersMap;
	}

	/**
	 * Builds a single avatars column. A null list gives a null column value instead of leaving the
	 * key out.
	 */
	public static ContentValues avatarsToValues(ArrayList<AvatarBean> avatarBeans) {
		ContentValues cv = new ContentValues(1);

		cv.put("avatars", avatarsToJson(avatarBeans));

		return cv;
	}

	/**
	 * Writes all seventeen columns unconditionally, so negative counts and null strings are stored
	 * as they are. This differs from toContentValues, which skips such values.
	 */
	public static ContentValues toUpdateValues(UserBean userBean) {
		ContentValues cv = new ContentValues(17);
		cv.put("user_id", userBean.getId());
		cv.put("screen_name", userBean.getScreen_name());
		cv.put("province", userBean.getProvince());
		cv.put("city", userBean.getCity());
		cv.put("location", userBean.getLocation());
		cv.put("description", userBean.getDescription());
		cv.put("birthday", userBean.getBirthday());
		cv.put("avatar", userBean.getAvatar());
		cv.put("gender", userBean.getGender());
		cv.put("verified", userBean.isVerified());
		cv.put("followers_count", userBean.getFollowers_count());
		cv.put("friends_count", userBean.getFriends_count());
		cv.put("photos_count", userBean.getPhotos_count());
		cv.put("cities_count", userBean.getCities_count());
		cv.put("created_at", userBean.getCreated_at());
		cv.put("following", userBean.isFollowing());
		cv.put("followed_by", userBean.isFollowed_by());

		return cv;
	}

	/**
	 * Profile fields and the two follow flags are always written, even when null. The counts are
	 * written only when they are zero or more.
	 */
	public static ContentValues fanToValues(UserBean userBean) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", userBean.getId());
		cv.put("screen_name", userBean.getScreen_name());
		cv.put("avatar", userBean.getAvatar());
		cv.put("description", userBean.getDescription());
		cv.put("gender", userBean.getGender());
		cv.put("province", userBean.getProvince());
		cv.put("city", userBean.getCity());

		// For example, followers_count -1 leaves the key out so the stored column is untouched by
		// an update, while 0 is written as 0.
		if (userBean.getFollowers_count() >= 0) {
			cv.put("followers_count", userBean.getFollowers_count());
		}
		if (userBean.getFriends_count() >= 0) {
			cv.put("friends_count", userBean.getFriends_count());
		}
		if (userBean.getPhotos_count() >= 0) {
			cv.put("photos_count", userBean.getPhotos_count());
		}
		if (userBean.getCities_count() >= 0) {
			cv.put("cities_count", userBean.getCities_count());
		}

		cv.put("following", userBean.isFollowing());
		cv.put("followed_by", userBean.isFollowed_by());

		return cv;
	}

	/**
	 * Writes only the fields that carry a value: negative numbers and null strings are skipped.
	 * screen_name and created_at are also skipped when empty, but other strings are written even
	 * when they are "". Booleans, following_at and blocking_at are always written.
	 */
	public static ContentValues toContentValues(UserBean userBean) {
        ContentValues values = new ContentValues(28);
        values.put("user_id", userBean.getId());
        if (!TextUtils.isEmpty(userBean.getScreen_name())) {
            values.put("screen_name", userBean.getScreen_name());
        }
        if (userBean.getProvince() >= 0) {
            values.put("province", userBean.getProvince());
        }
        if (userBean.getCity() >= 0) {
            values.put("city", userBean.getCity());
        }
        if (userBean.getLocation() != null) {
            values.put("location", userBean.getLocation());
        }
        if (userBean.getDescription() != null) {
            values.put("description", userBean.getDescription());
        }
        if (userBean.getSchool() != null) {
            values.put("school", userBean.getSchool());
        }
        if (userBean.getProfession() != null) {
            values.put("profession", userBean.getProfession());
        }
        if (userBean.getIndustry() >= 0) {
            values.put("industry", userBean.getIndustry());
        }
        // interestsToJson returns null only for a null list, so an empty interest list is still
        // stored, as "[]".
        String interestsJson = interestsToJson(userBean.getInterests());
        if (interestsJson != null) {
            values.put("interests", interestsJson);
        }
        if (userBean.getBirthday() != null) {
            values.put("birthday", userBean.getBirthday());
        }
        if (userBean.getAvatar() != null) {
            values.put("avatar", userBean.getAvatar());
        }
        if (userBean.getGender() != null) {
            values.put("gender", userBean.getGender());
        }
        values.put("verified", userBean.isVerified());
        if (userBean.getFollowers_count() >= 0) {
            values.put("followers_count", userBean.getFollowers_count());
        }
        if (userBean.getFriends_count() >= 0) {
            values.put("friends_count", userBean.getFriends_count());
        }
        if (userBean.getPhotos_count() >= 0) {
            values.put("photos_count", userBean.getPhotos_count());
        }
        if (userBean.getCities_count() >= 0) {
            values.put("cities_count", userBean.getCities_count());
        }
        if (!TextUtils.isEmpty(userBean.getCreated_at())) {
            values.put("created_at", userBean.getCreated_at());
        }
        values.put("following", userBean.isFollowing());
        values.put("followed_by", userBean.isFollowed_by());
        // Written unconditionally, so a bean whose following_at is 0 stores 0 rather than keeping
        // an earlier value.
        values.put("following_at", userBean.getFollowing_at());
        String externalUserInfoJson = externalUserToJson(userBean.getWeibo_user_info());
        if (externalUserInfoJson != null) {
            values.put("weibo_user_info", externalUserInfoJson);
        }
        // Avatars are stored only when the list is non-null and non-empty and its first entry has
        // an id above 0. A list whose first avatar has id 0 is skipped whole, even if later
        // entries have ids.
        if (userBean.getAvatars() != null && userBean.getAvatars().size() > 0
                && userBean.getAvatars().get(0).getId() > 0) {
            values.put("avatars", avatarsToJson(userBean.getAvatars()));
        }
        // Null platforms give null JSON, and then the column is left out.
        String externalPlatformsJson = platformsToJson(userBean.getExternal_platforms());
        if (externalPlatformsJson != null) {
            values.put("external_platforms", externalPlatformsJson);
        }
        // The blocking fields and the daren flag are written without any check, so they always
        // take the bean's current values.
        values.put("blocking", userBean.isBlocking());
        values.put("blocking_at", userBean.getBlocking_at());
        values.put("blocked_by", userBean.isBlocked_by());
        values.put("is_daren", userBean.isDaren());

        return values;
    }
    
	/**
	 * Only the two relationship flags, for changing follow state without touching other columns.
	 */
	public static ContentValues followToValues(UserBean userBean) {
        ContentValues values = new ContentValues(2);
        values.put("following", userBean.isFollowing());
        values.put("followed_by", userBean.isFollowed_by());
        return values;
    }

	/**
	 * Unlike toContentValues, null platforms are written as a null value, which clears the column
	 * in an update.
	 */
	public static ContentValues platformsToValues(UserBean userBean) {
        ContentValues values = new ContentValues(1);
        values.put("external_platforms", platformsToJson(userBean.getExternal_platforms()));
        return values;
    }

    /**
     * Null input gives null without calling Gson. The type token gives Gson the full generic list
     * type to serialize against.
     */
    public static String interestsToJson(ArrayList<InterestBean> interestBeans) {
        return (interestBeans != null) ? new Gson().toJson(interestBeans, new InterestListWriteType().getType()) : null;
    }

    public static String avatarsToJson(ArrayList<AvatarBean> avatarBeans) {
        return (avatarBeans != null) ? new Gson().toJson(avatarBeans, new AvatarListWriteType().getType()) : null;
    }

    public static String platformsToJson(ExternalPlatforms externalPlatforms) {
        return (externalPlatforms != null) ? new Gson().toJson(externalPlatforms, new PlatformsWriteType().getType()) : null;
    }

    public static String externalUserToJson(ExternalPlatformUser externalPlatformUser) {
        return (externalPlatformUser != null) ? new Gson().toJson(externalPlatformUser, new ExternalUserWriteType().getType()) : null;
    }

    /**
     * Null or empty text gives null without calling Gson. Malformed JSON is logged and also gives
     * null, so one bad column does not abort reading the row.
     */
    public static ArrayList<InterestBean> jsonToInterests(String interestsJson) {
        try {
            return !TextUtils.isEmpty(interestsJson) ? new Gson().fromJson(interestsJson, new InterestListParseType().getType()) : null;
        } catch (JsonSyntaxException e) {
            Debug.printException(e);
        }
        return null;
    }

    /**
     * Same contract as jsonToInterests, for the avatar list.
     */
    public static ArrayList<AvatarBean> jsonToAvatars(String avatarsJson) {
        try {
            return !TextUtils.isEmpty(avatarsJson) ? new Gson().fromJson(avatarsJson, new AvatarListParseType().getType()) : null;
        } catch (JsonSyntaxException e) {
            Debug.printException(e);
        }
        return null;
    }

    /**
     * Same contract as jsonToInterests, for the external platforms object.
     */
    public static ExternalPlatforms jsonToPlatforms(String externalPlatformsJson) {
        try {
            return !TextUtils.isEmpty(externalPlatformsJson) ? new Gson().fromJson(externalPlatformsJson, new PlatformsParseType().getType()) : null;
        } catch (JsonSyntaxException e) {
            Debug.printException(e);
        }
        return null;
    }

    /**
     * Same contract as jsonToInterests, for the weibo user info object.
     */
    public static ExternalPlatformUser jsonToExternalUser(String externalUserJson) {
        try {
            return !TextUtils.isEmpty(externalUserJson) ? new Gson().fromJson(externalUserJson, new ExternalUserParseType().getType()) : null;
        } catch (JsonSyntaxException e) {
            Debug.printException(e);
        }
        return null;
    }
    
    /** 转换游标到UserBean */
	private static UserBean beanFromCursor(Cursor cursor) {
		// Maps the cursor's current row without moving it. Each column is optional: when
		// getColumnIndex gives -1, that field keeps the default of a new UserBean. The result is
		// null only when the cursor itself is null.
		UserBean userBean = null;
		if (cursor != null) {
			userBean = new UserBean();
			int columnIndex;

			columnIndex = cursor.getColumnIndex("user_id");
			if (columnIndex != -1) {
				userBean.setId(cursor.getLong(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("screen_name");
			if (columnIndex != -1) {
				userBean.setScreen_name(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("province");
			if (columnIndex != -1) {
				userBean.setProvince(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("city");
			if (columnIndex != -1) {
				userBean.setCity(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("location");
			if (columnIndex != -1) {
				userBean.setLocation(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("description");
			if (columnIndex != -1) {
				userBean.setDescription(cursor.getString(columnIndex));
			}

            columnIndex = cursor.getColumnIndex("school");
            if (columnIndex != -1) {
                userBean.setSchool(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("profession");
            if (columnIndex != -1) {
                userBean.setProfession(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("industry");
            if (columnIndex != -1) {
                userBean.setIndustry(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("interests");
            if (columnIndex != -1) {
                // The stored text is parsed as JSON; unparsable text leaves interests null instead
                // of failing the row.
                userBean.setInterests(jsonToInterests(cursor.getString(columnIndex)));
            }

			columnIndex = cursor.getColumnIndex("birthday");
			if (columnIndex != -1) {
				userBean.setBirthday(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("avatar");
			if (columnIndex != -1) {
				userBean.setAvatar(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("gender");
			if (columnIndex != -1) {
				userBean.setGender(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("verified");
			if (columnIndex != -1) {
				int verified = cursor.getInt(columnIndex);
				// Flags are stored as integers, and any value above 0 reads as true. For example,
				// 1 gives true, while 0 or -1 give false.
				userBean.setVerified((verified > 0) ? true : false);
			}

			columnIndex = cursor.getColumnIndex("followers_count");
			if (columnIndex != -1) {
				userBean.setFollowers_count(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("friends_count");
			if (columnIndex != -1) {
				userBean.setFriends_count(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("photos_count");
			if (columnIndex != -1) {
				userBean.setPhotos_count(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("cities_count");
			if (columnIndex != -1) {
				userBean.setCities_count(cursor.getInt(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("created_at");
			if (columnIndex != -1) {
				userBean.setCreated_at(cursor.getString(columnIndex));
			}

			columnIndex = cursor.getColumnIndex("following");
			if (columnIndex != -1) {
				int followingV = cursor.getInt(columnIndex);
				// Same integer-to-boolean rule as verified.
				userBean.setFollowing((followingV > 0) ? true : false);
			}

			columnIndex = cursor.getColumnIndex("followed_by");
			if (columnIndex != -1) {
				int followByV = cursor.getInt(columnIndex);
				userBean.setFollowed_by((followByV > 0) ? true : false);
			}

            columnIndex = cursor.getColumnIndex("following_at");
            if (columnIndex != -1) {
                // Read as a long to match the long timestamp written by toContentValues.
                userBean.setFollowing_at(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("weibo_user_info");
            if (columnIndex != -1) {
                // Parsed from JSON, so an empty or malformed value leaves weibo_user_info null.
                userBean.setWeibo_user_info(jsonToExternalUser(cursor.getString(columnIndex)));
            }

            columnIndex = cursor.getColumnIndex("avatars");
            if (columnIndex != -1) {
                // An unparsable or empty avatars column gives a null list, not an empty one.
                userBean.setAvatars(jsonToAvatars(cursor.getString(columnIndex)));
            }

            columnIndex = cursor.getColumnIndex("external_platforms");
            if (columnIndex != -1) {
                // Same JSON parsing rule as avatars; bad text gives null platforms.
                userBean.setExternal_platforms(jsonToPlatforms(cursor.getString(columnIndex)));
            }

            columnIndex = cursor.getColumnIndex("blocking");
            if (columnIndex != -1) {
                int blockingV = cursor.getInt(columnIndex);
                // Same integer-to-boolean rule as the other flags.
                userBean.setBlocking((blockingV > 0) ? true : false);
            }

            columnIndex = cursor.getColumnIndex("blocking_at");
            if (columnIndex != -1) {
                // Read as a long timestamp, matching how blocking_at is written.
                userBean.setBlocking_at(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("blocked_by");
            if (columnIndex != -1) {
                int blockedByV = cursor.getInt(columnIndex);
                userBean.setBlocked_by((blockedByV > 0) ? true : false);
            }

            columnIndex = cursor.getColumnIndex("is_daren");
            if (columnIndex != -1) {
                int isDarenV = cursor.getInt(columnIndex);
                // Any positive stored value marks the user as daren.
                userBean.setDaren((isDarenV > 0) ? true : false);
            }

        } else {
			Debug.warn(TAG, "changeCursor2UserBean - cursor can't moveToFirst");
		}

		return userBean;
	}

	/**
	 * Builds a FanTypeUser from the current row, reading only basic profile fields, counts and
	 * follow flags. School, profession, industry, interests, JSON columns and blocking data are
	 * not read. It does not check the cursor for null, so callers must pass a non-null cursor.
	 */
	private static UserBean fanFromCursor(Cursor cursor) {
		UserBean userBean = null;
		userBean = new FanTypeUser();
		// The indices of the two follow-flag columns are found up front and used at the end of the
		// method.
		int columnFollowingIndex = cursor.getColumnIndex("following");
		int columnFollowedByIndex = cursor.getColumnIndex("followed_by");

		int columnIndex;

		columnIndex = cursor.getColumnIndex("user_id");
		if (columnIndex != -1) {
			userBean.setId(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("screen_name");
		if (columnIndex != -1) {
			userBean.setScreen_name(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("province");
		if (columnIndex != -1) {
			userBean.setProvince(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("city");
		if (columnIndex != -1) {
			userBean.setCity(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("location");
		if (columnIndex != -1) {
			userBean.setLocation(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("description");
		if (columnIndex != -1) {
			userBean.setDescription(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("birthday");
		if (columnIndex != -1) {
			userBean.setBirthday(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("avatar");
		if (columnIndex != -1) {
			userBean.setAvatar(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("gender");
		if (columnIndex != -1) {
			userBean.setGender(cursor.getString(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("verified");
		if (columnIndex != -1) {
			int verified = cursor.getInt(columnIndex);
			userBean.setVerified((verified > 0) ? true : false);
		}

		columnIndex = cursor.getColumnIndex("followers_count");
		if (columnIndex != -1) {
			userBean.setFollowers_count(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("friends_count");
		if (columnIndex != -1) {
			userBean.setFriends_count(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("photos_count");
		if (columnIndex != -1) {
			userBean.setPhotos_count(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("cities_count");
		if (columnIndex != -1) {
			userBean.setCities_count(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("created_at");
		if (columnIndex != -1) {
			userBean.setCreated_at(cursor.getString(columnIndex));
		}

		// FOLLOWING和FOLLOWED_BY
		if (columnFollowingIndex != -1) {
			// A value above 0 means true, the same rule as in beanFromCursor.
			int followingV = cursor.getInt(columnFollowingIndex);
			userBean.setFollowing((followingV > 0) ? true : false);
		}

		if (columnFollowedByIndex != -1) {
			int followByV = cursor.getInt(columnFollowedByIndex);
			userBean.setFollowed_by((followByV > 0) ? true : false);
		}

		return userBean;
	}
}
