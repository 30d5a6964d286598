/*
 * Network callback for one comment page. It drops the private comments the current user may not
 * see, stores the rest in the database and hands them to the fragment's handler as message 4.
 * Empty pages and failures are reported through other message codes.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.db.CommentDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives one page of comments. Every path clears commentRequesting first so that another load
 * can start.
 */
class CommentListCallback extends ApiCallback<CommentBean> {
    final PhotoDetailFragment fragment;

    CommentListCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommentBean news) {
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommentBean> newses) {
        fragment.commentRequesting = false;
        // An empty page means there are no comments at all when nothing is loaded yet (message 2),
        // or the end of the list otherwise (message 3).
        if (newses.size() == 0) {
            if (fragment.comments.size() == 0) {
                fragment.handler.sendEmptyMessage(2);
            } else {
                fragment.handler.sendEmptyMessage(3);
            }
        } else {
            //过滤私信
            Iterator<CommentBean> iterator = newses.iterator();
            while (iterator.hasNext()) {
                CommentBean comment = iterator.next();
                long pmUserId = comment.getIn_private_to_uid();
                // A comment is removed only when it is private (non-zero target), not addressed to
                // the current user, and not written by them. For example, target 5, current user 7
                // and author 9 is dropped.
                if (pmUserId != 0 && pmUserId != fragment.currentUserId && comment.getUser().getId() != fragment.currentUserId) {
                    iterator.remove();
                }
            }
            //存数据库
            CommentDbHelper.getInstance().insertComments(newses);
            Message msg = new Message();
            msg.what = 4;
            Bundle data = new Bundle();
            data.putSerializable("KEY_BUNDLE_COMMENT_BEAN", newses);
            msg.setData(data);
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onException(APIException exception) {
        fragment.commentRequesting = false;
        fragment.showToastSafely(exception.getErrorType());
        // Message 7 makes the handler step the page back and show the failed state.
        fragment.handler.sendEmptyMessage(7);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        fragment.commentRequesting = false;
        fragment.showToastSafely(errorBean.getError());
        fragment.handler.sendEmptyMessage(7);
    }
}
