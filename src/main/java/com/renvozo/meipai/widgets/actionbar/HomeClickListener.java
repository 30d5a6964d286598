/*
 * Turns a tap on the home-as-up view into the selection of a new MenuItemImpl whose id is
 * R.id.mp_actionbar_home_as_up, so listeners tell it apart by that id; taps are ignored while no
 * listener is set.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.view.View;

import com.renvozo.meipai.R;

class HomeClickListener implements View.OnClickListener {
    final ActionBarView actionBar;

    HomeClickListener(ActionBarView actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        if (actionBar.listener == null) return;
        MenuItemImpl item = new MenuItemImpl(actionBar.context, R.id.mp_actionbar_home_as_up, actionBar.menu);
        actionBar.listener.onMenuItemSelected(item);
    }
}
