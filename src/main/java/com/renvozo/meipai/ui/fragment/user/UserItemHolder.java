/*
 * Holds one user row's views (an image, two text views, an action button and an icon) together
 * with the FansAdapter that owns the row.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class UserItemHolder {
    final FansAdapter owner;
    RecyclingImageView imageView;
    TextView titleView;
    TextView subtitleView;
    Button actionButton;
    ImageView iconView;

    UserItemHolder(FansAdapter owner) {
        super();
        this.owner = owner;
    }
}
