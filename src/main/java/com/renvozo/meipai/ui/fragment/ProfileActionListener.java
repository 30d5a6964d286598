/*
 * Holds only the fragment reference. The index passed to onItemClick is never read, so each menu
 * entry leads to the same call.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

/**
 * Deletes the photo for any item chosen.
 */
class ProfileActionListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;

    ProfileActionListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        fragment.deletePhoto();
    }
}
