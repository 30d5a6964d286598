/*
 * Starts a search when the keyboard's search action fires and the box holds more than whitespace.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FriendsSearchEditorListener implements TextView.OnEditorActionListener {

    final FriendsFragment fragment;

    FriendsSearchEditorListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(fragment.searchEditText.getText().toString().trim())) {
                fragment.performSearch();
            }
            // The search action is consumed even for a blank query, so nothing else handles it;
            // other actions return false and get default handling.
            return true;
        }
        return false;
    }

}
