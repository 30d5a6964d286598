/*
 * Opens the homepage of the user in a tapped list row, passing the row's id as the uid.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.ui.UserHomepageActivity;

/**
 * 点击列表项打开用户主页
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {

    final UserFansFragment fragment;

    UserItemClickListener(UserFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from FansAdapter.getItemId, which returns -1 for a missing user, so such
        // rows open nothing.
        if (id >= 0) {
            final Intent intent = new Intent(fragment.getCacheActivity(),
                    UserHomepageActivity.class);
            // The id goes in as a long under "ARG_UID".
            intent.putExtra("ARG_UID", id);
            fragment.startActivity(intent);
        }
    }

}
