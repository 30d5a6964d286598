package com.renvozo.meipai.bean.push;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.util.EmojiParser;

/**
 * Push notification payload. The constructor is private, so outside this class an instance can
 * only be created by reflection. The setters then fill it.
 */
public class PayloadBean extends BaseBean {
    private String caption;    //通知标题
    private String description;//通知内容
    /**
     * Built lazily from description by readDescription_spannable and then kept. A later
     * setDescription does not rebuild it.
     */
    private SpannableStringBuilderSer description_spannable;
    private boolean is_clearable;//通知是否可被用户清除

    private boolean is_contact_friend_recommend;

    private boolean is_ring;    //通知到达时是否播放响铃
    private boolean is_vibrate; //通知到达时是否振动
    private String type;
    /**
     * Starts at 0 until set.
     */
    private long uid;    //数据 id。
    private RemindBean unread_count;//当前用户未读消息数汇总
    private String url; //	带有 HTTP/HTTPS 协议地址的 URL或者 其他scheme	点击本条通知后跳转到的页面地址

    /**
     * Private, so no code outside this class can call new PayloadBean().
     */
    private PayloadBean() {
    }

    /**
     * @return the caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @return the unread_count
     */
    public RemindBean getUnread_count() {
        return unread_count;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the is_clearable
     */
    public boolean isIs_clearable() {
        return is_clearable;
    }

    public boolean isIs_contact_friend_recommend() {
        return is_contact_friend_recommend;
    }

    /**
     * @return the is_ring
     */
    public boolean isIs_ring() {
        return is_ring;
    }

    /**
     * @return the is_vibrate
     */
    public boolean isIs_vibrate() {
        return is_vibrate;
    }

    /**
     * Builds the emoji spannable once and caches it. While the cache is non-empty, later calls
     * ignore their sizePixels. The emoji size is 1.1 times sizePixels, truncated: 20f gives 22.
     */
    public SpannableStringBuilderSer readDescription_spannable(float sizePixels) {
        if (TextUtils.isEmpty(description_spannable)) {
            // The cast requires EmojiParser to return a SpannableStringBuilderSer. Any other type
            // throws ClassCastException.
            description_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(this.description,
                    (int) (sizePixels * 1.1f));
        }
        return description_spannable;
    }

    /**
     * @param caption the caption to set
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param is_clearable the is_clearable to set
     */
    public void setIs_clearable(boolean is_clearable) {
        this.is_clearable = is_clearable;
    }

    public void setIs_contact_friend_recommend(boolean is_contact_friend_recommend) {
        this.is_contact_friend_recommend = is_contact_friend_recommend;
    }

    /**
     * @param is_ring the is_ring to set
     */
    public void setIs_ring(boolean is_ring) {
        this.is_ring = is_ring;
    }

    /**
     * @param is_vibrate the is_vibrate to set
     */
    public void setIs_vibrate(boolean is_vibrate) {
        this.is_vibrate = is_vibrate;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @param unread_count the unread_count to set
     */
    public void setUnread_count(RemindBean unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
