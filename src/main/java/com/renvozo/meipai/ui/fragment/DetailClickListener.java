package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

/**
 * Handles the like and comment buttons. Clicks are ignored while photo is null, so neither
 * action fires before a photo is set.
 */
class DetailClickListener implements View.OnClickListener {
    final PhotoDetailFragment fragment;

    DetailClickListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.photo == null || fragment.photo.equals("")) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_photo_detail_like:
                fragment.toggleLike();
                break;
            case R.id.btn_photo_detail_comment:
                fragment.openCommentForPhoto();
                break;
            default:
                break;
        }
    }
}
