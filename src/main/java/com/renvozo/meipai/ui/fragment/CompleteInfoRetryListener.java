/*
 * Dialog button handler that posts message 1 to the fragment's keyboardHandler with a 50 ms delay,
 * reaching the fragment through its CompleteInfoCallback.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class CompleteInfoRetryListener implements OnItemClickListener {
    final CompleteInfoCallback fragment;

    CompleteInfoRetryListener(CompleteInfoCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.outer.keyboardHandler.sendEmptyMessageDelayed(1, 50);
    }
}
