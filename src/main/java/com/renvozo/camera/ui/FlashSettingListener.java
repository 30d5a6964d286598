/*
 * Receives FlashSettingPopup events: popup shown, flash mode reported, and a new mode picked.
 */
package com.renvozo.camera.ui;

public interface FlashSettingListener {
    public void onPopupShow();
    void onFlashModeChanged(int flashMode);
    void onFlashModeSelected(int flashMode);
}
