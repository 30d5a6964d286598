package com.renvozo.camera.ui;

/**
 * Implemented by popups that PopupManager hides together.
 */
public interface PopupItem {
	/**
	 * Hide the popup if it is showing
	 */
	public void hidePopup();
	/**
	 * Check if the popup is showing
	 *
	 * @return isShowing
	 */
	public boolean isPopupShowing();
}
