/*
 * Drives the loading indicators of the avatar screen: each message code toggles the thumbnail and
 * progress bar of the fragment it holds. The avatarLoaded flag records that the full image has
 * arrived, so later requests to show the thumbnail are ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AvatarDetailHandler extends Handler {

	final AvatarFragmentFactory fragment;
	
	AvatarDetailHandler(AvatarFragmentFactory fragment) {
		this.fragment = fragment;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case AvatarFragmentFactory.MSG_SHOW_PROGRESS:
            fragment.progressBar.setVisibility(View.VISIBLE);
            break;
        case AvatarFragmentFactory.MSG_SHOW_THUMBNAIL:
            // Skipped once the original is in, so the 400 ms delayed thumbnail request never
            // brings the placeholder back over it.
            if (!fragment.avatarLoaded)
                fragment.thumbnailView.setVisibility(View.VISIBLE);
            break;
        case AvatarFragmentFactory.MSG_SHOW_BOTH:
            fragment.thumbnailView.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.VISIBLE);
            break;
        case AvatarFragmentFactory.MSG_HIDE_LOADING:
            // The flag is set first, so any MSG_SHOW_THUMBNAIL still queued becomes a no-op.
            fragment.avatarLoaded = true;
            fragment.thumbnailView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            break;
        }
    }
}
