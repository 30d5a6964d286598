package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

public class ExternalPlatformToken extends BaseBean {
    /**
     * String platform keys stored in platform. ExternalPlatformUser uses int codes (WEIBO = 1, QQ
     * = 2) instead, so the two kinds of value cannot be compared directly.
     */
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";
    /**
     * Stored as int and 0 until set.
     */
    private int expires_in;
    private String external_token;
    private String platform; // weibo/qq

    /**
     * @return the expires_in
     */
    public int getExpires_in() {
        return expires_in;
    }

    /**
     * @return the external_token
     */
    public String getExternal_token() {
        return external_token;
    }

    /**
     * @return the platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @param expires_in the expires_in to set
     */
    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * @param external_token the external_token to set
     */
    public void setExternal_token(String external_token) {
        this.external_token = external_token;
    }

    /**
     * @param platform the platform to set
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
