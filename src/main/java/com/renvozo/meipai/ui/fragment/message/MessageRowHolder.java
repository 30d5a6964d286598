/*
 * Caches the views of one message-trends row. They are looked up once when MessageTrendsAdapter
 * inflates the row and then stored as the row's tag, so a recycled row skips the findViewById
 * calls.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

/**
 * 消息动态，行View-Holder。
 */
class MessageRowHolder {

    final MessageTrendsAdapter adapter;
    TextView timeView;
    TextView contentView;
    TextView nameView;
    RecyclingImageView avatarView;
    RecyclingImageView originalView;
    ImageView nextView;
    // 头像上的“达人”显示
    ImageView daRenView;

    /**
     * 构造一个消息动态View-Holder。
     */
    MessageRowHolder(MessageTrendsAdapter adapter) {
        this.adapter = adapter;
    }

}
