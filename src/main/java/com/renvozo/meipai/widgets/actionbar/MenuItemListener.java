/*
 * App-facing receiver for every selection: slot taps, popup picks and the home-as-up tap.
 */
package com.renvozo.meipai.widgets.actionbar;

public interface MenuItemListener {
    void onMenuItemSelected(MenuItem2 item);
}
