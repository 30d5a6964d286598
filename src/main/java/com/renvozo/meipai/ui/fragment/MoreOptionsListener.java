package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.debug.Debug;
import com.renvozo.meipai.view.OnItemClickListener;

/**
 * Items map by index: 0 follow, 1 unfollow, 2 report, 3 share. photoBean must be set before this
 * runs, and nothing happens when it has no user.
 */
class MoreOptionsListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;

    MoreOptionsListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        Debug.b(PhotoDetailFragment.TAG, "onClick mPhotoBean.getUser()="
                + fragment.photoBean.getUser());
        if (fragment.photoBean.getUser() == null) {
            return;
        }
        switch (i) {
            case 0:
                fragment.followOption();
                break;
            case 1:
                fragment.unfollowOption();
                break;
            case 2:
                fragment.reportOption();
                break;
            case 3:
                fragment.shareOption();
                break;
            default:
                break;
        }
    }
}
