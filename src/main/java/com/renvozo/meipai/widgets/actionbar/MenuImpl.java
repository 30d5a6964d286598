/*
 * Keeps top-level entries in insertion order, which ActionBarView relies on to pick the left slot
 * (index 0) and the right slot (index 1), and forwards item updates to its MenuUpdateListener.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.content.Context;

import java.util.ArrayList;

public class MenuImpl implements Menu2 {

    private Context context;
    private ArrayList<MenuItem2> items;
    private MenuUpdateListener listener;

    public MenuImpl(Context context, MenuUpdateListener updateListener) {
        this.context = context;
        this.listener = updateListener;
        this.items = new ArrayList<MenuItem2>();
    }

    /**
     * Linear search that returns the first entry with the id, so later duplicates are unreachable
     * here; submenu children are not searched, and null means no match.
     */
    @Override
    public MenuItem2 getItem(int id) {
        if (items != null && items.size() > 0) {
            for (MenuItem2 item : items) {
                if (item.getId() == id) return item;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Only forwards the change; the list is untouched, and with no listener the update is dropped.
     */
    @Override
    public void updateItem(int id, ItemState newState) {
        if (listener != null)
            listener.onMenuItemUpdated(id, newState);
    }

    @Override
    public MenuItem2 addItem(int id) {
        MenuItem2 item = new MenuItemImpl(context, id, this);
        items.add(item);
        return item;
    }

    @Override
    public ArrayList<MenuItem2> getItems() {
        // Returns the live list, so a caller that modifies it changes the menu.
        return items;
    }

    @Override
    public SubMenu addSubMenu(int id) {
        SubMenu subMenu = new SubMenuImpl(context, id, this);
        items.add(subMenu);
        return subMenu;
    }
}
