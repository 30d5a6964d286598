/*
 * Holds the header views shared by both row types (avatar, name, distance, date and badge icons)
 * along with the owning adapter. AlbumViewHolder extends it with the grid.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class PhotoViewHolder {
    RecyclingImageView avatarView;

    TextView nameView;
    TextView distanceView;
    TextView dateView;
    ImageView darenIcon;
    ImageView weiboIcon;

    final NearbyPhotoAdapter2 adapter;

    PhotoViewHolder(NearbyPhotoAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }
}
