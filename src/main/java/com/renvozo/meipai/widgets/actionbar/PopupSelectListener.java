/*
 * Bridges a popup pick to the action bar's listener through the click listener that opened the
 * popup; picks are dropped while no listener is set.
 */
package com.renvozo.meipai.widgets.actionbar;

class PopupSelectListener implements MenuItemCallback {
    final PopupClickListener clickListener;

    PopupSelectListener(PopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        if (clickListener.actionBar.listener != null) {
            clickListener.actionBar.listener.onMenuItemSelected(item);
        }
    }
}
