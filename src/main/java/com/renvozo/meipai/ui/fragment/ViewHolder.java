/*
 * Holds the photo, avatar, badge, name, date and count views of one PhotoDetailAdapter row,
 * together with the adapter that owns it.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class ViewHolder {
  RecyclingImageView photo;

  ImageView avatar;

  ImageView badge;

  TextView name;

  TextView date;

  TextView count;

  final PhotoDetailAdapter owner;

  ViewHolder(PhotoDetailAdapter adapter) {
    this.owner = adapter;
  }
}
