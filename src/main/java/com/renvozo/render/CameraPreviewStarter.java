/*
 * Runnable that points a camera preview at a freshly generated GL texture owned by the renderer.
 * It releases any earlier texture and SurfaceTexture, generates a new texture name into
 * renderer.textureHandles, wraps it in a new SurfaceTexture, starts the preview and then attaches
 * the frame listener. Because it calls GLES20, it has to run on the thread holding the GL context.
 */
package com.renvozo.render;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import com.renvozo.helper.Logger;

class CameraPreviewStarter implements Runnable {

    final GPURenderer renderer;

    final Camera camera;

    final SurfaceTexture.OnFrameAvailableListener listener;

    CameraPreviewStarter(GPURenderer renderer, Camera camera, SurfaceTexture.OnFrameAvailableListener listener) {
        this.renderer = renderer;
        this.camera = camera;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.logInfo("lier", "GPUImageRender--->setupTexture A");
        // An existing SurfaceTexture means a texture was generated earlier, so that name is
        // deleted and the SurfaceTexture released before a new pair is generated.
        if (renderer.surfaceTexture != null) {
            // The preview stops before the texture it draws into is deleted.
            camera.stopPreview();
            GLES20.glDeleteTextures(1, renderer.textureHandles, 0);
            renderer.surfaceTexture.release();
            renderer.surfaceTexture = null;
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glGenTextures(1, renderer.textureHandles, 0);

        // Always true at this point, since the block above nulls any earlier SurfaceTexture.
        if (renderer.surfaceTexture == null) {
            renderer.surfaceTexture = new SurfaceTexture(renderer.textureHandles[0]);
        } 
        try {
            camera.setPreviewTexture(renderer.surfaceTexture);
            Logger.logInfo("lier", "GPUImageRender--->startPreview");
            camera.startPreview();
            
            // Reached only if both preview calls succeed; on an exception the listener stays
            // unattached.
            renderer.surfaceTexture.setOnFrameAvailableListener(listener);
        } catch (Exception e) {
        	Logger.logError("lier", "GPUImageRender--->setUpTexture error");
            e.printStackTrace();
        }
    }

}
