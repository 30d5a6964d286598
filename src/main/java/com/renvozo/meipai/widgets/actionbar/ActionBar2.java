/*
 * Contract for a custom action bar holding a title, a home-as-up button and a Menu2 whose
 * selections reach a MenuItemListener.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.view.View;

public interface ActionBar2 {

    void reset();

    void setTitle(int titleRes);

    void setMenuItemListener(MenuItemListener listener);

    void setTitle(CharSequence title);

    View getView();

    void showHomeAsUp();

    Menu2 getMenu();
}
