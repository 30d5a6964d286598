/*
 * Callback interface whose only method, onDone, takes no arguments and returns nothing.
 */
package com.renvozo.meipai.ui.fragment;

public interface FriendsActionListener {
    public void onDone();
}
