/*
 * Receives the entry picked from a PopupMenu; PopupSelectListener passes it on to the bar
 * listener.
 */
package com.renvozo.meipai.widgets.actionbar;

public interface MenuItemCallback {
    void onItemSelected(MenuItem2 item);
}
