/*
 * Single-method listener that receives two integers, x and y.
 */
package com.renvozo.camera.ui;

public interface FocusSizeListener {

    void onFocusSizeChanged(int x, int y);
}
