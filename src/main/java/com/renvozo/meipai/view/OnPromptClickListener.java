/*
 * Called when the search prompt popup is tapped, just before it closes.
 */
package com.renvozo.meipai.view;

public interface OnPromptClickListener {

    public void onPromptClick();

}
