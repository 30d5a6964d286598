/*
 * Receives the gender string and time value that NearbyFilterClickListener saves on confirm.
 */
package com.renvozo.meipai.view;

public interface ItemSelectCallback {

    public void onItemSelected(String gender, int time);
}
