/*
 * Submenu entry whose icon, title and visibility are only stored, never pushed through the menu,
 * so changes show only when ActionBarView binds it again. Children are MenuItemImpl objects linked
 * to the parent Menu2 rather than this submenu, so their change notifications reach
 * ActionBarView.updateItemState under their own ids.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class SubMenuImpl implements SubMenu {
    private Context context;
    private int id;
    private Drawable icon;
    private CharSequence title;

    private boolean visible = true;

    private Menu2 menu;
    private ArrayList<MenuItem2> items;

    public SubMenuImpl(Context context, int id, Menu2 menu) {
        this.context = context;
        this.id = id;
        this.menu = menu;
        this.items = new ArrayList<>();
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Stores the argument as the visible flag without notifying anyone.
     */
    @Override
    public MenuItem2 setVisible(boolean hidden) {
        return setVisibleFlag(hidden);
    }

    @Override
    public MenuItem2 setIconRes(int res) {
        return setIcon(res);
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public SubMenu setVisibleFlag(boolean hidden) {
        this.visible = hidden;
        return this;
    }

    @Override
    public MenuItem2 setTitleRes(int res) {
        return setTitleFromRes(res);
    }

    /**
     * Returns null when no title is set, unlike MenuItemImpl; ActionBarView then binds no view for
     * a submenu that also lacks an icon.
     */
    @Override
    public String getTitle() {
        return title == null ? null : title.toString();
    }

    /**
     * Children live only in this list, not in the parent menu, so Menu2.getItem cannot find them.
     */
    @Override
    public MenuItem2 addItem(int id) {
        MenuItem2 item = new MenuItemImpl(context, id, menu);
        items.add(item);
        return item;
    }

    @Override
    public ArrayList<MenuItem2> getItems() {
        return items;
    }

    @Override
    public SubMenu setIcon(int res) {
        this.icon = context.getResources().getDrawable(res);
        return this;
    }

    public SubMenu setTitleFromRes(int res) {
        this.title = context.getString(res);
        return this;
    }
}
