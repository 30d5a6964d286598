/*
 * Queued GL-thread task that converts one YUV preview frame into the renderer's shared RGBA
 * buffer, uploads it as the renderer's texture, returns the byte array to the camera and
 * recomputes scaling when the preview width changes.
 */
package com.renvozo.render;

import android.hardware.Camera;

import com.renvozo.filter.FilterJNI;
import com.renvozo.helper.Logger;

class PreviewFrameTask implements Runnable {
	final GPURenderer renderer;
	final byte data[];
	final Camera.Size size;
	final Camera camera;

	PreviewFrameTask(GPURenderer renderer, byte[] data, Camera.Size previewSize, Camera camera) {
		this.renderer = renderer;
		this.data = data;
		this.size = previewSize;
		this.camera = camera;
	}

	public void run() {
		Logger.logInfo("devuser", "GPUImageRender--->YUV---->RBGA");
		FilterJNI.YUVtoRBGA(data, size.width, size.height, renderer.rgbaBuffer.array());
		renderer.textureId = TextureUtil.updateTexture(renderer.rgbaBuffer, size, renderer.textureId);
		// The array goes back to the camera for reuse only after the conversion and upload are
		// done with it.
		camera.addCallbackBuffer(data);

		if (renderer.imageWidth != size.width) {
			renderer.imageWidth = size.width;
			renderer.imageHeight = size.height;
			renderer.adjustImageScaling();
		}
	}
}
