/*
 * Holds one comment on a photo, with its author, the photo, a private-recipient id and its text,
 * and renders that text with emoji on demand. The rendered form is built on the first read and
 * cached in the bean, so later reads ignore a new text size, and setContent does not clear it.
 */
package com.renvozo.meipai.bean.comment;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.util.EmojiParser;

public class CommentBean extends BaseBean {

    private long id ;
    private String content ;
    private String created_at ;
    private int in_private_to_uid ;
    private long photo_id ;
    private UserBean user ;
    private PhotoBean photo ;

    /**
     * Cache filled by readContent_spannable; null until the first read.
     */
    private SpannableStringBuilderSer content_spannable ;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public int getIn_private_to_uid() {
        return in_private_to_uid;
    }

    public PhotoBean getPhoto() {
        return photo;
    }

    public long getPhoto_id() {
        return photo_id;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * TextUtils.isEmpty treats a null or zero-length builder as empty, so the text is rendered
     * again on each call until a non-empty result is cached. The emoji size is 1.1 times textSize,
     * truncated to int: 20f gives 22. The cast fails with ClassCastException if EmojiParser
     * returns any other builder type.
     */
    public SpannableStringBuilderSer readContent_spannable(float textSize){
        if(TextUtils.isEmpty(content_spannable))
            content_spannable = (SpannableStringBuilderSer) EmojiParser.buildEmojiSpannable(content, (int) (textSize * 1.1f));
        return content_spannable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIn_private_to_uid(int in_private_to_uid) {
        this.in_private_to_uid = in_private_to_uid;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    public void setPhoto_id(long photo_id) {
        this.photo_id = photo_id;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
