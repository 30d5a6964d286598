/*
 * No-argument callback that AlertParams passes to the alert dialog's dismiss callback.
 */
package com.renvozo.meipai.view;

public interface OnCancelListener {
	void onCancel();
}
