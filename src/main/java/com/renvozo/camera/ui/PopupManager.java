/*
 * Holds a duplicate-free list of PopupItem objects and hides all of them, or all but one, on
 * request. hasPopupShowing reports whether any registered item says it is showing.
 */
package com.renvozo.camera.ui;

import com.renvozo.camera.util.Debug;

import java.util.ArrayList;

/**
 * Keeps track of popups and hides the others
 * when one has been opened.
 */
public class PopupManager {
	private ArrayList<PopupItem> popups;
	
	public PopupManager() {
		popups = new ArrayList<PopupItem>();
	}
	public void hideAll() {
		for (PopupItem popup: popups) {
			if (popup != null)
				popup.hidePopup();
		}
	}
	public void addPopup(PopupItem popup) {
		// contains uses equals, so an item is registered once no matter how often it is added.
		if (!popups.contains(popup)) {
			popups.add(popup);
		}
	}
	public void clearPopups() {
		popups.clear();
	}
	public void hideOthers(PopupItem popupToIgnore) {
		for (PopupItem popup: popups) {
			if (popup != null && popup != popupToIgnore) {
				popup.hidePopup();
			}
		}
	}
	public boolean hasPopupShowing() {
		boolean hasShow = false;
		for (PopupItem popup: popups) {
			if (popup != null && popup.isPopupShowing()) {
				hasShow = true;
				break;
			}
		}
		Debug.verbose("", "hasPopupWindowShow hasShow = "+hasShow);
		return hasShow;
	}
}
