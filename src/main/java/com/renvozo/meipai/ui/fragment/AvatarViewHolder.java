/*
 * Holds the image view of one avatar grid cell built by AvatarAdapter.getView.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class AvatarViewHolder {
    final AvatarAdapter adapter;
    RecyclingImageView imageView;

    AvatarViewHolder(AvatarAdapter adapter) {
        this.adapter = adapter;
    }
}
