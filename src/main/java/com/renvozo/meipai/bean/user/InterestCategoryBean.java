package com.renvozo.meipai.bean.user;

import com.renvozo.meipai.bean.BaseBean;

import java.util.ArrayList;

/**
 * A category with a description, a display_order and a list of interests.
 */
public class InterestCategoryBean extends BaseBean {
    private String description;
    private int display_order;
    private ArrayList<InterestBean> interests;

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the display_order
     */
    public int getDisplay_order() {
        return display_order;
    }

    /**
     * @return the interests
     */
    public ArrayList<InterestBean> getInterests() {
        // Returns the stored list itself, so a caller's changes alter this bean. May be null.
        return interests;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param display_order the display_order to set
     */
    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    /**
     * @param interests the interests to set
     */
    public void setInterests(ArrayList<InterestBean> interests) {
        // Keeps the caller's list by reference.
        this.interests = interests;
    }
}
