/*
 * Receives item changes from a Menu2; ActionBarView implements it to restyle the bound view.
 */
package com.renvozo.meipai.widgets.actionbar;

public interface MenuUpdateListener {
    void onMenuItemUpdated(int id, ItemState state);
}
