/*
 * Holds one list row's name, distance, date and caption labels, its avatar view and two badge
 * images, plus the adapter the row belongs to.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

/**
 * 存储列表里的组件
 */
class PhotoRowViewHolder {
    TextView nameView, distanceView, dateView, captionView;
    RecyclingImageView avatarView;
    ImageView darenView, weiboView;
    final NearbyPhotoAdapter adapter;

    PhotoRowViewHolder(NearbyPhotoAdapter adapter) {
        this.adapter = adapter;
    }

}
