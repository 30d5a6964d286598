/*
 * Opens a user's homepage when a list row is tapped.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class FriendsItemClickListener implements AdapterView.OnItemClickListener {

    final FriendsFragment fragment;

    FriendsItemClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before lookup, so tapping row 1 opens entry 0.
        fragment.openUserHomepage(position - 1);
    }

}
