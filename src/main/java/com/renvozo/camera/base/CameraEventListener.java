/*
 * Callbacks for a camera UI: a captured picture's bytes, preview stop, focus completion, and a new
 * width and height.
 */
package com.renvozo.camera.base;

import android.hardware.Camera;

public interface CameraEventListener {
    
    void onPictureTaken(byte[] data, Camera camera);
    
    void onPreviewStopped();
    
    void onFocusComplete();
    
    void onSizeChanged(int width, int height);
}
