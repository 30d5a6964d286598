/*
 * Plain action-bar item that loads its icon and title from resources. When either one is replaced
 * after first being set, it sends the change to its Menu2 as an ItemState so the bound view
 * updates.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class MenuItemImpl implements MenuItem2 {

    private int id;
    private Drawable icon;
    private CharSequence title;
    private boolean visible = true;

    private Context context;
    private Menu2 menu;

    public MenuItemImpl(Context context, int id, Menu2 menu) {
        this.context = context;
        this.id = id;
        this.menu = menu;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The argument is stored as the visible flag despite its name, so true shows the item; every
     * call notifies the menu.
     */
    @Override
    public MenuItem2 setVisible(boolean hidden) {
        this.visible = hidden;
        ItemState newState = new ItemState();
        newState.setVisible(hidden);
        menu.updateItem(this.id, newState);
        return this;
    }

    /**
     * The first icon is only stored and appears when ActionBarView binds the item; a later call
     * replaces it and pushes the new drawable through menu.updateItem.
     */
    @Override
    public MenuItem2 setIconRes(int res) {
        if (icon != null) {
            this.icon = context.getResources().getDrawable(res);
            ItemState newState = new ItemState();
            newState.setIcon(icon);
            menu.updateItem(this.id, newState);
        } else {
            this.icon = context.getResources().getDrawable(res);
        }
        return this;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Same rule as setIconRes: only a title set over a non-empty one is pushed to the menu.
     */
    @Override
    public MenuItem2 setTitleRes(int res) {
        if (!TextUtils.isEmpty(title)) {
            this.title = context.getString(res);
            ItemState newState = new ItemState();
            newState.setTitle(title);
            menu.updateItem(this.id, newState);
        } else {
            this.title = context.getString(res);
        }
        return this;
    }

    /**
     * Never returns null: an unset or empty title becomes "", which ActionBarView's null check
     * treats as a title to show.
     */
    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title.toString();
    }
}
