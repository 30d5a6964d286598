/*
 * Tap handler for SearchPromptPopup: notifies its listener, then closes the popup; without a
 * listener the tap does nothing.
 */
package com.renvozo.meipai.view;

import android.view.View;

class PromptClickListener implements View.OnClickListener {
    final SearchPromptPopup owner;

    PromptClickListener(SearchPromptPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPromptClick();
            owner.dismiss();
        }
    }
}
