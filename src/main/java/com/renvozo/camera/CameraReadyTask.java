/*
 * When the Timer fires, sets isReady on the CameraActivity given at construction, running on the
 * timer's own thread.
 */
package com.renvozo.camera;

import java.util.TimerTask;

class CameraReadyTask extends TimerTask {
    @Override
    public void run() {
        activity.isReady = true;
    }

    final CameraActivity activity;

    CameraReadyTask(final CameraActivity activity) {
        this.activity = activity;
    }
}
