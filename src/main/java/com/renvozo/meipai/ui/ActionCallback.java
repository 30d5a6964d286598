/*
 * A single no-argument hook that callers fire to signal that an action has finished.
 */
package com.renvozo.meipai.ui;

public interface ActionCallback {
	void onCallback();
}
