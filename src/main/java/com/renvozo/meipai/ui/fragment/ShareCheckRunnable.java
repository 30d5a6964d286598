/*
 * Opens the share dialog only when the photo has a Weibo share caption. With an empty or null
 * caption it shows the no-network message instead.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;

import com.renvozo.meipai.R;

class ShareCheckRunnable implements Runnable {
    final PhotoDetailFragment fragment;

    ShareCheckRunnable(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(fragment.photo.getWeibo_share_caption())) {
            fragment.showToastResSafely(R.string.error_no_net);
            return;
        }
        fragment.showShareDialog();
    }
}
