/*
 * Carries the credentials for a login or registration request: username and password for
 * OauthAPI.passwordLogin and UserAPI.createUser, platform and external_token for
 * OauthAPI.connectLogin, and screen_name and gender for createUser and UserAPI.updateInitialLogin.
 * Each request reads only the fields it needs, so the others may stay null.
 */
package com.renvozo.meipai.account.oauth;

import java.io.Serializable;

public class OauthUser implements Serializable {

    private String username;
    private String password;

    private Platform platform;
    private String external_token; // 第三方token
    private String screen_name; // 昵称
    private String gender; // 性别

    public String getExternal_token() {
        return external_token;
    }

    public String getGender() {
        return gender;
    }

    public String getPassword() {
        return password;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getUsername() {
        return username;
    }

    public void setExternal_token(String external_token) {
        this.external_token = external_token;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Each constant carries the string sent as the platform parameter, and SINAWEIBO, the only
     * one, sends "weibo".
     */
    public enum Platform {
        SINAWEIBO("weibo");

        private String value;

        private Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
