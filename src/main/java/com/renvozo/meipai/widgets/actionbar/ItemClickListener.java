/*
 * Click handler for a single-item slot: it reports its fixed item to the bar's listener, read at
 * click time rather than at binding time.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ActionBarView actionBar;
    private MenuItem2 item;

    ItemClickListener(ActionBarView actionBar, MenuItem2 item) {
        this.actionBar = actionBar;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (actionBar.listener != null) {
            actionBar.listener.onMenuItemSelected(item);
        }
    }
}
