/*
 * Holds a user's three privacy settings as strings that are meant to match the constants below:
 * geo visibility, private comment visibility and weibo sync visibility. A bean is either built
 * empty and filled through setters, or built all at once through the three-argument constructor.
 * equals compares two settings objects field by field.
 */
package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

public class PrivacyBean extends BaseBean {
    /**
     * Several constants share the value "all", and two share "close", so a stored value cannot
     * show which constant set it. Compare it with the constant that belongs to the field being
     * checked.
     */
    public static final String PRIVATE_COMMENT_ALL = "all";
    public static final String PRIVATE_COMMENT_FRIENTS = "friends";
    public static final String WEIBO_VISIBLE_ALL = "all";
    public static final String WEIBO_VISIBLE_CLOSE = "close";
    public static final String WEIBO_VISIBLE_UNAVAILABLE = "unavailabled";
    public static final String GEO_VISIBILE_ALL = "all";
    public static final String GEO_VISIBILE_CLOSE = "close";

    private String geo_visibility;// "私照隐私设置：“all”：全部；“close”：关闭；
    private String private_comment;// "私照评论隐私设置：“all”为不隐藏私照评论； “friends”为互相关注才可见；
    private String weibo_visibility;// "微博同步隐私设置: “all”为全部可见，“close”为关闭，“unavailabled”为不可用。

    public PrivacyBean() {
    }

    public PrivacyBean(String geo_visibility, String private_comment, String weibo_visibility) {
        this.geo_visibility = geo_visibility;
        this.private_comment = private_comment;
        this.weibo_visibility = weibo_visibility;
    }

    @Override
    public boolean equals(Object o) {
        // True only when o is a PrivacyBean and all three of o's fields are non-null and equal to
        // this bean's. A null field on either side makes the result false, so a bean with an unset
        // field is not equal even to itself.
        if (o instanceof PrivacyBean) {
            return ((PrivacyBean) o).getGeo_visibility() != null
                    && ((PrivacyBean) o).getGeo_visibility().equals(getGeo_visibility())
                    && ((PrivacyBean) o).getPrivate_comment() != null
                    && ((PrivacyBean) o).getPrivate_comment().equals(getPrivate_comment())
                    && ((PrivacyBean) o).getWeibo_visibility() != null
                    && ((PrivacyBean) o).getWeibo_visibility().equals(getWeibo_visibility());
        } else {
            return false;
        }
    }

    /**
     * @return the geo_visibility
     */
    public String getGeo_visibility() {
        return geo_visibility;
    }

    /**
     * @return the private_comment
     */
    public String getPrivate_comment() {
        return private_comment;
    }

    /**
     * @return the weibo_visibility
     */
    public String getWeibo_visibility() {
        return weibo_visibility;
    }

    /**
     * @param geo_visibility the geo_visibility to set
     */
    public void setGeo_visibility(String geo_visibility) {
        this.geo_visibility = geo_visibility;
    }

    /**
     * @param private_comment the private_comment to set
     */
    public void setPrivate_comment(String private_comment) {
        this.private_comment = private_comment;
    }

    /**
     * @param weibo_visibility the weibo_visibility to set
     */
    public void setWeibo_visibility(String weibo_visibility) {
        this.weibo_visibility = weibo_visibility;
    }

}
