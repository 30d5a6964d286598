/*
 * On its own thread, calls CameraLauncher.isResourceAvailable on the activity's imagePath,
 * discarding the result, then sends empty message 1 to the activity's shareHelper.
 */
package com.renvozo.camera;

import com.renvozo.camera.util.CameraLauncher;

class SaveAndNotifyThread extends Thread {
    final CameraTestSaveActivity activity;

    SaveAndNotifyThread(final CameraTestSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        CameraLauncher.isResourceAvailable(activity.imagePath);

        activity.shareHelper.sendEmptyMessage(1);

    }
}
