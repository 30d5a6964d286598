/*
 * Posted on the UI thread once a comment is sent. In order, it toasts success, stores the returned
 * comment through CommentDbHelper, passes it to the fragment, closes the comment input and hides
 * progress.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.db.CommentDbHelper;

class CommentSuccessRunnable implements Runnable{
    final CommentBean comment;
    final CommentSendCallback callback;
    CommentSuccessRunnable(CommentSendCallback call, CommentBean com){
        callback = call;
        comment = com;
    }
    @Override
    public void run() {
        callback.fragment.showToastResSafely(R.string.comment_send_success);
        CommentDbHelper.getInstance().insertComment(comment);
        callback.fragment.postCommentSuccess(comment);
        callback.fragment.finishComment();
        callback.fragment.dismissProgress();
    }
}
