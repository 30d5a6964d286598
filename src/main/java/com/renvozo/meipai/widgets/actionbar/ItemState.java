/*
 * Carries one change for a bound menu view to ActionBarView.updateItemState. The flags start true,
 * so a sender that sets only an icon or title also marks the view visible and enabled; a null icon
 * or empty title means keep the current one.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.graphics.drawable.Drawable;

public class ItemState {
    private Drawable icon;
    private CharSequence title;
    private boolean enabled = true;
    private boolean clickable = true;
    private boolean visible = true;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public CharSequence getTitle() {
        return this.title;
    }

}
