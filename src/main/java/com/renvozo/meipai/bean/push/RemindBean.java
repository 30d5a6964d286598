/*
 * Holds unread counters for comment, friendfeed, message, notice and weibo_friend_recommend, plus
 * a timestamp, all read and written through plain getters and setters. PayloadBean carries one of
 * these as its unread_count summary. The int fields stay 0 until a setter runs.
 */
package com.renvozo.meipai.bean.push;

import com.renvozo.meipai.bean.BaseBean;

public class RemindBean extends BaseBean {
    private int comment;

    private int friendfeed;
    private int message;
    private int notice;
    /**
     * Kept as a long with no unit applied here, since nothing in this class converts or compares
     * it.
     */
    private long timestamp;
    private int weibo_friend_recommend;

    public int getComment() {
        return comment;
    }

    public int getFriendfeed() {
        return friendfeed;
    }

    public int getMessage() {
        return message;
    }

    public int getNotice() {
        return notice;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getWeibo_friend_recommend() {
        return weibo_friend_recommend;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setFriendfeed(int friendfeed) {
        this.friendfeed = friendfeed;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeibo_friend_recommend(int weibo_friend_recommend) {
        this.weibo_friend_recommend = weibo_friend_recommend;
    }
}
