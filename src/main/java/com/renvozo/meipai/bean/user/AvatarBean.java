package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

/**
 * One avatar entry. UserBean.getAvatarIDs joins the id of each non-null entry.
 */
public class AvatarBean extends BaseBean {
    private String avatar;
    private String avatar_original;
    private int display_order;
    /**
     * -1 marks an id that was never set. getAvatarIDs appends it unchanged, so one unset entry
     * next to id 5 gives "-1,5".
     */
    private long id = -1;

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return the avatar_original
     */
    public String getAvatar_original() {
        return avatar_original;
    }

    /**
     * @return the display_order
     */
    public int getDisplay_order() {
        return display_order;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param avatar_original the avatar_original to set
     */
    public void setAvatar_original(String avatar_original) {
        this.avatar_original = avatar_original;
    }

    /**
     * @param display_order the display_order to set
     */
    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

}
