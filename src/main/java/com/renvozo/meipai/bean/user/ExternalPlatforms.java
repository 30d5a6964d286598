package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

/**
 * Either account may be null. UserBean.isBindQQ and isBindWeibo check both the object and its id
 * before use.
 */
public class ExternalPlatforms extends BaseBean {
    private ExternalPlatformUser qq;

    private ExternalPlatformUser weibo;

    /**
     * @return the qq
     */
    public ExternalPlatformUser getQq() {
        return qq;
    }

    /**
     * @return the weibo
     */
    public ExternalPlatformUser getWeibo() {
        return weibo;
    }

    /**
     * @param qq the qq to set
     */
    public void setQq(ExternalPlatformUser qq) {
        this.qq = qq;
    }

    /**
     * @param weibo the weibo to set
     */
    public void setWeibo(ExternalPlatformUser weibo) {
        this.weibo = weibo;
    }

}
