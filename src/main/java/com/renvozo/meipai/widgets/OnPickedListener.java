/*
 * Callback receiving the province and city names chosen in the picker.
 */
package com.renvozo.meipai.widgets;

public interface OnPickedListener {
    void onPicked(String province, String city);
}
