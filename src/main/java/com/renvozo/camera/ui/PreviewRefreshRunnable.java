/*
 * Task that calls refreshPreview on a CameraPreview with that preview's pendingData and false.
 */
package com.renvozo.camera.ui;

class PreviewRefreshRunnable implements Runnable {
    final CameraPreview owner;

    PreviewRefreshRunnable(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshPreview(owner.pendingData, false);
    }
}
