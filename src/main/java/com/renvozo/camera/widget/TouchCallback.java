/*
 * Single-method callback that DynamicsView invokes from onTouchDown.
 */
package com.renvozo.camera.widget;

public interface TouchCallback {
	public void onTouchFinished();
}
