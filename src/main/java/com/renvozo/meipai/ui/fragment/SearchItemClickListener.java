/*
 * Click handler shared by a search row's avatar and follow button. It tells them apart by view id
 * and acts on the position captured when the row was bound.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class SearchItemClickListener implements View.OnClickListener {

    final FriendsSearchAdapter adapter;
    private int position;

    protected SearchItemClickListener(FriendsSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_friends_search_item_row_avatar:
                adapter.fragment.openUserHomepage(position);
                break;
            case R.id.btn_friends_search_item_follow:
                adapter.followUser(position);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }

    }
}
