/*
 * Single-method listener that receives an orientation as a double.
 */
package com.renvozo.camera.ui;

public interface OrientationListener {
    public void onOrientationChanged(double orientation);
}
