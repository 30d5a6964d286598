/*
 * Click listener that MessageTrendsAdapter creates for each bound row, carrying that row's
 * position. A click on the avatar opens the user's homepage; a click on the photo thumbnail opens
 * photo detail, both through the adapter's fragment.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.View;

import com.renvozo.meipai.R;

/**
 * 点击监听器(作用在消息动态行)
 */
class MessageRowClickListener implements View.OnClickListener {
    final MessageTrendsAdapter adapter;
    private int position;

    public MessageRowClickListener(MessageTrendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_trends_row_avatar:
                adapter.fragment.openUserHomepage(position);
                break;
            case R.id.iv_message_trends_orginal:
                adapter.fragment.openPhotoDetail(position);
                break;

            default:
                break;
        }
    }
}
