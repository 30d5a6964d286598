/*
 * Wraps the follow-graph endpoints: following and unfollowing a user by id with POST, and paged
 * GET lists of follow relations. Every call goes through request, so the access token is attached.
 * Count and page from a CommentParams2 are sent only when they are not negative.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.user.UserBean;

public class FriendshipApi extends BaseApi {
    public FriendshipApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    /**
     * The target user's id goes under "id", and the reply reaches the callback as a UserBean.
     */
    public void followUser(long followId, ApiCallback<UserBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", followId);
        request("https://api.meipai.com/friendships/create.json", params, "POST", apiCallback);
    }

    /** The users uid follows. */
    public void getFriends(long uid, CommentParams2 followParams, ApiCallback<UserBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("uid", uid);
        // Example: count 30 and page -1 send uid and count=30 only.
        if (followParams.getCount() >= 0) {
            params.put("count", followParams.getCount());
        }
        if (followParams.getPage() >= 0) {
            params.put("page", followParams.getPage());
        }
        request("https://api.meipai.com/friendships/friends.json", params, "GET", apiCallback);
    }

    /**
     * Mirrors followUser against destroy.json, with the same "id" key.
     */
    public void unfollowUser(long unfollowId, ApiCallback<UserBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", unfollowId);
        request("https://api.meipai.com/friendships/destroy.json", params, "POST", apiCallback);
    }

    /** The users who follow uid. */
    public void getFollowers(long uid, CommentParams2 followParams, ApiCallback<UserBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("uid", uid);
        if (followParams.getCount() >= 0) {
            params.put("count", followParams.getCount());
        }
        if (followParams.getPage() >= 0) {
            params.put("page", followParams.getPage());
        }
        request("https://api.meipai.com/friendships/followers.json", params, "GET", apiCallback);
    }

    /**
     * No uid is sent; only count, page and the token go out.
     */
    public void getBilateralFriends(CommentParams2 followParams, ApiCallback<UserBean> apiCallback) {
        ApiParams params = new ApiParams();
        if (followParams.getCount() >= 0) {
            params.put("count", followParams.getCount());
        }
        if (followParams.getPage() >= 0) {
            params.put("page", followParams.getPage());
        }
        request("https://api.meipai.com/friendships/bilateral_friends.json", params, "GET", apiCallback);
    }
}
