/*
 * Common view of an action-bar entry: an id, an optional icon and title, and chainable setters
 * that return the entry itself.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.graphics.drawable.Drawable;

public interface MenuItem2 {
    int getId();

    MenuItem2 setVisible(boolean hidden);

    MenuItem2 setIconRes(int res);

    Drawable getIcon();

    MenuItem2 setTitleRes(int res);

    String getTitle();
}
