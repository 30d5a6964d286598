/*
 * Holds the text and image views of one comment row, plus the NoticeAdapter that made it. Every
 * field except adapter starts null until whoever fills the holder sets it.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class CommentRowHolder {

    final NoticeAdapter adapter;
    TextView timeView;
    TextView contentView;
    TextView nameView;
    RecyclingImageView avatarView;
    RecyclingImageView originalView;
    ImageView nextView;
    ImageView daRenView;

    CommentRowHolder(NoticeAdapter adapter) {
        this.adapter = adapter;
    }

}
