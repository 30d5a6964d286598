package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.debug.Debug;
import com.renvozo.meipai.view.OnItemClickListener;

/**
 * Items map by index: 0 WeChat friends, 1 WeChat moments, 2 QZone, 3 Sina Weibo. photo must be set before this
 * runs, and nothing happens when it has no user.
 */
class MoreOptionsListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;

    MoreOptionsListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        Debug.debug(PhotoDetailFragment.TAG, "onClick mPhotoBean.getUser()="
                + fragment.photo.getUser());
        if (fragment.photo.getUser() == null) {
            return;
        }
        switch (i) {
            case 0:
                fragment.shareToWeixinSession();
                break;
            case 1:
                fragment.shareToWeixinTimelineFlag();
                break;
            case 2:
                fragment.shareToWeixinTimeline();
                break;
            case 3:
                fragment.shareToWeixinFriends();
                break;
            default:
                break;
        }
    }
}
