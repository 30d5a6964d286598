/*
 * Runs on the thread that owns the handler and applies the results posted by the comment, photo,
 * delete and like callbacks. It updates the fragment's list, load state, pull mode and footer.
 * Background work does not touch views itself; it sends a numbered message, and this switch does
 * the UI update.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.event.EventObservable;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class CommentHandler extends Handler {
    final PhotoDetailFragment fragment;

    CommentHandler(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the fragment has lost its activity or been detached are
        // dropped, so no view is touched once the screen is gone.
        if (fragment.getBaseActivity() == null || !fragment.isAdded()) {
            return;
        }
        // Codes: 1 refresh, 2 no comments, 3 no more pages, 4 page loaded, 5 cached photo, 6
        // network photo done, 7 load failed, 8 comment deleted, 9 like done.
        switch (msg.what) {
            case 1://刷新列表
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.updateLikeButton();
                break;
            case 2://没有评论
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.commentListView.onRefreshComplete();
                fragment.commentLoadState = CommentLoadState.NO_COMMENT;
                // Disabling pull stops further load attempts when there is nothing to fetch.
                fragment.commentListView.setMode(Mode.DISABLED);
                fragment.updateCommentFooter();
                break;
            case 3://没有更多评论
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.commentListView.onRefreshComplete();
                fragment.commentLoadState = CommentLoadState.NO_MORE_COMMENT;
                fragment.commentListView.setMode(Mode.DISABLED);
                fragment.updateCommentFooter();
                break;
            case 4://评论加载成功
                // On page 1 the old list is cleared first, so a refresh replaces the comments
                // instead of appending duplicates.
                if (fragment.commentPage == 1) {
                    Debug.debug(PhotoDetailFragment.TAG, PhotoDetailFragment.TAG + "-mCommentBeans.clear()");
                    fragment.comments.clear();
                }
                @SuppressWarnings("unchecked")
                final ArrayList<CommentBean> news =
                        (ArrayList<CommentBean>) msg.getData().getSerializable("KEY_BUNDLE_COMMENT_BEAN");
                // An empty or missing page adds nothing but still marks the load as successful.
                if (news != null && news.size() > 0) {
                    fragment.comments.addAll(news);
                }
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.commentListView.onRefreshComplete();
                fragment.commentLoadState = CommentLoadState.LOAD_SUCCESS;
                // PULL_FROM_END re-enables pulling at the bottom so the next page can be
                // requested.
                fragment.commentListView.setMode(Mode.PULL_FROM_END);
                fragment.updateCommentFooter();
                break;
            case 5://本地照片加载完成
                final PhotoBean bean = (PhotoBean) msg.getData().getSerializable("KEY_BUNDLE_PHOTOBEAN");
                // A null bean, as posted when no stored row exists, keeps the current photo.
                if (bean != null && !bean.equals("")) {
                    fragment.photo = bean;
                }
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.refreshComments();
                fragment.updateLikeButton();
                break;
            case 6://网络照片加载完成
                fragment.commentAdapter.notifyDataSetChanged();
            {
                //获取评论
                fragment.reloadFirstCommentPage();
                fragment.updateLikeButton();
            }
            break;
            case 7://评论加载失败
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.commentListView.onRefreshComplete();
                // Steps the page counter back after a failure, for example from 3 to 2.
                fragment.commentPage--;
                fragment.commentLoadState = CommentLoadState.LOAD_COMMENT_FAILED;
                fragment.updateCommentFooter();
                break;
            case 8://删除评论
                int index = msg.getData().getInt("KEY_BUNDLE_DELETE_COMMENT_INDEX");
                // The index comes from the delete callback and must still match the list. The
                // stored count drops by one, for example from 12 to 11.
                fragment.comments.remove(index);
                int commentCount = fragment.photo.getComments_count();
                fragment.photo.setComments_count(--commentCount);
                // Only when the last comment is gone does the state switch to NO_COMMENT with
                // pulling disabled.
                if (0 == fragment.comments.size()) {
                    fragment.commentLoadState = CommentLoadState.NO_COMMENT;
                    fragment.commentListView.setMode(Mode.DISABLED);
                    fragment.updateCommentFooter();
                }
                fragment.commentAdapter.notifyDataSetChanged();
                // Observers receive the photo with its lowered count.
                EventObservable.getInstance().notifyObservers("ACTION_COMMENT_DELETE", fragment.photo);
                break;
            case 9://更新关注状态
                fragment.playLikeAnimation();
                break;
            default:
                break;
        }
    }
}
