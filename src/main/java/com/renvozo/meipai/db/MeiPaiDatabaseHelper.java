/*
 * Creates and upgrades the app's SQLite database, and gives the DAOs the same helper through
 * getInstance. onCreate builds all tables from the SQL strings held in fields. onUpgrade brings
 * older files up to version 4 by adding columns with ALTER TABLE, choosing the steps by the stored
 * version. The two static clear methods reset cached data by calling into other DAOs and do not
 * touch the helper instance themselves.
 */
package com.renvozo.meipai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;

/**
 * 数据库帮助类
 */
public class MeiPaiDatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名称 */
	public static final String DATABASE_NAME = "meipai.db";
	/** 当前版本 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Assigned only inside getInstance while still null, so all callers share one helper and the
	 * database it opens.
	 */
	private static MeiPaiDatabaseHelper sInstance;

	/**
	 * Synchronized so two threads cannot both see null and build two helpers; it uses the
	 * application context so the helper does not keep an activity alive.
	 */
	public static synchronized MeiPaiDatabaseHelper getInstance() {
		if (sInstance == null) {
			// MeiPaiApplication.getInstance must already be set when the first DAO asks for the
			// helper, since its context is taken here.
			sInstance = new MeiPaiDatabaseHelper(MeiPaiApplication
					.getInstance().getApplicationContext());
		}
		return sInstance;
	}

	/** 创建用户表 */
    private String createUsersTable = "CREATE TABLE \"users\" (\n"
            +"\"user_id\"  INTEGER NOT NULL,\n"
            +"\"screen_name\"  TEXT(41) NOT NULL ON CONFLICT ABORT,\n"
            +"\"province\"  INTEGER,\n"
            +"\"city\"  INTEGER,\n"
            +"\"location\"  TEXT,\n"
            +"\"description\"  TEXT,\n"
            +"\"school\"  TEXT,\n"
            +"\"profession\"  TEXT,\n"
            +"\"industry\"  INTEGER,\n"
            +"\"interests\"  TEXT,\n"
            +"\"birthday\"  TEXT,\n"
            +"\"avatar\"  TEXT DEFAULT NULL,\n"
            +"\"gender\"  TEXT,\n"
            +"\"verified\"  INTEGER,\n"
            +"\"followers_count\"  INTEGER,\n"
            +"\"friends_count\"  INTEGER,\n"
            +"\"photos_count\"  INTEGER,\n"
            +"\"cities_count\"  INTEGER,\n"
            +"\"created_at\"  TEXT,\n"
            +"\"following\"  INTEGER,\n"
            +"\"followed_by\"  INTEGER,\n"
            +"\"following_at\"  INTEGER,\n"
            +"\"weibo_user_info\"  TEXT,\n"
            +"\"avatars\"  TEXT,\n"
            +"\"external_platforms\"  TEXT,\n"
            + "\"blocking\"  INTEGER,\n"
            + "\"blocking_at\"  INTEGER,\n"
            + "\"blocked_by\"  INTEGER,\n"
            +"PRIMARY KEY (\"user_id\")\n"
            +");";

	/** 创建and-移动到我表 */
    private String createMessageCommentsTable = "CREATE TABLE \"message_comments\" (\n"
            + "\"type\"  TEXT NOT NULL,\n"
            + "\"caption\"  TEXT,\n"
            + "\"comment_id\"  INTEGER NOT NULL,\n"
            + "\"comment_content\"  TEXT,\n"
            + "\"comment_create_at\"  TEXT,\n"
            + "\"user_id\"  INTEGER NOT NULL,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"photo_id\"  INTEGER,\n"
            + "\"photo_uid\"  INTEGER,\n"
            + "\"photo_thumbnail_pic\"  TEXT,\n"
            + "\"user_is_daren\"  INTEGER,\n"
            + "PRIMARY KEY (\"comment_id\")\n"
            + ");";


	/** 创建and-trends表 */
    private String createMessageTrendsTable = "CREATE TABLE \"message_trends\" (\n"
        	+ "\"id\"  INTEGER NOT NULL,\n"
            + "\"create_at\"  TEXT,\n"
            + "\"type\"  TEXT NOT NULL,\n"
            + "\"photo_id\"  INTEGER,\n"
            + "\"photo_thumbnail_pic\"  TEXT,\n"
            + "\"user_id\"  INTEGER,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"uid\"  INTEGER,\n"
            + "\"message_uid\"  INTEGER,\n"
            + "\"user_is_daren\"  INTEGER,\n"
            + "PRIMARY KEY (\"id\" ASC)\n"
            + ");";

	/** 创建公告表 */
    private String createMessageNoticesTable = "CREATE TABLE \"message_notices\" (\n"
        	+ "\"id\"  INTEGER NOT NULL,\n"
            + "\"type\"  TEXT NOT NULL,\n"
            + "\"caption\"  TEXT,\n"
            + "\"thumbnail_pic\"  TEXT,\n"
            + "\"create_at\"  TEXT,\n"
            + "\"url\"  TEXT,\n"
            + "\"phone\"  TEXT,\n"
            + "\"user_id\"  INTEGER,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"weibo_user_id\"  INTEGER,\n"
            + "\"weibo_user_screen_name\"  TEXT,\n"
            + "\"avatar\"  TEXT,\n"
            + "\"user_is_daren\"  INTEGER,\n"
            + "PRIMARY KEY (\"id\")\n"
            + ");";

	/** 创建PhotoBeans表 */
    private String createPhotosTable = "CREATE TABLE \"photos\" (\n"
            + "\"id\"  INTEGER NOT NULL,\n"
            + "\"caption\"  TEXT,\n"
            + "\"source\"  TEXT,\n"
            + "\"geo_location\"  TEXT,\n"
            + "\"geo_longitude\"  TEXT,\n"
            + "\"geo_latitude\"  TEXT,\n"
            + "\"thumbnail_pic\"  TEXT,\n"
            + "\"middle_pic\"  TEXT,\n"
            + "\"original_pic\"  TEXT,\n"
            + "\"width\"  INTEGER,\n"
            + "\"height\"  INTEGER,\n"
            + "\"audio\"  TEXT,\n"
            + "\"audio_time\"  INTEGER,\n"
            + "\"created_at\"  TEXT,\n"
            + "\"comments_count\"  INTEGER,\n"
            + "\"is_liked\"  INTEGER,\n"
            + "\"likes_count\"  INTEGER,\n"
            + "\"user_id\"  INTEGER,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_gender\"  TEXT,\n"
            + "\"user_verified\"  INTEGER,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"with_users\"  TEXT,\n"
            + "\"comments\"  TEXT,\n"
            + "\"create_state\"  INTEGER,\n"
            + "\"campaign\"  TEXT,\n"
            + "\"qzone_share_caption\"  TEXT,\n"
            + "\"weibo_share_caption\"  TEXT,\n"
            + "\"user_is_daren\"  INTEGER,\n"
            + "\"user_is_weibo_binded\"  INTEGER,\n"
            + "PRIMARY KEY (\"id\" ASC)\n"
            + ");";

	/** 创建friends_trendsidsTable表 */
    private String createFriendsTrendsTable = "CREATE TABLE \"friends_trends\" (\n"
            + "\"photo_id\"  INTEGER NOT NULL,\n"
            + "\"is_local\"  INTEGER,\n"
        	+ "PRIMARY KEY (\"photo_id\" ASC)\n"
            + ");";

	/** 创建评论表 */
    private String createCommentsTable = "CREATE TABLE \"comments\" (\n"
            + "\"id\"  INTEGER NOT NULL,\n"
            + "\"photo_id\"  INTEGER NOT NULL,\n"
            + "\"content\"  TEXT,\n"
            + "\"created_at\"  TEXT,\n"
            + "\"user_id\"  INTEGER,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_verified\"  INTEGER,\n"
            + "PRIMARY KEY (\"id\" ASC, \"photo_id\" ASC)\n"
            + ");";

	/** 创建nearby_photos表 */
    private String createNearbyPhotosTable = "CREATE TABLE \"nearby_photos\" (\n"
            + "\"distance\"  TEXT NOT NULL,\n"
            + "\"distance_2_int\"  INTEGER,\n"
            + "\"create_at\"  INTEGER,\n"
            + "\"photo_ids\"  TEXT NOT NULL,\n"
            + "\"is_local\"  INTEGER,\n"
            + "PRIMARY KEY (\"photo_ids\" ASC)\n"
            + ");";

	/** 创建nearby_peoples表 */
    private String createNearbyPeoplesTable = "CREATE TABLE \"nearby_peoples\" (\n"
            + "\"user_id\"  INTEGER NOT NULL,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_isverified\"  INTEGER,\n"
            + "\"user_gender\"  TEXT,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"distance\"  TEXT NOT NULL,\n"
            + "\"user_is_daren\"  INTEGER,\n"
            + "PRIMARY KEY (\"user_id\" ASC)\n"
            + ");";

	/** 创建homepage_data表 */
    private String createHomepageDataTable = "CREATE TABLE \"homepage_data\" (\n"
            + "\"user_id\"   NOT NULL,\n"
            + "\"city\"  INTEGER,\n"
            + "\"timeline_photoids\"  TEXT,\n"
            + "\"city_name\"  TEXT,\n"
            + "\"city_front_photo_ids\"  TEXT,\n"
            + "\"city_photos_count\"  INTEGER,\n"
            + "\"city_page_photo_ids\"  TEXT,\n"
            + "PRIMARY KEY (\"user_id\" ASC, \"city\")\n"
            + ");";

	/** 创建unread_friends_trendsTable表 */
    private String createUnreadFriendsTrendsTable = "CREATE TABLE \"unread_friends_trends\" (\n"
            + "\"id\"  TEXT NOT NULL,\n"
            + "\"thumbnail_pic\"  TEXT,\n"
            + "PRIMARY KEY (\"id\")\n"
            + ");";

	/** 创建remmend_weibo_usersTable表 */
	private String createRemmendWeiboUsersTable = "CREATE TABLE \"remmend_weibo_users\" (\n"
			+ "\"external_platform_user_id\"  TEXT,\n"
			+ "\"external_platform_user_screen_name\"  TEXT,\n"
			+ "\"external_platform_user_avatar\"  TEXT,\n"
			+ "\"external_platform_user_verified\"  INTEGER,\n"
			+ "\"external_platform_user_verified_reason\"  TEXT,\n"
			+ "\"external_platform_user_expires_at\"  INTEGER,\n"
			+ "\"external_platform_user_token\"  TEXT,\n"
			+ "\"user_id\"  INTEGER,\n"
			+ "\"user_screen_name\"  TEXT,\n"
			+ "\"user_avatar\"  TEXT,\n"
			+ "\"user_gender\"  TEXT,\n"
			+ "\"user_verified\"  INTEGER,\n"
			+ "\"user_blocking\"  INTEGER,\n"
            + "\"user_blocked_by\"  INTEGER,\n"
			+ "\"user_following\"  INTEGER,\n"
			+ "\"user_followed_by\"  INTEGER,\n"
			+ "PRIMARY KEY (\"user_id\")\n" + ");";

	/** 创建remmend_phone_usersTable表 */
    private String createRemmendPhoneUsersTable = "CREATE TABLE \"remmend_phone_users\" (\n"
            + "\"phone\"  TEXT,\n"
            + "\"contacts_name\"  TEXT,\n"
            + "\"user_id\"  INTEGER,\n"
            + "\"user_avatar\"  TEXT,\n"
            + "\"user_screen_name\"  TEXT,\n"
            + "\"user_gender\"  TEXT,\n"
            + "\"user_verified\"  INTEGER,\n"
            + "\"user_following\"  INTEGER,\n"
            + "\"user_followed_by\"  INTEGER,\n"
            + "\"user_blocking\"  INTEGER,\n"
            + "\"user_blocked_by\"  INTEGER,\n"
            + "PRIMARY KEY (\"user_id\" ASC)\n"
            + ");";

	/** 创建contactsTable表 */
    private String createContactsTable = "CREATE TABLE \"contacts\" (\n"
            + "\"contacts_name\"  TEXT,\n"
            + "\"contacts_phone\"  TEXT NOT NULL,\n"
            + "PRIMARY KEY (\"contacts_phone\")\n"
            + ");";

	/** 清除缓存的用户相关数据, 保留当前登录用户的信息 */
	public static void resetUserData() {
		// Calls PhotoDao.deleteAll first, then the user and homepage helpers; unlike clearAllData
		// it makes no call to the message, notice, nearby or recommendation DAOs.
		PhotoDao.getInstance().deleteAll();
		OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication
				.getInstance());
		// The stored OAuth uid marks the signed-in user; when none is stored or the uid is 0 or
		// less, clearUsers runs instead of deleteUsersExcept.
		if (oauth != null && oauth.getUid() > 0) {
			UserDbHelper.getInstance().deleteUsersExcept(oauth.getUid());
		} else {
			UserDbHelper.getInstance().clearUsers();
		}
		// Homepages are cleared whichever branch ran above.
		UserHomepageDbHelper.getInstance().clearHomepages();
	}

	/** 清除各数据表中的缓存数据 */
	public static void clearAllData() {
		// The calls run one after another outside any shared transaction; if one throws, the later
		// ones are not reached.
		NoticeDao.getInstance().deleteAllNotices();
		MessageDao.getInstance().deleteAllMessages();
		MessageCommentDao.getInstance().deleteAll();

		UserHomepageDbHelper.getInstance().clearHomepages();

		// For photos this calls deleteUnfinished rather than the deleteAll used by resetUserData.
		PhotoDao.getInstance().deleteUnfinished();

		// Nearby, unread-trend and recommendation caches are cleared last; the friends_trends,
		// comments and contacts tables get no call here.
		NearbyPhotosDao.getInstance().deleteLocalPhotos();

		UnreadFriendsTrendsDao.getInstance().deleteAll();

		RemmendPhoneUserDao.getInstance().deleteAll();
		RemmendWeiboUserDao.getInstance().deleteAll();

	}

	private MeiPaiDatabaseHelper(Context context) {
		// The null factory gives default cursors; passing DATABASE_VERSION makes SQLiteOpenHelper
		// call onCreate for a new file and onUpgrade when the stored version is lower.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each execSQL runs one CREATE TABLE; none of the tables reference another, so their order
		// does not matter.
		db.execSQL(createUsersTable);
		// message_comments is keyed on comment_id, which is what lets MessageCommentDao's replace
		// overwrite a comment already stored.
		db.execSQL(createMessageCommentsTable);
		db.execSQL(createMessageTrendsTable);
		db.execSQL(createMessageNoticesTable);
		db.execSQL(createPhotosTable);
		// friends_trends holds only photo_id as primary key plus is_local, matching the two values
		// FriendsTrendsConverter writes.
		db.execSQL(createFriendsTrendsTable);
		db.execSQL(createCommentsTable);
		db.execSQL(createNearbyPhotosTable);
		db.execSQL(createNearbyPeoplesTable);
		db.execSQL(createHomepageDataTable);
		db.execSQL(createUnreadFriendsTrendsTable);
		db.execSQL(createRemmendWeiboUsersTable);
		db.execSQL(createRemmendPhoneUsersTable);
		db.execSQL(createContactsTable);

		// While onCreate runs on a new file, getVersion still returns 0 because SQLiteOpenHelper
		// sets the version only after onCreate returns, so this adds is_daren, which the users
		// CREATE statement lacks.
		if (db.getVersion() <= 1) {
			addIsDarenToUsers(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases do not fall through, so each lists every step from its version to 4: from 1 it
		// adds the daren and weibo columns, nearby_photos.is_local and users.is_daren; from 2 the
		// last two; from 3 only users.is_daren.
		switch (oldVersion) {
			case 1: {
				addUserColumns(db);
				addIsLocalColumn(db);
				addIsDarenToUsers(db);
				break;
			}

			case 2: {
				addIsLocalColumn(db);
				addIsDarenToUsers(db);
				break;
			}

			case 3: {
				addIsDarenToUsers(db);
				break;
			}

			// Versions without a case get no schema change.
			default:
				break;
		}
	}

	/**
	 * SQLite rejects ADD COLUMN for a column that already exists, so each path must call this
	 * exactly once; no CREATE string defines users.is_daren.
	 */
	private void addIsDarenToUsers(SQLiteDatabase db) {
		String excuteUpdateUser = "ALTER TABLE users ADD COLUMN is_daren INTEGER";
		db.execSQL(excuteUpdateUser);
	}

	/**
	 * The user_is_daren and user_is_weibo_binded columns are already in the CREATE statements, so
	 * these ALTER strings serve only files upgraded from version 1, through addUserColumns.
	 */
	private String alterMessageCommentsAddDaren = "ALTER TABLE message_comments ADD COLUMN user_is_daren INTEGER;";

	private String alterMessageTrendsAddDaren = "ALTER TABLE message_trends ADD COLUMN user_is_daren INTEGER;";

	private String alterMessageNoticesAddDaren = "ALTER TABLE message_notices ADD COLUMN user_is_daren INTEGER;";

	private String alterNearbyPeoplesAddDaren = "ALTER TABLE nearby_peoples ADD COLUMN user_is_daren INTEGER;";

	private String alterPhotosAddDaren = "ALTER TABLE photos ADD COLUMN user_is_daren INTEGER;";
	private String alterPhotosAddWeiboBinded = "ALTER TABLE photos ADD COLUMN user_is_weibo_binded INTEGER;";

	/**
	 * Called only from the version-1 upgrade; SQLiteOpenHelper runs onUpgrade in a transaction, so
	 * a failing ALTER undoes the earlier ones and leaves the stored version unchanged.
	 */
	private void addUserColumns(SQLiteDatabase db) {
		db.execSQL(alterPhotosAddDaren);
		db.execSQL(alterPhotosAddWeiboBinded);
		db.execSQL(alterNearbyPeoplesAddDaren);
		db.execSQL(alterMessageCommentsAddDaren);
		db.execSQL(alterMessageNoticesAddDaren);
		db.execSQL(alterMessageTrendsAddDaren);
	}

	/**
	 * nearby_photos already has is_local in its CREATE statement; only upgrades from versions 1
	 * and 2 run this.
	 */
	private String alterNearbyPhotosAddIsLocal = "ALTER TABLE nearby_photos ADD COLUMN is_local INTEGER";

	private void addIsLocalColumn(SQLiteDatabase db) {
		db.execSQL(alterNearbyPhotosAddIsLocal);
	}
}
