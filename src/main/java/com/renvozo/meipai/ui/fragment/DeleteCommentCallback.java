/*
 * Handles the server answer to a comment delete. On a true result it removes the comment from the
 * database by id and posts message 8 so the handler drops it from the list. Failures only show a
 * toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class DeleteCommentCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;
    final int position;

    DeleteCommentCallback(final PhotoDetailFragment fragment, final FragmentManager fgMgr, final int position) {
        // The fragment manager is passed to the base ApiCallback.
        super(fgMgr);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        // A false result leaves both the database and the list untouched.
        if (!bean.isResult()) {
            return;
        }
        CommentDbHelper.getInstance().
                deleteByCommentId(fragment.comments.get(position).getId());
        Bundle data = new Bundle();
        data.putInt("KEY_BUNDLE_DELETE_COMMENT_INDEX", position);
        Message message = new Message();
        message.what = 8;
        message.setData(data);
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException exception) {
        fragment.showToastSafely(exception.getErrorType());
        Debug.error(PhotoDetailFragment.TAG, PhotoDetailFragment.TAG + exception.getErrorType());
    }

    @Override
    public void onError(ErrorBean errorBean) {
        if (errorBean != null) {
            fragment.showToastSafely(errorBean.getError());
        }
    }
}
