/*
 * Routes taps on the comment list. List positions are shifted by two to get a comment index. Taps
 * past the last comment act on the footer according to the load state. Taps on a comment either
 * open the reply screen or show a reply/delete menu.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

/**
 * 评论列表点击事件
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoDetailFragment fragment;

    CommentItemClickListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // Example: list position 2 gives visibleposition 1 and comment index 0; position 1 gives
        // visibleposition 0 and is ignored.
        int visibleposition = position - 1;
        if (visibleposition == 0) {
            return;
        }
        // With 3 comments, position 5 gives visibleposition 4, which is past the list, so the tap
        // is handled as a footer tap.
        if (visibleposition > fragment.comments.size()) {
            switch (fragment.commentLoadState) {
                case NO_COMMENT:
                    fragment.openCommentForPhoto();
                    break;
                case LOAD_COMMENT_FAILED:
                    // Retries only when no request is running and no comments are loaded, and
                    // shows the loading text first.
                    if (!fragment.commentRequesting && (fragment.comments == null
                            || fragment.comments.size() <= 0)) {
                        fragment.noCommentText.setText(fragment.getString(R.string.loading));
                        fragment.reloadFirstCommentPage();
                    }
                    break;
                default:
                    break;
            }
        } else {//点击评论列表
            position = visibleposition - 1;
            final CommentBean bean = fragment.comments.get(position);
            if (bean == null) {
                fragment.openCommentForPhoto();
            } else {
                final long userId = OauthPreferences.loadOauth(
                        MeiPaiApplication.getInstance().getApplicationContext()).getUid();
                // A user who owns neither the photo nor the comment goes straight to the reply
                // screen. The owner of either one gets the menu, whose listener receives the
                // comment index.
                if (userId != fragment.photo.getUser().getId() && userId != bean
                        .getUser().getId()) {
                    // isReply is set when the comment is private and addressed to the current
                    // user; a target uid of 0 never counts.
                    boolean isReply = bean.getIn_private_to_uid() != 0
                            && bean.getIn_private_to_uid() == userId;
                    fragment.openCommentActivity(fragment.photo.getId(), bean
                            .getUser().getId(), bean.getUser().getScreen_name(), bean.getId(), isReply);
                } else {
                    //弹出回复、删除对话框
                    AlertDialogFragment alert = new AlertDialogBuilder(fragment
                            .getBaseActivity())
                            .setItems(new int[]{R.string.photo_detail_replay_comment,
                                            R.string.photo_detail_delete_comment},
                                    new CommentOptionListener(this, position))
                            .create();
                    alert.show(fragment.getBaseActivity()
                            .getSupportFragmentManager(), AlertDialogFragment.TAG);
                }
            }
        }
    }
}
