/*
 * Handles clicks on a comment row's avatar: a click on the view with id
 * iv_message_system_row_avatar makes the adapter's owning fragment reload its notices. Clicks on
 * any other view id do nothing.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.View;

import com.renvozo.meipai.R;

class CommentAvatarClickListener implements View.OnClickListener {

    final NoticeAdapter adapter;
    private int position;

    public CommentAvatarClickListener(NoticeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_system_row_avatar:
                adapter.fragment.refreshNotices();
                break;
        }
    }
}
