package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

public class RemmendWeiboUser extends BaseBean {
    private UserBean user;
    private ExternalPlatformUser weibo_user;

    /**
     * @return the user
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * @return the weibo_user
     */
    public ExternalPlatformUser getWeibo_user() {
        return weibo_user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * @param weibo_user the weibo_user to set
     */
    public void setWeibo_user(ExternalPlatformUser weibo_user) {
        this.weibo_user = weibo_user;
    }

}
