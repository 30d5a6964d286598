/*
 * Holds a search row's child views, found once on inflation and stored as the row's tag so
 * recycled rows skip the lookups.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class SearchItemHolder {
    final FriendsSearchAdapter adapter;
    RecyclingImageView avatar;
    ImageView darenIcon;
    Button followButton;
    TextView username;
    TextView city;
    TextView fans;
    ImageView weiboIcon;

    SearchItemHolder(FriendsSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
