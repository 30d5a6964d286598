/*
 * Caches one grid cell's thumbnail and voice-sign views; PhotoGridAdapter stores it as the cell
 * tag so recycled cells skip findViewById.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.ImageView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class PhotoGridViewHolder {
    RecyclingImageView thumbView; // 照片的缩略图
    ImageView voiceSignView; // 语音标志
    final PhotoGridAdapter adapter;

    PhotoGridViewHolder(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

}
