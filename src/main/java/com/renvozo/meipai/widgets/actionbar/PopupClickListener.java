/*
 * Opens a dropdown of a submenu's children under the tapped slot view. A new PopupMenu is built on
 * every tap, and picks go to PopupSelectListener, which reads the bar's listener at selection
 * time.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final ActionBarView actionBar;
    private View anchor;
    private SubMenu subMenu;

    PopupClickListener(ActionBarView actionBar, View anchor, SubMenu subMenu) {
        this.actionBar = actionBar;
        this.anchor = anchor;
        this.subMenu = subMenu;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(anchor, subMenu);
        menu.show(new PopupSelectListener(this));
    }

}
