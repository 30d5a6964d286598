/*
 * Wraps the comment endpoints. Each method copies fields from a params object into a new ApiParams
 * and sends it through request, so the access token is always attached. Optional fields go out
 * only when their value is not negative.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;

public class CommentApi extends BaseApi {
    public CommentApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    public void getPrivatePermission(long mediaId, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", mediaId);
        request("https://api.meipai.com/comments/get_private_permission.json", params, "GET", apiCallback);
    }

    /**
     * The media id comes from getStartTime and the text from getName. reply_comment_id comes from
     * getTimestamp and is_private from getCount, and a negative timestamp or count leaves that
     * field out.
     */
    public void createComment(TimedParams commentParams, ApiCallback<CommentBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", commentParams.getStartTime());
        params.put("comment", commentParams.getName());
        if (commentParams.getTimestamp() >= 0) {
            params.put("reply_comment_id", commentParams.getTimestamp());
        }
        if (commentParams.getCount() >= 0) {
            params.put("is_private", commentParams.getCount());
        }
        request("https://api.meipai.com/comments/create.json", params, "POST", apiCallback);
    }

    public void showComments(CommentParams2 commentParams, ApiCallback<CommentBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", commentParams.getId());
        // Example: count 20, page -1 and maxId 0 send id, count=20 and max_id=0 but no page,
        // because only negative values are dropped.
        if (commentParams.getCount() >= 0) {
            params.put("count", commentParams.getCount());
        }
        if (commentParams.getPage() >= 0) {
            params.put("page", commentParams.getPage());
        }
        if (commentParams.getMaxId() >= 0) {
            params.put("max_id", commentParams.getMaxId());
        }
        request("https://api.meipai.com/comments/show.json", params, "GET", apiCallback);
    }

    public void destroyComment(long id, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", id);
        request("https://api.meipai.com/comments/destroy.json", params, "POST", apiCallback);
    }

    /**
     * No media or user id is sent; only count, page and the token go out.
     */
    public void listToMeComments(CommentParams2 commentParams, ApiCallback<ToMeCommentBean> apiCallback) {
        ApiParams params = new ApiParams();
        if (commentParams.getCount() >= 0) {
            params.put("count", commentParams.getCount());
        }
        if (commentParams.getPage() >= 0) {
            params.put("page", commentParams.getPage());
        }
        request("https://api.meipai.com/comments/to_me.json", params, "GET", apiCallback);
    }
}
