/*
 * Reads and writes push bookkeeping in the private "push" SharedPreferences file through one-key
 * helpers, each committing its write at once. Four timestamps mark the newest loaded friend feed,
 * comment, message and notice. saveRemind stores a whole set of unread totals with its own
 * timestamp, and getRemindBean reads that set back. The comment, message and notice counts share
 * their keys with those totals, so the per-type setters and resets change what getRemindBean
 * returns later.
 */
package com.renvozo.meipai.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.meipai.bean.push.RemindBean;

/**
 * Push state kept in the "push" preferences file: the created_at (seconds) of the newest friend
 * feed, comment, message and notice the user has loaded, which Notifier uses to drop stale
 * pushes, and the last unread totals (RemindBean). The comment, message and notice totals are
 * the per-type counts shown on notifications and badges.
 */
public class PushHelper {
    /**
     * The key names are the stored file's format: renaming one leaves the value already on the
     * device unread, and its getter returns 0.
     */
    private static final String KEY_FEED_TIME = "feed_timestamp";
    private static final String KEY_COMMENT_TIME = "comment_timestamp";
    private static final String KEY_MESSAGE_TIME = "message_timestamp";
    private static final String KEY_NOTICE_TIME = "notice_timestamp";
    private static final String KEY_REMIND_TIME = "remind_timestamp";
    /**
     * These three keys are written both by saveRemind and by the per-type setters below, and the
     * last write wins.
     */
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_FRIENDFEED = "friendfeed";
    private static final String KEY_WEIBO_FRIEND = "weibo_friend_recommend";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    /**
     * commit writes the file before it returns, so each call blocks its thread for that write.
     */
    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Each getter returns 0 when its key was never written, for example before the first load or
     * after the file was cleared.
     */
    public static long getFeedTimestamp(Context context) {
        return prefs(context).getLong(KEY_FEED_TIME, 0);
    }

    public static long getCommentTimestamp(Context context) {
        return prefs(context).getLong(KEY_COMMENT_TIME, 0);
    }

    public static long getMessageTimestamp(Context context) {
        return prefs(context).getLong(KEY_MESSAGE_TIME, 0);
    }

    public static long getNoticeTimestamp(Context context) {
        return prefs(context).getLong(KEY_NOTICE_TIME, 0);
    }

    public static long getRemindTimestamp(Context context) {
        return prefs(context).getLong(KEY_REMIND_TIME, 0);
    }

    /**
     * Stores the friend feed mark under KEY_FEED_TIME as given, with no check that it is newer
     * than the stored one.
     */
    public static void updateLastCreatedAt(Context context, long createdAt) {
        putLong(context, KEY_FEED_TIME, createdAt);
    }

    public static void saveLastCommentTime(Context context, long createdAt) {
        putLong(context, KEY_COMMENT_TIME, createdAt);
    }

    public static void saveLastMessageTime(Context context, long createdAt) {
        putLong(context, KEY_MESSAGE_TIME, createdAt);
    }

    public static void saveNoticeTime(Context context, long createdAt) {
        putLong(context, KEY_NOTICE_TIME, createdAt);
    }

    /**
     * Stores the unread totals and their timestamp; the totals replace the per-type counts.
     */
    public static void saveRemind(Context context, RemindBean bean) {
        // All six values go through one editor and one commit. A bean with comment 3 and message 0
        // leaves getCommentCount at 3 and getMessageCount at 0.
        prefs(context).edit().putLong(KEY_REMIND_TIME, bean.getTimestamp())
                .putInt(KEY_COMMENT, bean.getComment()).putInt(KEY_MESSAGE, bean.getMessage())
                .putInt(KEY_NOTICE, bean.getNotice()).putInt(KEY_FRIENDFEED, bean.getFriendfeed())
                .putInt(KEY_WEIBO_FRIEND, bean.getWeibo_friend_recommend()).commit();
    }

    /**
     * The last saved totals with the per-type counts as they are now; all zero before any save.
     */
    public static RemindBean getRemindBean(Context context) {
        SharedPreferences sp = prefs(context);
        RemindBean bean = new RemindBean();
        // Each field falls back to 0 on its own, so a file that holds only per-type counts gives a
        // bean with timestamp 0 and those counts.
        bean.setTimestamp(sp.getLong(KEY_REMIND_TIME, 0));
        bean.setComment(sp.getInt(KEY_COMMENT, 0));
        bean.setMessage(sp.getInt(KEY_MESSAGE, 0));
        bean.setNotice(sp.getInt(KEY_NOTICE, 0));
        bean.setFriendfeed(sp.getInt(KEY_FRIENDFEED, 0));
        bean.setWeibo_friend_recommend(sp.getInt(KEY_WEIBO_FRIEND, 0));
        return bean;
    }

    public static int getCommentCount(Context context) {
        return prefs(context).getInt(KEY_COMMENT, 0);
    }

    public static int getMessageCount(Context context) {
        return prefs(context).getInt(KEY_MESSAGE, 0);
    }

    public static int getNoticeCount(Context context) {
        return prefs(context).getInt(KEY_NOTICE, 0);
    }

    public static void setCommentCount(Context context, int count) {
        putInt(context, KEY_COMMENT, count);
    }

    public static void setMessageCount(Context context, int count) {
        putInt(context, KEY_MESSAGE, count);
    }

    public static void setNoticeCount(Context context, int count) {
        putInt(context, KEY_NOTICE, count);
    }

    /** Marks the type's unread items as read. */
    public static void resetComment(Context context) {
        // Only the count is cleared; the comment timestamp and the saved totals' timestamp stay as
        // they were.
        setCommentCount(context, 0);
    }

    public static void resetMessage(Context context) {
        setMessageCount(context, 0);
    }

    public static void resetNotice(Context context) {
        setNoticeCount(context, 0);
    }
}
