/*
 * Dialog button handler that posts message 1 to RegisterFragment2's FocusHandler2 after 50 ms,
 * refocusing the nickname field.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class RegisterRetryListener implements OnItemClickListener {
    final RegisterCallback fragment;

    RegisterRetryListener(RegisterCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.fragment.keyboardHandler.sendEmptyMessageDelayed(1, 50);
    }
}
