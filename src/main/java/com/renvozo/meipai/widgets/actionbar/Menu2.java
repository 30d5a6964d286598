/*
 * Ordered list of top-level action-bar entries, plain items or submenus, plus a path for pushing
 * ItemState changes to whatever shows them.
 */
package com.renvozo.meipai.widgets.actionbar;

import java.util.ArrayList;

public interface Menu2 {

    MenuItem2 getItem(int id);

    void clear();

    void updateItem(int id, ItemState newState);

    ArrayList<MenuItem2> getItems();

    MenuItem2 addItem(int id);

    SubMenu addSubMenu(int id);
}
