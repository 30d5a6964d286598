/*
 * Listener that gets an int value on selection and on each change.
 */
package com.renvozo.camera.ui;

public interface IntValueListener {

    void onItemSelected(int value);
    void onItemChanged(int value);
}
