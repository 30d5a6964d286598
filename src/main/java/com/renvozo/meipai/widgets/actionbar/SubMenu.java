/*
 * Entry that owns its own list of child items, shown in a popup instead of being reported on tap.
 */
package com.renvozo.meipai.widgets.actionbar;

import java.util.ArrayList;

public interface SubMenu extends MenuItem2 {
    MenuItem2 addItem(int id);

    ArrayList<MenuItem2> getItems();

    SubMenu setIcon(int res);
}
