package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message codes 1 to 4 match MSG_SHOW_PROGRESS through MSG_HIDE_LOADING in AvatarFragmentFactory;
 * change both sides together.
 */
class AvatarDetailHandler extends Handler {

	final AvatarFragmentFactory fragment;
	
	AvatarDetailHandler(AvatarFragmentFactory fragment) {
		this.fragment = fragment;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            fragment.progressBar.setVisibility(View.VISIBLE);
            break;
        case 2:
            // A late delayed thumbnail message must not cover an original that has already loaded.
            if (!fragment.avatarLoaded)
                fragment.thumbnailView.setVisibility(View.VISIBLE);
            break;
        case 3:
            fragment.thumbnailView.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.VISIBLE);
            break;
        case 4:
            // The flag is set first, so any message 2 still queued becomes a no-op.
            fragment.avatarLoaded = true;
            fragment.thumbnailView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            break;
        }
    }
}
