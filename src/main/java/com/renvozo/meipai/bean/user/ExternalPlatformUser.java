package com.renvozo.meipai.bean.user;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;

/**
 * One linked account on an outside platform. UserBean counts it as bound only when id is
 * non-empty.
 */
public class ExternalPlatformUser extends BaseBean {
    /**
     * Int codes, unlike the "weibo"/"qq" strings in ExternalPlatformToken.
     */
    public static final int WEIBO = 1;
    public static final int QQ = 2;
    private String avatar;
    private long expires_at;
    private String id;
    private String screen_name;
    private String token;
    private boolean verified;
    private String verified_reason;

    public ExternalPlatformUser() {

    }

    /**
     * Copies only screen_name, id and avatar. token, expires_at, verified and verified_reason keep
     * their defaults. bean must be non-null or this throws NullPointerException.
     */
    public ExternalPlatformUser(BindInfoBean bean) {
        this.screen_name = bean.getScreen_name();
        this.id = bean.getId();
        this.avatar = bean.getAvatar();
    }

    /**
     * Legal means a non-empty id; both null and "" fail. The screen name and the token are not
     * checked.
     */
    public boolean checklegal() {
        return !TextUtils.isEmpty(this.id);
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return the expires_at
     */
    public long getExpires_at() {
        return expires_at;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the screen_name
     */
    public String getScreen_name() {
        return screen_name;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return the verified_reason
     */
    public String getVerified_reason() {
        return verified_reason;
    }

    /**
     * @return the verified
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param expires_at the expires_at to set
     */
    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param screen_name the screen_name to set
     */
    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param verified the verified to set
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * @param verified_reason the verified_reason to set
     */
    public void setVerified_reason(String verified_reason) {
        this.verified_reason = verified_reason;
    }

}
