/*
 * Dialog button handler that opens the login screen through RegisterCallback's fragment, ignoring
 * the clicked position.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class RegisterLoginListener implements OnItemClickListener {
    final RegisterCallback fragment;

    RegisterLoginListener(RegisterCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.fragment.openLoginFragment();
    }
}
