/*
 * Handles a tap on a popup row by closing the window first and then passing the submenu child at
 * that position to the callback. Positions line up because PopupMenuAdapter lists the same submenu
 * items in the same order.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMenu popupMenu;
    final MenuItemCallback callback;

    PopupItemClickListener(PopupMenu popupMenu, MenuItemCallback callback) {
        this.popupMenu = popupMenu;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupMenu.dismiss();
        if (null != callback)
            callback.onItemSelected(popupMenu.callback.getItems().get(position));
    }
}
