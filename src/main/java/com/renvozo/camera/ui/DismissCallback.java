/*
 * Single-method callback that an owner invokes through onDismissed.
 */
package com.renvozo.camera.ui;

public interface DismissCallback {
	void onDismissed();
}
