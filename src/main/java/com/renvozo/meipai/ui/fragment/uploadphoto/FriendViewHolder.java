/*
 * Holds the checkbox, avatar and nickname views of one friend row, so FriendsListAdapter can
 * rebind a recycled row without looking the views up again.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class FriendViewHolder {

    final FriendsListAdapter adapter;

    FriendViewHolder(FriendsListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView checkbox;

    RecyclingImageView avatar;

    TextView nickname;
}
