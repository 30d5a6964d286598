/*
 * Dialog button handler that calls openNextStep on the RegisterFragment reached through its
 * CompleteInfoCallback, ignoring the clicked position.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class CompleteInfoLoginListener implements OnItemClickListener {
    final CompleteInfoCallback fragment;

    CompleteInfoLoginListener(CompleteInfoCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.outer.openNextStep();
    }
}
