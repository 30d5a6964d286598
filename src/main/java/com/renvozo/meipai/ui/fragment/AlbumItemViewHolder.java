/*
 * Caches the two views of one album grid cell, so AlbumAdapter.getView can skip findViewById when
 * a cell is reused.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ImageView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class AlbumItemViewHolder {
    RecyclingImageView photoView;
    ImageView voiceIcon;

    final AlbumAdapter albumAdapter;

    AlbumItemViewHolder(AlbumAdapter adapter) {
        this.albumAdapter = adapter;
    }
}
