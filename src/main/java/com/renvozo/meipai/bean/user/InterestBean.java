package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

/**
 * One interest of the catalogue or of a user. Two beans with the same id are equal, so a user's
 * interests match the catalogue's entries. checked and drawableResource are screen state.
 */
public class InterestBean extends BaseBean {
    private int id;
    private String name;
    private boolean checked;
    private int drawableResource;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InterestBean && ((InterestBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
