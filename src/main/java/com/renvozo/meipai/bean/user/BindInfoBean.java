package com.renvozo.meipai.bean.user;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;

/**
 * The outside account just bound, as the server answers a connect request.
 */
public class BindInfoBean extends BaseBean {
    private String id;
    private String screen_name;
    private String avatar;

    /**
     * Legal means a non-empty id.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(id);
    }

    public String getId() {
        return id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
