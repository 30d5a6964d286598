/*
 * Handles taps on rows of the message-trends list and opens the user homepage only for messages of
 * the FOLLOWED type. Taps on rows of other types do nothing here.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.MessageBean;

/**
 * 消息动态列表的点击事件监听器
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageTrendsFragment fragment;

    MessageItemClickListener(MessageTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted by one for a row placed before the first message, so
        // position 1 maps to messages index 0; position 0 gives -1 and fails the bounds check.
        int realPosition = position - 1;
        if (realPosition >= 0 && realPosition < fragment.messages.size()
                && fragment.messages.get(realPosition).getType()
                        .equals(MessageBean.Type.FOLLOWED.getValue())) {
            fragment.openUserHomepage(realPosition);
        }
    }
}
