/*
 * Forwards each new camera frame on a SurfaceTexture to the owning GPUImage's GLSurfaceView as a
 * render request, but only while its preview state is 3; in any other state the frame is just
 * logged.
 */
package com.renvozo.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import com.renvozo.helper.Logger;

/**
 * 摄像头帧可用回调，预览进行中时请求重绘
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraFrameListener implements
		SurfaceTexture.OnFrameAvailableListener {
	final GPUImage gpuImage;

	public CameraFrameListener(GPUImage gpuImage) {
		super();
		this.gpuImage = gpuImage;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (gpuImage.previewState == 3) {
			gpuImage.glSurfaceView.requestRender();
		} else {
			Logger.logInfo("devuser", "GPUImage--->the camera stop");
		}
	}
}
