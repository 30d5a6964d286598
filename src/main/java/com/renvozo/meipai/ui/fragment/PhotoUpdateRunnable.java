/*
 * Refreshes one photo in the fragment's list after a change. It takes the photo id from the
 * payload, finds the matching list entry and re-reads it from PhotoDao. A photo that is no longer
 * stored is removed from the list; a stored one gets its comments reloaded and replaces the entry
 * in place.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.PhotoDao;

class PhotoUpdateRunnable implements Runnable {
    final FriendsTrendsFragment fragment;
    final String action;
    final Object payload;

    PhotoUpdateRunnable(FriendsTrendsFragment fragment, String action, Object payload) {
        this.fragment = fragment;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The for-each loop has no index, so the position is counted by hand.
        int position = 0;
        long photo_id;

        // Only this exact action string carries a CommentBean; every other action must carry a
        // PhotoBean, or the cast fails.
        if (action.equals("ACTION_COMMENT_SNED_SUCCRSS")) {
            photo_id = ((CommentBean) payload).getPhoto_id();
        } else {
            photo_id = ((PhotoBean) payload).getId();
        }

        for (PhotoBean item : fragment.photos) {
            if (photo_id == item.getId()) {
                PhotoBean bean = PhotoDao.getInstance().queryPhotoById(photo_id);

                if (bean == null) {
                    // When the last photo goes, the empty-state layout is shown and the footer is
                    // removed from the list.
                    fragment.photos.remove(position);

                    fragment.adapter.notifyDataSetChanged();

                    if (fragment.photos.size() == 0) {
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                        fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
                    }
                } else {
                    bean.setComments(CommentDbHelper.getInstance().queryCommentsByPhotoId(photo_id));
                    fragment.photos.set(position, bean);
                    fragment.adapter.notifyDataSetChanged();
                }
                // The loop stops at the first match, right after the list was changed.
                break;
            }

            position++;
        }
    }
}
