/*
 * Holds the token result that OauthAPI and UserAPI.createUser deliver to their callbacks, and it
 * is what UserAPI and OauthAPI are constructed from. OauthPreferences saves only access_token,
 * expires_at and uid, so the other fields, including the public oauthType, last only as long as
 * the object.
 */
package com.renvozo.meipai.account.oauth;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;

import java.io.Serializable;

public class OauthBean extends BaseBean implements Serializable {

    private String access_token;
    /**
     * OauthPreferences.isTokenValid compares this with the current time in seconds and treats 0 as
     * never expiring.
     */
    private long expires_at;
    private long uid;
    private boolean initial_login = false;// 是否第一次登陆
    private String binded_username;

    private ExternalPlatformUser weibo; // 微博用户信息
    private String suggested_screen_name; // 昵称
    private String suggested_gender; // 性别

    /**
     * Public and without accessors. saveOauth does not store it, so a bean from loadOauth has it
     * null.
     */
    public CompleteUserInfoType oauthType; // 填写信息类型

    public String getAccess_token() {
        return access_token;
    }

    public String getBinded_username() {
        return binded_username;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public String getSuggested_gender() {
        return suggested_gender;
    }

    public String getSuggested_screen_name() {
        return suggested_screen_name;
    }

    public long getUid() {
        return uid;
    }

    public ExternalPlatformUser getWeibo() {
        return weibo;
    }

    public boolean isInitial_login() {
        return initial_login;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setBinded_username(String binded_username) {
        this.binded_username = binded_username;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public void setInitial_login(boolean initial_login) {
        this.initial_login = initial_login;
    }

    public void setSuggested_gender(String suggested_gender) {
        this.suggested_gender = suggested_gender;
    }

    public void setSuggested_screen_name(String suggested_screen_name) {
        this.suggested_screen_name = suggested_screen_name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWeibo(ExternalPlatformUser weibo) {
        this.weibo = weibo;
    }

    public enum CompleteUserInfoType {
        MTUSER,
        NEEDPASSWORD
    }
}
