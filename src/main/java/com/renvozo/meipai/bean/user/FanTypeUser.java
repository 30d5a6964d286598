/*
 * A UserBean with one extra public flag for tracking a follow request.
 */
package com.renvozo.meipai.bean.user;

public class FanTypeUser extends UserBean {
    public boolean requestingFollowing; // 标识是否正在向服务器请求该用户的关注操作
}
